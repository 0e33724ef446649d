/*
 * Runnable that logs, at info level under the "wxt" tag, the text it was built with as a
 * successful client send.
 */
package cn.drasato.woxue.teacher.activity.scan;

import android.util.Log;

class ScanActivity$11$3 implements Runnable {
    final ScanActivity$11 outer;
    final String text;

    ScanActivity$11$3(final ScanActivity$11 outer, final String text) {
        this.outer = outer;
        this.text = text;
    }
    
    @Override
    public void run() {
        Log.i("wxt", "onSendSuccess client send:" + this.text + "---\r\n");
    }
}
