package com.velvovik.library.net;

/**
 * Broadcast actions the transfer tasks send to the screens.
 */
public class UIConstant {

    /**
     * Sent by DownloadRunnable whenever a download row changes; extra "extra.id" (long) is the row
     * id in the netinfo table.
     */
    public static final String ACTION_DOWNLOAD = "com.velvovik.library.action.DOWNLOAD";

    public static final String EXTRA_ID = "extra.id";
}
