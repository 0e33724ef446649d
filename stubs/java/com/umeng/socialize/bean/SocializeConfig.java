// Stand-in for the Umeng social SDK's share board settings. The board keeps the platforms it
// offers; it signs in to none, so it holds no sign-in handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    /** No platform is ever picked on the stand-in board, so this is null. */
    public static SHARE_MEDIA getSelectedPlatfrom() {
        return null;
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** No sign-in screen is ever started, so no activity result belongs to a handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    /** The board shows its platforms in this order. */
    public void setPlatformOrder(SHARE_MEDIA... media) {
        setPlatforms(media);
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
