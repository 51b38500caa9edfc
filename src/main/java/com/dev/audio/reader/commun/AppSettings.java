package com.dev.audio.reader.commun;

public class AppSettings {

    /*
    * Banner refresh time
    * */
    public static int ADVIEW_REFRESH_PERIOD = 30;

}
