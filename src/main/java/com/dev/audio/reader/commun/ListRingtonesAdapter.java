/*
 * Backs a list of Audio entries with rows that play, download and apply ringtones. Each row built
 * by getView wires a play/pause button that drives the static player RingtoneActivity.mp through
 * playAudio, a download icon that hands the item to NotificationDownloadListener, and a row tap
 * that opens a QuickAction popup. A row tap records curPosition, and the popup's handler later
 * applies the chosen action to items.get(curPosition), so the tap must come before the action. The
 * set-default methods copy the audio into a public folder, register it in MediaStore and point
 * RingtoneManager at it, but only after isDownload and checkSystemWritePermission both pass. Play
 * state lives in each Audio's playing flag, which the completion listener clears before redrawing.
 */
package com.dev.audio.reader.commun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.audio.reader.activities.RingtoneActivity;
import com.dev.audio.reader.activities.SelectContactActivity;
import com.dev.audio.reader.activities.SplashActivity;
import com.dev.audio.reader.direct.ActionItem;
import com.dev.audio.reader.direct.Audio;
import com.dev.audio.reader.direct.QuickAction;
import com.ringtones.apps.ringtones.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The items list given to the constructor is both the adapter data and the list this class changes
 * directly, so flag changes show only after notifyDataSetChanged or a redraw.
 */
public class ListRingtonesAdapter extends ArrayAdapter<Audio> {

    private Activity activity;
    private ArrayList<Audio> items;
    /**
     * Views of the row most recently built by getView. Each call overwrites them, so outside
     * getView they refer to whichever row was inflated last, except that a row tap reassigns
     * ivDownload to the tapped row's icon.
     */
    private TextView txtName;
    private ImageView btnPlayPause, ivDownload;
    /**
     * Rebuilt on each getView call by createActionList; a row tap shows whichever popup is current
     * at that moment.
     */
    private QuickAction mQuickAction;
    private RingtonesSharedPreferences pref;
    /**
     * Notified once playback starts; must be set through setOnRingtonePlay before any audio
     * reaches the prepared state.
     */
    OnRingtonePlay onRingtonePlay;

    /**
     * Index into items of the row last tapped or last started. The quick-action handler reads it
     * at click time, so it must already point at the intended row when an action is chosen.
     */
    private int curPosition = 0;
    /**
     * Action ids given to each ActionItem and matched in the quick-action switch; the values must
     * stay distinct.
     */
    private static final int DEFAULT_RINGTONE = 1;
    private static final int ASSIGN_TO_CONTACT = 2;
    private static final int DEFAULT_NOTIFICATION = 3;
    private static final int DEFAULT_ALARM = 4;
    private static final int DELETE_RINGTONE = 5;

    private boolean inRingtones;

