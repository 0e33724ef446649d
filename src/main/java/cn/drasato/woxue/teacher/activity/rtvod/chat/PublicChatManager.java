/*
 * Hands out one shared PublicChatManager, built on the first getIns call; the class lock stops
 * concurrent first calls from creating two instances.
 */
package cn.drasato.woxue.teacher.activity.rtvod.chat;

public class PublicChatManager extends ChatManager {

    private static PublicChatManager publicChatManager = null;

    public static PublicChatManager getIns() {
        synchronized (PublicChatManager.class) {
            if (null == publicChatManager)
                publicChatManager = new PublicChatManager();
        }
        return publicChatManager;
    }


}
