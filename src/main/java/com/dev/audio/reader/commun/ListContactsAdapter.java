/*
 * Adapter that shows each Contact's name in a plain text view built in code rather than inflated
 * from a layout.
 */
package com.dev.audio.reader.commun;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dev.audio.reader.direct.Contact;

import java.util.ArrayList;

public class ListContactsAdapter extends ArrayAdapter<Contact> {

    private Context context;
    private ArrayList<Contact> contacts;

    /**
     * The resource id is only passed on to ArrayAdapter; getView builds its own views.
     */
    public ListContactsAdapter(Context context, int textViewResourceId, ArrayList<Contact> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        contacts = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built for every position; convertView is not reused.
        TextView textView = getGenericView();
        textView.setText(contacts.get(position).getName());
        return textView;
    }

    public TextView getGenericView() {
        // Rows are 70 pixels tall and fill the list's width; the text has 16 pixels of left
        // padding and a size of 18 sp.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 70);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(16, 0, 0, 0);
        textView.setTextSize(18);
        textView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

}
