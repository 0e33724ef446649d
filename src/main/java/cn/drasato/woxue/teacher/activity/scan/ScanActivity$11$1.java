/*
 * Runnable holding one text string. run passes the string to ScanActivity.access$2500 for the
 * enclosing activity, then hides the view returned by access$2600 (visibility 8 is View.GONE).
 */
package cn.drasato.woxue.teacher.activity.scan;

class ScanActivity$11$1 implements Runnable {
    final ScanActivity$11 outer;
    final String text;

    ScanActivity$11$1(final ScanActivity$11 outer, final String text) {
        this.outer = outer;
        this.text = text;
    }
    
    @Override
    public void run() {
        ScanActivity.access$2500(outer.this$0, this.text);
        ScanActivity.access$2600(outer.this$0).setVisibility(8);
        if ("PROD".equals("TEST")) {
            ScanActivity.access$2600(outer.this$0).setVisibility(0);
            ScanActivity.access$2600(outer.this$0).setText(this.text);
        }
    }
}
