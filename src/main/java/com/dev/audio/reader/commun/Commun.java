/*
 * Static helpers shared by the list screens: intent extra keys, a cache directory choice, three
 * parsers for the bundled asset catalogues and a typed preference reader. videoList, ringtonesList
 * and audioList run the same pull-parser loop over different asset files and element names. Each
 * turns every entry element into an Audio whose file name is built from its title. All three
 * swallow parse and read errors and return what they collected up to that point, so callers get a
 * short or empty list rather than an exception when an asset is missing or malformed.
 */
package com.dev.audio.reader.commun;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.dev.audio.reader.direct.Audio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Commun {

    /**
     * Extra keys that VideoReaderActivity uses when starting the player; they are mutable statics,
     * so reassigning one changes the key for every later intent.
     */
    public static String VIDEO_TITLE = "AA";
    public static String VIDEO_RESOURCE = "BB";
    public static String VIDEO_URL = "CC";
    public static String VIDEO_FILE_NAME = "DD";

    public static File getParentFile(@NonNull Context context) {
        // Prefers the app's external cache directory and falls back to the internal cache when
        // external storage is unavailable and the call returns null.
        File externalSaveDir = context.getExternalCacheDir();
        if (externalSaveDir == null) {
            externalSaveDir = context.getCacheDir();
        }
        return externalSaveDir;
    }

    public static ArrayList<Audio> videoList(Context context) {
        ArrayList<Audio> videos = new ArrayList<Audio>();
        // Holds the entry being filled; it stays null until the first video tag, so known child
        // tags before it are ignored.
        Audio audio = null;
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            // A missing asset raises IOException, which is caught below and yields an empty list.
            InputStream ins = context.getApplicationContext().getAssets().open("video.xml");

            // With namespace processing off, getName returns tag names as written, prefix
            // included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the document itself.
            parser.setInput(ins, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();
                        // The opening match is case-sensitive, while the closing match below
                        // ignores case.
                        if (name.equals("video")) {
                            audio = new Audio();
                        } else if (audio != null) {
                            if (name.equals("title")) {
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, so the switch never sees it.
                                audio.setTitle(parser.nextText());
                            } else if (name.equals("raw")) {
                                audio.setRaw(parser.nextText());
                            } else if (name.equals("image")) {
                                audio.setImage(parser.nextText());
                            } else if (name.equals("url")) {
                                audio.setUrl(parser.nextText());
                            } else if (name.equals("image_url")) {
                                audio.setImageUrl(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("video") && audio != null) {
                            // The file name is the title with each space replaced by an
                            // underscore, plus .mp3; for example, title "Rain Song" gives
                            // "Rain_Song.mp3".
                            audio.setFileName(audio.getTitle().replaceAll(" ", "_") + ".mp3");
                            videos.add(audio);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            ins.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Runs the same loop as videoList over ringtone.xml, with ringtone as the entry element and
     * .mp3 file names.
     */
    public static ArrayList<Audio> ringtonesList(Context context) {
        ArrayList<Audio> ringtones = new ArrayList<Audio>();
        Audio audio = null;
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            InputStream ins = context.getApplicationContext().getAssets().open("ringtone.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(ins, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();
                        if (name.equals("ringtone")) {
                            audio = new Audio();
                        } else if (audio != null) {
                            if (name.equals("title")) {
                                audio.setTitle(parser.nextText());
                            } else if (name.equals("raw")) {
                                audio.setRaw(parser.nextText());
                            } else if (name.equals("image")) {
                                audio.setImage(parser.nextText());
                            } else if (name.equals("url")) {
                                audio.setUrl(parser.nextText());
                            } else if (name.equals("image_url")) {
                                audio.setImageUrl(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("ringtone") && audio != null) {
                            audio.setFileName(audio.getTitle().replaceAll(" ", "_") + ".mp3");
                            ringtones.add(audio);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            ins.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ringtones;
    }

    /**
     * Runs the same loop over audio.xml with audio entries, but the derived file name ends in
     * .mp4; for example, "Rain Song" gives "Rain_Song.mp4".
     */
    public static ArrayList<Audio> audioList(Context context) {
        ArrayList<Audio> audios = new ArrayList<Audio>();
        Audio audio = null;
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            InputStream ins = context.getApplicationContext().getAssets().open("audio.xml");

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(ins, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();
                        if (name.equals("audio")) {
                            audio = new Audio();
                        } else if (audio != null) {
                            if (name.equals("title")) {
                                audio.setTitle(parser.nextText());
                            } else if (name.equals("raw")) {
                                audio.setRaw(parser.nextText());
                            } else if (name.equals("image")) {
                                audio.setImage(parser.nextText());
                            } else if (name.equals("url")) {
                                audio.setUrl(parser.nextText());
                            } else if (name.equals("image_url")) {
                                audio.setImageUrl(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("audio") && audio != null) {
                            audio.setFileName(audio.getTitle().replaceAll(" ", "_") + ".mp4");
                            audios.add(audio);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            ins.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return audios;
    }

    /**
     * Reads a default shared preference using a getter picked by a type code. The codes are: s for
     * a string defaulting to empty, si for a string defaulting to "0", i for Integer 0, b for
     * Boolean false, f for Float 0 and l for Long 0. Any other code returns null. type must be
     * non-null, and a stored value of a different type makes the SharedPreferences getter throw
     * ClassCastException.
     */
    public static Object getPreferenceValue(Context context, String key, String type) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return type.equals("s") ? sharedPrefs.getString(key, "") :
                type.equals("si") ? sharedPrefs.getString(key, "0") :
                        type.equals("i") ? Integer.valueOf(sharedPrefs.getInt(key, 0)) :
                                type.equals("b") ? Boolean.valueOf(sharedPrefs.getBoolean(key, false)) :
                                        type.equals("f") ? Float.valueOf(sharedPrefs.getFloat(key, 0f)) :
                                                type.equals("l") ?
                                                        Long.valueOf(sharedPrefs.getLong(key, 0)) : null;
    }
}
