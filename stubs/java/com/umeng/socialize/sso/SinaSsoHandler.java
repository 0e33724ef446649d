// Stand-in for the Umeng social SDK's SINA sign-in handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
