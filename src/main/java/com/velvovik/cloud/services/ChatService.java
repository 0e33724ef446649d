package com.velvovik.cloud.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service for the libraries' chat connection. Nothing in the app starts it;
 * GKApplication only stops it when it kills its services, so it is a plain service that offers no
 * binding and ends when stopped.
 */
public class ChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
