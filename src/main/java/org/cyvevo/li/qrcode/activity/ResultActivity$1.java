/*
 * Handles a click on the scan result. A result starting with "http" is opened through an
 * ACTION_VIEW intent. Any other result shows a rotating teasing toast chosen by the activity's
 * funny counter, and then the counter advances. Every click is wrapped in enter and exit trace
 * calls.
 */
package org.cyvevo.li.qrcode.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ResultActivity$1 implements View.OnClickListener {
    final ResultActivity resultActivity;

    ResultActivity$1(ResultActivity resultActivity) {
        this.resultActivity = resultActivity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // This initial text is also what shows when funny is outside 0–4, since the default branch
        // keeps it.
        String str = "你为什么要点我?";
        NBSEventTraceEngine.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);

        // This is a plain prefix test, so "https" links also match, and so does any text that
        // merely begins with "http".
        if (this.resultActivity.result.startsWith("http")) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.VIEW");
            Uri localUri = Uri.parse(this.resultActivity.result);
            localIntent.setData(localUri);
            ResultActivity localResultActivity = this.resultActivity;

            if (!(localResultActivity instanceof Context)) {
                localResultActivity.startActivity(localIntent);
            } else {
                VdsAgent.startActivity((Context) localResultActivity, localIntent);
            }
        } else {
            switch (this.resultActivity.funny) {
                default:
                    break;
                case 0:
                    str = "你为什么要点我?";
                    break;

                case 1:
                    str = "你继续啊!?";
                    break;

                case 2:
                    str = "你敢再点击一次吗?";
                    break;

                case 3:
                    str = "这样会很累的!@_@";
                    break;

                case 4:
                    str = "你真乖，我们再来一次!";
                    this.resultActivity.funny = 0;
            }


            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(this.resultActivity, str, 0);

            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);

            }

            // The counter only advances on the non-link path; opening a URL leaves it unchanged.
            this.resultActivity.funny = (1 + this.resultActivity.funny);
        }


        NBSEventTraceEngine.onClickEventExit();
    }
}
