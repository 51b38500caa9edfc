/*
 * Each added item becomes a TextView stacked in a vertical LinearLayout, which is the
 * PopupWindow's content. Items and the click listener must be set before show. Every item keeps
 * the index it had when added and passes it as pos in the callback.
 */
package com.dev.audio.reader.direct;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

// A popup by its anchor listing action items; a tap on one reports it and closes the popup
public class QuickAction {

    private final Context context;
    private final LinearLayout track;
    private final PopupWindow window;
    private OnActionItemClickListener listener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(LinearLayout.VERTICAL);
        // The last argument makes the window focusable, so it receives key events such as Back
        // while it is shown.
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Sets the background drawable, dark grey, behind the item list.
        window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }

    public void addActionItem(final ActionItem action) {
        // The child count taken before adding is the new item's zero-based index: the first item
        // gets pos 0, the second pos 1.
        final int pos = track.getChildCount();
        TextView item = new TextView(context);
        item.setText(action.getTitle());
        item.setTextColor(Color.WHITE);
        item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
        // These padding values are in pixels, not dp, so items look smaller on denser screens.
        item.setCompoundDrawablePadding(16);
        item.setPadding(24, 16, 24, 16);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap. It runs before dismiss, so a dismiss
                // listener fires after onItemClick.
                listener.onItemClick(QuickAction.this, pos, action.getActionId());
                window.dismiss();
            }
        });
        track.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        // The window opens just below the anchor, aligned to its left edge.
        window.showAsDropDown(anchor);
    }
}
