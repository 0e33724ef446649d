// Stand-in for the Umeng social SDK's share service. No share platform is reached: the board keeps
// what it was given to share (one content per platform) so it can be read back, openShare only
// counts that the board was opened, and postShare reports that nothing was shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    /** Status for a share that was not made; the callers treat 40000 as "not shared, no reload". */
    private static final int STATUS_NOT_SHARED = 40000;

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();
    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private int openShareCount;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Keeps the content for the platform it is made for, replacing the earlier one. */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public BaseShareContent getShareMedia(SHARE_MEDIA platform) {
        return contents.get(platform);
    }

    public void openShare(Activity activity, boolean showToast) {
        openShareCount++;
    }

    public int getOpenShareCount() {
        return openShareCount;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, STATUS_NOT_SHARED, entity);
        }
    }
}
