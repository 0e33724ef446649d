/*
 * Opens the note editor for a cloud-drive note. viewGKnote builds an intent carrying the note URI
 * and an edit flag set to true, then launches it through the analytics agent's startActivity
 * wrapper.
 */
package cn.drasato.woxue.teacher.yunpan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.drasato.woxue.teacher.activity.yunpan.GkNoteEditorActivity;

import com.growingio.android.sdk.agent.VdsAgent;

public class YkUtil extends com.velvovik.cloud.tansinterface.YkUtil {

    @Override
    public void viewGKnote(Context context, Uri uri) {
        Intent intent = new Intent(context, GkNoteEditorActivity.class);
        intent.putExtra("gknote_uri", uri);
        intent.putExtra("gknote_edit", true);
        if (!(context instanceof Context)) {
            context.startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) context, intent);
        }
    }
}
