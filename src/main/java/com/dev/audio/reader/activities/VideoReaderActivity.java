/*
 * Fragment that loads the video catalogue on a background task, lists it, and opens the player
 * activity for a tapped entry. onCreateView inflates the layout, creates a progress dialog and
 * starts loadData. The task shows the dialog, fills the shared audios list off the main thread,
 * then dismisses the dialog and binds an AudioListAdapter to that same list. playVideo reads the
 * list by the clicked position, so the adapter and the list must stay the same object.
 */
package com.dev.audio.reader.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.audio.reader.commun.AudioListAdapter;
import com.dev.audio.reader.commun.Commun;
import com.dev.audio.reader.direct.Audio;
import com.ringtones.apps.ringtones.R;

import java.util.ArrayList;
import java.util.List;

public class VideoReaderActivity extends Fragment {

    private ListView listView;
    private ProgressDialog pd;
    private AudioListAdapter adapter;
    private Activity activity;
    /**
     * Written by loadData on its worker thread and read on the main thread afterwards; the adapter
     * displays this same list instance.
     */
    private List<Audio> audios = new ArrayList<>();

    public VideoReaderActivity() {
    }

    /**
     * The activity given here is overwritten by getActivity() once onCreateView runs.
     */
    @SuppressLint("ValidFragment")
    public VideoReaderActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_video_reader, container, false);
        activity = getActivity();
        pd = new ProgressDialog(activity);
        listView = rootView.findViewById(R.id.lvVideoList);
        listView.setEmptyView(rootView.findViewById(R.id.empty_list_item_video));
        // doInBackground ignores its argument; the task only needs the activity to open the asset.
        new loadData().execute("");

        return rootView;
    }

    //Read data from xml file and show it to user
    private class loadData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Reads resources through the fragment, so the fragment must still be attached when
            // the task starts.
            pd.setMessage(getResources().getString(R.string.loading_message));
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Parses the bundled video asset; on a parse or read error Commun returns whatever
            // entries it had collected, possibly none.
            audios = Commun.videoList(activity);
            return null;
        }

        @Override
        protected void onCancelled() {
            pd.dismiss();
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // With no entries, no adapter or click listener is set, and the layout's empty view is
            // swapped for a white text view holding the list-empty string.
            if (audios != null && audios.size() > 0) {
                adapter = new AudioListAdapter(activity, audios);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        playVideo(position);
                    }
                });
            } else {
                TextView tv = new TextView(activity);
                tv.setText(getResources().getString(R.string.list_empty_text));
                tv.setTextColor(Color.WHITE);
                listView.setEmptyView(tv);
            }

        }
    }

    /**
     * Sends the entry's title, bundled resource name, URL and derived file name to the player
     * activity as extras keyed by Commun's constants; position must be a valid index into audios.
     */
    public void playVideo(int position) {
        Audio audio = audios.get(position);
        Intent it = new Intent(activity, EasyReaderActivity.class);
        it.putExtra(Commun.VIDEO_TITLE, audio.getTitle());
        it.putExtra(Commun.VIDEO_RESOURCE, audio.getRaw());
        it.putExtra(Commun.VIDEO_URL, audio.getUrl());
        it.putExtra(Commun.VIDEO_FILE_NAME, audio.getFileName());
        startActivity(it);
    }
}
