/*
 * System message whose sender id getter and setter read and write the inherited sendUserId field
 * directly.
 */
package cn.drasato.woxue.teacher.activity.rtvod.chat;

public class SysMessage extends AbsChatMessage {

    @Override
    public long getSendUserId() {
        return sendUserId;
    }

    @Override
    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

}
