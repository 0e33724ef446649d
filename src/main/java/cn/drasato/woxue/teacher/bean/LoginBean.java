/*
 * Serializable result of a login: user id, nickname, mobile and email values plus their Hide
 * counterparts, and an access token with its expiry time. All fields start null and the class only
 * stores them; the expiry time is a String and nothing here parses it or checks it against the
 * current time.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the field set is compatible.
     */
    private static final long serialVersionUID = 1L;

    private String UserId;
    private String NickName;
    private String HideMobile;
    private String HideEmail;
    private String Mobile;
    private String Email;
    /**
     * Stored as given; nothing here checks it against AccessTokenExpireTime before use.
     */
    private String AccessToken;
    private String AccessTokenExpireTime;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setHideMobile(String hideMobile) {
        HideMobile = hideMobile;
    }

    public String getHideMobile() {
        return HideMobile;
    }

    public void setHideEmail(String hideEmail) {
        HideEmail = hideEmail;
    }

    public String getHideEmail() {
        return HideEmail;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getEmail() {
        return Email;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessTokenExpireTime(String accessTokenExpireTime) {
        AccessTokenExpireTime = accessTokenExpireTime;
    }

    public String getAccessTokenExpireTime() {
        return AccessTokenExpireTime;
    }
}
