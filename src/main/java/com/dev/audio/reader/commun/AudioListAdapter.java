/*
 * Adapter that builds one row per Audio, showing a title, a picture and a download icon, and asks
 * for confirmation before downloading. Each getView inflates a fresh row and sets the icon from
 * the entry's bundled resource, URL and download status. It loads the picture from a drawable
 * name, a remote URL or the launcher icon, in that order. Confirming a download hands the entry to
 * NotificationDownloadListener and calls SplashActivity.ads().
 */
package com.dev.audio.reader.commun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.audio.reader.activities.SplashActivity;
import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;

import java.util.List;

public class AudioListAdapter extends ArrayAdapter<Audio> {

    private final Activity activity;
    private final List<Audio> values;
    /**
     * Scratch references overwritten by every getView call; they hold no state between rows.
     */
    private TextView titleText;
    private ImageView ivDownload;
    private ImageView imageSound;

    public AudioListAdapter(Activity activity, List<Audio> values) {
        super(activity, R.layout.audio_row, values);
        this.activity = activity;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // rowView is the custom view of each list row
        View rowView = inflater.inflate(R.layout.audio_row, parent, false);
        titleText = rowView.findViewById(R.id.tvTitle);
        imageSound = rowView.findViewById(R.id.ivSoundRow);
        ivDownload = rowView.findViewById(R.id.ivMakeElementOffline);
        final Audio audio = values.get(position);
        // A missing or empty title falls back to the app name.
        if (audio.getTitle() != null && !audio.getTitle().equals(""))
            titleText.setText(audio.getTitle());
        else titleText.setText(R.string.app_name);
        // The download icon is hidden when the entry is bundled, when its URL copy is already
        // downloaded, or when it has neither. Only a non-empty URL that is not yet downloaded
        // leaves the layout's own visibility.
        if (audio.getRaw() != null && !audio.getRaw().equals("")) {
            ivDownload.setVisibility(View.GONE);
        } else {
            if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                if (audio.isDownloaded(activity))
                    ivDownload.setVisibility(View.GONE);
            } else {
                ivDownload.setVisibility(View.GONE);
            }
        }
        titleText.setSingleLine();
        if (audio.getImage() != null && !audio.getImage().equals("")) {
            // Looks up a drawable by the name stored in the entry; getIdentifier returns 0 when no
            // drawable has that name.
            int id = activity.getResources().getIdentifier(audio.getImage(), "drawable", activity.getPackageName());
            imageSound.setImageResource(id);
        } else if (audio.getImageUrl() != null && !audio.getImageUrl().equals("")) {
            try {
                // An error while queuing the remote image is printed, and the row keeps whatever
                // picture the layout shows.
                AmRequestQueue.getInstance().makeImageRequest(audio.getImageUrl(), imageSound);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageSound.setImageResource(R.mipmap.ic_launcher);
        }

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.confirm_download_file)
                        .setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            public void onClick(DialogInterface dialog, int id) {
                                // Hides only the tapped icon; when the row is rebuilt,
                                // isDownloaded decides its visibility again.
                                new NotificationDownloadListener(activity).downloadElement(audio);
                                // hide the icon of the row that was clicked
                                v.setVisibility(View.GONE);
                                SplashActivity.ads();
                            }
                        })
                        .setNegativeButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Both answers call SplashActivity.ads(), so declining the
                                // download still triggers it.
                                SplashActivity.ads();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return rowView;
    }

}
