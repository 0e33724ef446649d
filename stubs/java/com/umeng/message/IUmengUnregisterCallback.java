// Stand-in for the Umeng push SDK's unregister callback: told the device token once push is
// disabled.
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
