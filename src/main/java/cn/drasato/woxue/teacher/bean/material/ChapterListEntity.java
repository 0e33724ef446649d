/*
 * Serializable record of one chapter in the chapter list held by HuibenDetailEntity, keeping a
 * stage number, a title, a finished flag and a url, with no logic beyond getters and setters.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;

public class ChapterListEntity implements Serializable{

    /**
     * stage : 1
     * title : 阅读(1)--在过年那儿童
     * isFinished : 0
     */

    private int stage;
    private String title;
    /**
     * Stored as an int, so values other than 0 and 1 pass through unchanged.
     */
    private int isFinished;
    private String url;

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
