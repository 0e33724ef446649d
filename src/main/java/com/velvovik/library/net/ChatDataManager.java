package com.velvovik.library.net;

import android.database.Cursor;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.database.DataBaseHelper;

import java.util.ArrayList;

/**
 * Unread state of the library discussions, read from the chat_dateline_record table of chat.db:
 * a library has news when its last message is newer than the last one fetched.
 */
public class ChatDataManager {

    public interface NewsFlagListener {
        void onNewsComing();
    }

    private static ChatDataManager mInstance;

    private final ArrayList<NewsFlagListener> mListeners = new ArrayList<NewsFlagListener>();

    public static synchronized ChatDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChatDataManager();
        }
        return mInstance;
    }

    /**
     * Org ids of the libraries with unread messages.
     */
    public ArrayList<Integer> getHasNewsOrg() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Cursor c = DataBaseHelper.getChatDB(CustomApplication.getInstance()).getReadableDatabase().query(
                "chat_dateline_record", new String[]{"orgid"}, "lastdateline > getmessagedateline", null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void addNewsFlagListener(NewsFlagListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }
}
