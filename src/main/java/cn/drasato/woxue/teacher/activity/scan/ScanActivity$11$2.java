/*
 * Runnable whose run calls ScanActivity.access$2700 on the enclosing activity with the argument 1.
 */
package cn.drasato.woxue.teacher.activity.scan;

class ScanActivity$11$2 implements Runnable {
    final ScanActivity$11 outer;

    ScanActivity$11$2(final ScanActivity$11 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        ScanActivity.access$2700(outer.this$0, 1);
    }
}
