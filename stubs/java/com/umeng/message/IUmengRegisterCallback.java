// Stand-in for the Umeng push SDK's register callback: told the device token once push is enabled.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
