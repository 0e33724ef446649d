package com.velvovik.cloud.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service for the transfer of files between the drive and this device. Nothing in the app starts it;
 * GKApplication only stops it when it kills its services, so it is a plain service that offers no
 * binding and ends when stopped.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
