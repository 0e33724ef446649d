/*
 * Public chat message type that adds no members to AbsChatMessage.
 */
package cn.drasato.woxue.teacher.activity.rtvod.chat;

public class PublicChatMessage extends AbsChatMessage {
}
