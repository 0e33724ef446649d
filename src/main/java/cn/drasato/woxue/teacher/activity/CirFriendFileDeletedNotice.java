/*
 * Runnable that shows a short toast saying the file was deleted, using the this$0 field of the
 * given CirFriendFilePreviewActivity$2 as the toast's context.
 */
package cn.drasato.woxue.teacher.activity;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

class CirFriendFileDeletedNotice implements Runnable {
    final CirFriendFilePreviewActivity$2 outer;

    CirFriendFileDeletedNotice(final CirFriendFilePreviewActivity$2 outerListener) {
        this.outer = outerListener;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(this.outer.this$0, "文件被删除了", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
    }
}
