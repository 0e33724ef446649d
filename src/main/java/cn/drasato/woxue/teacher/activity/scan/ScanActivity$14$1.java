/*
 * Button callback for a ScanDialogView. Cancel calls ScanActivity.access$2800. OK calls
 * access$3000 with the enclosing object's val$studentNum, val$userId, val$studentCode and
 * val$studentName.
 */
package cn.drasato.woxue.teacher.activity.scan;

import cn.drasato.woxue.teacher.view.ScanDialogView;

class ScanActivity$14$1 implements ScanDialogView.CallBackInterface {
    final ScanActivity$14 outer;

    ScanActivity$14$1(final ScanActivity$14 outer) {
        this.outer = outer;
    }
    
    @Override
    public void onCancelClick() {
        ScanActivity.access$2800(outer.this$0);
    }
    
    @Override
    public void onOKClick() {
        ScanActivity.access$3000(outer.this$0, outer.val$studentNum, outer.val$userId, outer.val$studentCode, outer.val$studentName);
    }
}
