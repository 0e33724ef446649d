/*
 * Callback that receives the target id and list position as strings when commenting.
 */
package cn.drasato.woxue.teacher.interfaceListener;

/**
 * 点击评论的回调接口
 */
public interface OnPostCommentCallback {
    void onPostComment(String id, String positon);
}
