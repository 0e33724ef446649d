/*
 * Reacts to network-status callbacks. It asks the chat and notification websocket managers to
 * check for a restart, and resumes a paused sync when the power settings allow it.
 */
package com.velvovik.cloud.broadcast;

import android.content.Context;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.cloud.websocket.NotifyWSManager;
import com.velvovik.library.Config;
import com.velvovik.library.services.SyncService;
import com.velvovik.library.transinterface.INetStatusReceiver;

public class YKNetStatusReceiver implements INetStatusReceiver{

    @Override
    public void chatReLogin(Context context) {
        ChatWSManager.getInstance().checkForReStart(context);
        NotifyWSManager.getInstance().checkForReStart(context);
    }

    @Override
    public void syncResume(Context context) {
        // Resume is skipped only when the low-power sync setting is on and the battery is low
        // without charging; in every other case a paused sync manager is resumed.
        if (!(Config.getSyncMountCheck(context, "SynLowPowerFlag") && !SyncService.IS_CHARGING
                && SyncService.IS_LOW_POWDER)) {
            if (GKApplication.getInstance().syncIsPause()) {
                GKApplication.getInstance().resumeSyncManager();
            }
        }
    }
}
