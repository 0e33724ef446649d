// Stand-in for the Umeng push SDK's PushAgent. No push service is reached: one agent per
// application keeps the on/off state and a device token it made once, and tells the given
// callback when push is enabled or disabled.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final String registrationId = UUID.randomUUID().toString().replace("-", "");
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        if (callback != null) {
            callback.onRegistered(registrationId);
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onUnregistered(registrationId);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
