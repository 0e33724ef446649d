package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A student's answer in a homework detail (ListBean.answer): text, a picture or a recording,
 * and when it was handed in.
 */
public class AnswerBean extends RealmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String answerTime;
    private DetailPicture picture;
    private VoiceBean voice;

    public String getContent() {
        return content;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public DetailPicture getPicture() {
        return picture;
    }

    public VoiceBean getVoice() {
        return voice;
    }
}
