/*
 * Runnable that first calls ScanActivity.access$3300, then chooses a next step from the position
 * given by access$3400. If that position is not -1, it searches the access$2000 list for the next
 * item whose score equals the empty string and makes that item current. If no such item is left,
 * it shows a toast and finishes the activity. At -1 it resets instead.
 */
package cn.drasato.woxue.teacher.activity.scan;

import android.widget.Toast;

import cn.drasato.woxue.teacher.bean.scan.ScanListItemBean;

import com.growingio.android.sdk.agent.VdsAgent;

class ScanActivity$15$1 implements Runnable {
    final ScanActivity$15 outer;

    ScanActivity$15$1(final ScanActivity$15 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        ScanActivity.access$3300(outer.this$0);
        if (ScanActivity.access$3400(outer.this$0) != -1) {
            ScanActivity.access$3408(outer.this$0);
            // Items with a non-empty score are passed over. The first unscored item is stored
            // through access$3502 and shown through access$2100 with its name and small avatar
            // URL. initializeData then runs and the loop stops with the position left on that
            // item.
            while (ScanActivity.access$3400(outer.this$0) < ScanActivity.access$2000(outer.this$0).size()) {
                if (((ScanListItemBean) ScanActivity.access$2000(outer.this$0).get(ScanActivity.access$3400(outer.this$0))).getScore().equals("")) {
                    ScanActivity.access$3502(outer.this$0, (ScanListItemBean) ScanActivity.access$2000(outer.this$0).get(ScanActivity.access$3400(outer.this$0)));
                    ScanActivity.access$2100(outer.this$0, ((ScanListItemBean) ScanActivity.access$2000(outer.this$0).get(ScanActivity.access$3400(outer.this$0))).getStudentName(), ((ScanListItemBean) ScanActivity.access$2000(outer.this$0).get(ScanActivity.access$3400(outer.this$0))).getAvatarSmallUrl(), (ScanListItemBean) ScanActivity.access$2000(outer.this$0).get(ScanActivity.access$3400(outer.this$0)));
                    outer.this$0.initializeData();
                    break;
                }
                ScanActivity.access$3408(outer.this$0);
            }
            // A position at or past the list size means no unscored item was found. The activity
            // then shows a short centered toast (gravity 17 is Gravity.CENTER, duration 0 is
            // Toast.LENGTH_SHORT) and finishes. Otherwise control reaches access$2800.
            if (ScanActivity.access$3400(outer.this$0) >= ScanActivity.access$2000(outer.this$0).size()) {
                final Toast show = Toast.makeText(outer.this$0, "本次扫码已完成", 0);
                show.setGravity(17, 0, 0);
                if (!(show instanceof Toast)) {
                    show.show();
                }
                else {
                    VdsAgent.showToast((Toast) show);
                }
                outer.this$0.finish();
                return;
            }
            ScanActivity.access$2800(outer.this$0);
        }
        else {
            // The reset calls initializeData and access$2800, clears the current item by passing
            // null to access$3502, and hides the access$3600 view.
            outer.this$0.initializeData();
            ScanActivity.access$2800(outer.this$0);
            ScanActivity.access$3502(outer.this$0, null);
            ScanActivity.access$3600(outer.this$0).setVisibility(8);
        }
    }
}