    public ListRingtonesAdapter(Activity act, int resource, ArrayList<Audio> items, boolean inRingTones) {
        super(act, resource, items);

        this.activity = act;
        this.items = items;
        pref = new RingtonesSharedPreferences(act);
        this.inRingtones = inRingTones;

        // Stops whatever the shared static player was playing when a new adapter is created, so
        // sound from an earlier list does not keep running under rows that show play icons.
        if (RingtoneActivity.mp.isPlaying()) {
            RingtoneActivity.mp.stop();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView, so each row gets fresh
        // views and listeners bound to its own position and item.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.listelement, null);
        txtName = view.findViewById(R.id.txtSongName);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        ivDownload = view.findViewById(R.id.ivMakeElementOfflineRingtones);

        final Audio item = items.get(position);
        // Rebuilds the quick-action popup for each row. The listener inside reads items and
        // curPosition from the adapter, not from this row.
        createActionList(activity);
        // The download icon stays visible only for an item with no raw name, a non-empty URL and
        // no local copy. For example, raw "" with a URL set and isDownloaded false keeps it; any
        // raw name hides it, since bundled audio needs no download.
        if (item.getRaw() != null && !item.getRaw().equals("")) {
            ivDownload.setVisibility(View.GONE);
        } else if (item.getUrl() != null && !item.getUrl().equals("")) {
            if (item.isDownloaded(activity)) {
                ivDownload.setVisibility(View.GONE);
            }
        } else {
            ivDownload.setVisibility(View.GONE);
        }

        if (item != null) {
            txtName.setText(item.getTitle());
            // The icon follows the item's stored playing flag, so a redraw after
            // notifyDataSetChanged restores the correct play or pause icon.
            if (!item.isPlaying()) {
                btnPlayPause.setBackgroundResource(R.drawable.icon_play);
            } else {
                btnPlayPause.setBackgroundResource(R.drawable.icon_pause);
            }

            btnPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the shared player first, so a tap on a second row cuts off the
                    // previous sound before anything else runs.
                    if (RingtoneActivity.mp.isPlaying()) {
                        RingtoneActivity.mp.stop();
                    }

                    // Clears every other item's flag by reference comparison. Other visible rows
                    // keep their pause icon until they are redrawn.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != item)
                            items.get(i).setPlaying(false);
                    }

                    // Tapping a playing row acts as stop: the flag is cleared and the icon reset,
                    // and the player was already stopped above.
                    if (item.isPlaying()) {
                        v.setBackgroundResource(R.drawable.icon_play);
                        item.setPlaying(false);
                        items.get(position).setPlaying(false);

                        if (RingtoneActivity.mp.isPlaying()) {
                            RingtoneActivity.mp.stop();
                        }
                    } else {
                        // Records the position before starting, so the quick-action popup and the
                        // player agree on the current item.
                        curPosition = position;
                        // The flag and pause icon are set only when playAudio returns true,
                        // meaning the source was set and preparation began or finished without an
                        // exception. On failure the row stays on play.
                        if (playAudio(activity, item, (ImageView) v)) {
                            v.setBackgroundResource(R.drawable.icon_pause);
                            item.setPlaying(true);
                            items.get(position).setPlaying(true);
                        }
                    }
                }
            });

            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.confirm_download_file)
                            .setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Starts the download and hides the icon at once, without
                                    // waiting for the download to finish.
                                    new NotificationDownloadListener(activity).downloadElement(item);
                                    v.setVisibility(View.GONE);
                                    SplashActivity.ads();
                                }
                            })
                            .setNegativeButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    SplashActivity.ads();
                                }
                            });
                    builder.create().show();
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the popup anchored at the row and records its position for the action
                    // handler. It also points ivDownload at this row's icon, so a later download
                    // confirmation from isDownload hides the tapped row's icon rather than the
                    // last inflated one.
                    mQuickAction.show(v);
                    curPosition = position;
                    ivDownload = v.findViewById(R.id.ivMakeElementOfflineRingtones);
                }
            });
        }

        return view;
    }

    /**
     * Creates five ActionItems whose ids are the action constants and a new QuickAction holding
     * them in that order. The click handler switches on actionId, not on the display position pos.
     */
    private void createActionList(final Activity activity) {
        ActionItem defRingtone = new ActionItem(DEFAULT_RINGTONE,
                "Default Ringtone", activity.getResources().getDrawable(R.drawable.icon_ringtone));
        ActionItem assign = new ActionItem(ASSIGN_TO_CONTACT,
                "Contact Ringtone", activity.getResources().getDrawable(R.drawable.icon_contact));
        ActionItem defNotifi = new ActionItem(DEFAULT_NOTIFICATION,
                "Default Notificatin", activity.getResources().getDrawable(R.drawable.icon_notify));
        ActionItem defAlarm = new ActionItem(DEFAULT_ALARM,
                "Default Alarm", activity.getResources().getDrawable(R.drawable.icon_alarm));
        ActionItem delRingtone = new ActionItem(DELETE_RINGTONE,
                "Delete Ringtone", activity.getResources().getDrawable(R.drawable.icon_delete));

        mQuickAction = new QuickAction(activity);
        mQuickAction.addActionItem(defRingtone);
        mQuickAction.addActionItem(assign);
        mQuickAction.addActionItem(defNotifi);
        mQuickAction.addActionItem(defAlarm);
        mQuickAction.addActionItem(delRingtone);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos,
                                    int actionId) {
                // Every branch acts on the index set by the last row tap or play. An index at or
                // beyond items.size() would throw.
                switch (actionId) {
                    case DEFAULT_RINGTONE:
                        setDefaultRingtone(items.get(curPosition));
                        break;
                    case ASSIGN_TO_CONTACT:

                        // Hands over only the index, under the extra "position"; the Audio object
                        // itself is not passed.
                        Intent intent = new Intent(activity, SelectContactActivity.class);
                        intent.putExtra("position", curPosition);
                        activity.startActivity(intent);

                        break;
                    case DEFAULT_NOTIFICATION:
                        setDefaultNotice(items.get(curPosition));
                        break;
                    case DEFAULT_ALARM:
                        setDefaultAlarm(items.get(curPosition));
                        break;
                    case DELETE_RINGTONE:
                        deleteRingtone(items.get(curPosition));
                        break;
                }
            }
        });

        // The dismiss listener does nothing, so closing the popup leaves curPosition unchanged.
        mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    static final String TAG = "LOG";

    /**
     * Loads audio into the shared RingtoneActivity.mp, choosing the source in this order: bundled
     * raw resource, then a local copy under Commun.getParentFile, then the remote URL. Returns
     * true once setup ran without an exception and false otherwise; playback itself begins in the
     * prepared listener.
     */
    private boolean playAudio(Activity activity, Audio audio, final ImageView btnPlayPause) {
        boolean remoteFile = false;
        try {
            if (RingtoneActivity.mp.isPlaying()) {
                RingtoneActivity.mp.stop();
            }
            // reset returns the player to its idle state so setDataSource is allowed even after an
            // earlier track. Without it, setDataSource on a used player throws
            // IllegalStateException.
            RingtoneActivity.mp.reset();
            if (audio.getRaw() != null && !audio.getRaw().equals("")) {
                int rawId = audio.getRawResource(activity);
                String uri = "android.resource://" + activity.getPackageName() + "/" + rawId;
                RingtoneActivity.mp.setDataSource(activity, Uri.parse(uri));
            } else if (audio.getUrl() != null && !audio.getUrl().equals("")) {
                if (audio.isDownloaded(activity)) {
                    // A plain path string parsed as a Uri, naming the item's file inside the app's
                    // download folder.
                    String uri = Commun.getParentFile(activity).getPath() + "/" + audio.getFileName();
                    RingtoneActivity.mp.setDataSource(activity, Uri.parse(uri));
                } else {
                    String uri = audio.getUrl();
                    RingtoneActivity.mp.setDataSource(uri);
                    remoteFile = true;
                }
            }

            // Remote sources prepare asynchronously, so the network fetch does not block the UI
            // thread. The button shows a loading drawable until onPrepared swaps it to pause. An
            // item with neither a raw name nor a URL gets no source, so preparing throws and the
            // catch returns false.
            if (remoteFile) {
                RingtoneActivity.mp.prepareAsync();
                btnPlayPause.setBackgroundResource(R.drawable.loading_audio);
            } else {
                RingtoneActivity.mp.prepare();
            }

            RingtoneActivity.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false tells MediaPlayer the error was not handled, so it goes on
                    // to call the completion listener if one is set, and that listener clears the
                    // play flags.
                    AppConstantes.log("media player error : " + what + " extra : " + extra);
                    return false;
                }
            });

            // Starts playback, attaches the completion listener and notifies onRingtonePlay, which
            // must not be null by this point.
            RingtoneActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(final MediaPlayer mp) {
                    btnPlayPause.setBackgroundResource(R.drawable.icon_pause);
                    mp.start();
                    RingtoneActivity.mp.setOnCompletionListener(playCompletionListener);
                    onRingtonePlay.onPlay();
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Used by every playback. When a track ends, it clears all playing flags and redraws the list
     * so every row shows the play icon again.
     */
    private MediaPlayer.OnCompletionListener playCompletionListener
            = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPlaying(false);
            }
            notifyDataSetChanged();
            SplashActivity.ads();
        }
    };

    /**
     * Returns whether a local copy already exists. If not, it shows a confirm dialog and returns
     * false at once. Accepting starts the download and hides ivDownload, but the requested action
     * does not resume, so the user must choose it again once the download completes.
     */
    private boolean isDownload(final Audio audio) {
        boolean ret = audio.isDownloaded(activity);
        if (!ret) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.confirm_download_file_must)
                    .setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new NotificationDownloadListener(activity).downloadElement(audio);
                            // Hides whichever icon ivDownload currently points to, which is the
                            // tapped row's icon when the call came through that row's popup.
                            ivDownload.setVisibility(View.GONE);
                        }
                    })
                    .setNegativeButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        return ret;
    }

    /**
     * Copies the item into a Ringtones folder on external storage, or into the cache dir when
     * storage is not mounted. It then registers the copy in MediaStore flagged as a ringtone and
     * makes it the system default. The && checks isDownload first, so the permission dialog never
     * appears for an item that still needs downloading.
     */
    private void setDefaultRingtone(Audio info) {
        if (isDownload(info) && checkSystemWritePermission()) {
            String pathsuffix = "Ringtones";
            File parentFile;

            ContentValues values = new ContentValues();
            boolean checkFile = false;
            Uri newUri = null;

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                parentFile = new File(
                        Environment.getExternalStorageDirectory(), pathsuffix);
            } else {
                parentFile = activity.getCacheDir();
            }

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // An existing file with the same name is reused as is and not overwritten.
            File savedfile = new File(parentFile, info.getFileName());
            if (savedfile.exists() == false) {
                try {
                    // The FileOutputStream below also creates the file, so a failure here is only
                    // logged.
                    savedfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte source takes
                    // reads of 1024, 1024 and 452. Any failure deletes the partial file, shows the
                    // exception message and returns before MediaStore is touched.
                    InputStream in = Tools.getStreamToUse(activity, info);
                    OutputStream out = new FileOutputStream(savedfile);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.flush();
                    out.close();
                    in.close();

                } catch (Exception e) {
                    savedfile.delete();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Asks the media scanner to index the file; the scanner handles the broadcast
            // asynchronously.
            activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedfile)));
            String[] queryproject = {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.IS_RINGTONE
            };
            // Looks up rows whose DATA column equals the saved file's absolute path, and builds a
            // content URI for each row already flagged as a ringtone.
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    queryproject,
                    MediaStore.Audio.Media.DATA + " = ?",
                    new String[]{savedfile.getAbsolutePath()}, null);
            if (cursor != null) {
                int indexid = cursor
                        .getColumnIndex(MediaStore.Audio.Media._ID);
                int indexpath = cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA);
                int indexring = cursor
                        .getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(indexpath);
                    // IS_RINGTONE comes back as the string "1" when set; null or any other value
                    // is skipped.
                    if (cursor.getString(indexring) != null && cursor.getString(indexring).equals("1")) {
                        Uri baseuri = MediaStore.Audio.Media
                                .getContentUriForPath(path);
                        newUri = Uri.withAppendedPath(baseuri,
                                cursor.getString(indexid));
                    }

                }
                cursor.close();
            }

            if (checkFile == true) {
                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_RINGTONE, newUri);
            } else {
                // Builds a new MediaStore row for the file with its title, size, MIME type and the
                // ringtone flag set.
                values.put(MediaStore.MediaColumns.DATA,
                        savedfile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, info.getTitle());
                values.put(MediaStore.MediaColumns.SIZE, savedfile.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                Uri contentUri = MediaStore.Audio.Media
                        .getContentUriForPath(savedfile.getAbsolutePath());
                // Deletes any existing row with the same path first, so the insert below leaves a
                // single row for the file instead of a duplicate.
                activity.getContentResolver().delete(contentUri,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{savedfile.getAbsolutePath()});

                newUri = activity
                        .getContentResolver()
                        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                values);

                // insert returns the new row's URI, which becomes the default ringtone. This step
                // needs the write-settings permission checked at the top.
                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_RINGTONE, newUri);

                Toast.makeText(activity, "Ringtone set successfully", Toast.LENGTH_LONG).show();
                SplashActivity.ads();
            }
        }
    }

    /**
     * Same sequence as setDefaultRingtone but with the alarms folder, the IS_ALARM column and
     * TYPE_ALARM. An item applied as both ends up as two separate files in two folders.
     */
    private void setDefaultAlarm(Audio info) {
        if (isDownload(info) && checkSystemWritePermission()) {

            String pathsuffix = "alarms";
            File parentFile;

            ContentValues values = new ContentValues();
            boolean checkFile = false;
            Uri newUri = null;

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                parentFile = new File(
                        Environment.getExternalStorageDirectory(), pathsuffix);
            } else {
                parentFile = activity.getCacheDir();
            }

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            File savedfile = new File(parentFile, info.getFileName());
            if (savedfile.exists() == false) {
                try {
                    savedfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    InputStream in = Tools.getStreamToUse(activity, info);
                    OutputStream out = new FileOutputStream(savedfile);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.flush();
                    out.close();
                    in.close();

                } catch (Exception e) {
                    savedfile.delete();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedfile)));
            String[] queryproject = {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.IS_ALARM
            };
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    queryproject,
                    MediaStore.Audio.Media.DATA + " = ?",
                    new String[]{savedfile.getAbsolutePath()}, null);
            if (cursor != null) {
                int indexid = cursor
                        .getColumnIndex(MediaStore.Audio.Media._ID);
                int indexpath = cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA);
                int indexring = cursor
                        .getColumnIndex(MediaStore.Audio.Media.IS_ALARM);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(indexpath);
                    if (cursor.getString(indexring) != null && cursor.getString(indexring).equals("1")) {
                        Uri baseuri = MediaStore.Audio.Media
                                .getContentUriForPath(path);
                        newUri = Uri.withAppendedPath(baseuri,
                                cursor.getString(indexid));
                    }

                }
                cursor.close();
            }

            if (checkFile == true) {
                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_ALARM, newUri);
            } else {
                values.put(MediaStore.MediaColumns.DATA,
                        savedfile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, info.getTitle());
                values.put(MediaStore.MediaColumns.SIZE, savedfile.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.Media.IS_ALARM, true);

                Uri contentUri = MediaStore.Audio.Media
                        .getContentUriForPath(savedfile.getAbsolutePath());
                activity.getContentResolver().delete(contentUri,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{savedfile.getAbsolutePath()});

                newUri = activity
                        .getContentResolver()
                        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                values);

                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_ALARM, newUri);

                Toast.makeText(activity, "Alarm set successfully", Toast.LENGTH_LONG).show();
                SplashActivity.ads();
            }
        }
    }

    /**
     * Same sequence again for notifications, using the notifications folder, the IS_NOTIFICATION
     * flag and TYPE_NOTIFICATION.
     */
    private void setDefaultNotice(Audio info) {
        if (isDownload(info) && checkSystemWritePermission()) {
            String strNotes = "notifications";
            File dir;

            ContentValues values = new ContentValues();
            boolean checkFile = false;
            Uri newUri = null;

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                dir = new File(
                        Environment.getExternalStorageDirectory(), strNotes);
            } else {
                dir = activity.getCacheDir();
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File savedFile = new File(dir, info.getFileName());
            if (savedFile.exists() == false) {
                try {
                    savedFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    InputStream in = Tools.getStreamToUse(activity, info);
                    OutputStream out = new FileOutputStream(savedFile);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    out.flush();
                    out.close();
                    in.close();

                } catch (Exception e) {
                    savedFile.delete();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)));
            String[] queryProject = {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.IS_NOTIFICATION
            };
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    queryProject,
                    MediaStore.Audio.Media.DATA + " = ?",
                    new String[]{savedFile.getAbsolutePath()}, null);
            if (cursor != null) {
                int indexId = cursor
                        .getColumnIndex(MediaStore.Audio.Media._ID);
                int indexPath = cursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA);
                int indexRing = cursor
                        .getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(indexPath);
                    if (cursor.getString(indexRing) != null && cursor.getString(indexRing).equals("1")) {
                        Uri baseUri = MediaStore.Audio.Media
                                .getContentUriForPath(path);
                        newUri = Uri.withAppendedPath(baseUri,
                                cursor.getString(indexId));
                    }

                }
                cursor.close();
            }

            if (checkFile == true) {
                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_NOTIFICATION, newUri);
            } else {
                values.put(MediaStore.MediaColumns.DATA,
                        savedFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, info.getTitle());
                values.put(MediaStore.MediaColumns.SIZE, savedFile.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

                Uri contentUri = MediaStore.Audio.Media
                        .getContentUriForPath(savedFile.getAbsolutePath());
                activity.getContentResolver().delete(contentUri,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{savedFile.getAbsolutePath()});

                newUri = activity
                        .getContentResolver()
                        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                values);

                RingtoneManager.setActualDefaultRingtoneUri(activity,
                        RingtoneManager.TYPE_NOTIFICATION, newUri);

                Toast.makeText(activity, "Notification set successfully", Toast.LENGTH_LONG).show();
                SplashActivity.ads();
            }
        }
    }

    /**
     * Removes the MediaStore row and the file for this item in the Ringtones folder, or in the
     * cache dir when storage is not mounted. Copies saved under the alarms or notifications
     * folders are left alone. Only isDownload is required here, not the write-settings permission,
     * since no system setting changes.
     */
    private void deleteRingtone(Audio info) {
        if (isDownload(info)) {
            File dir;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                dir = new File(
                        Environment.getExternalStorageDirectory(), "Ringtones");
            } else {
                dir = activity.getCacheDir();
            }

            // Creates the folder if it is absent; deleting from an empty folder simply finds no
            // file.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Log.d(TAG, "dir:" + dir.getPath());

            File file = new File(dir, info.getFileName());

            Log.d(TAG, "file name:" + info.getFileName());

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
                    .getAbsolutePath());
            // The MediaStore row is deleted even when the file is already gone, and the toast
            // appears only if a file was actually found and deleted.
            activity.getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + " = ?",
                    new String[]{file.getAbsolutePath()});
            if (file.exists()) {
                file.delete();
                Toast.makeText(activity, "Ringtone deleted from SD card", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void setOnRingtonePlay(OnRingtonePlay onRingtonePlay) {
        this.onRingtonePlay = onRingtonePlay;
    }

    public interface OnRingtonePlay {
        void onPlay();
    }

    /**
     * Below Android 6.0 (API 23) returns true without checking. From 6.0 on it returns
     * Settings.System.canWrite; when that is false it also opens the explanation dialog and the
     * caller aborts, so the action has to be repeated after the user grants access.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(activity);
            if (!retVal) {
                askForWritePermission();
            }
        }

        return retVal;
    }

    /**
     * The package: data URI opens the write-settings screen directly on this app's entry.
     */
    private void openAndroidPermissionsMenu() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Only the positive button leads to the settings screen; cancel just dismisses the dialog.
     */
    private void askForWritePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.ask_for_write_permission)
                .setPositiveButton(R.string.rate_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openAndroidPermissionsMenu();
                    }
                })
                .setNegativeButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SplashActivity.ads();
                    }
                });
        builder.create().show();
    }
}
