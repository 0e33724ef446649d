package cn.drasato.woxue.teacher.bean;

/**
 * Parameters of the class-circle list request; like ReqParams3, the app type is preset.
 */
public class ReqParams1 {

    private String accessToken;
    private String appType = "shsh_teacher";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
