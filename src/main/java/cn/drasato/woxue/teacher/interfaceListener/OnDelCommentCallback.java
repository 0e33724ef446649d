/*
 * Callback that receives a comment id and its list position, both as strings.
 */
package cn.drasato.woxue.teacher.interfaceListener;

/**
 * 删除评论的回调接口
 */
public interface OnDelCommentCallback {
    void onDelComment(String commentId, String position);
}
