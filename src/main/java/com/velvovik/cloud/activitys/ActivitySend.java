/*
 * Receives share intents that carry file streams, collects their URIs and hands them to the
 * application object. It then forwards to a login screen or a folder upload screen, depending on
 * whether an account is bound. The activity sets no layout and calls finish on every path through
 * onCreate, so the URI list stored on GKApplication is all that outlives it.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

public class ActivitySend extends Activity {

    /**
     * Starts as a fresh empty list in onCreate; a multiple share replaces it with the list taken
     * from the intent.
     */
    private ArrayList<Uri> mUris = null;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUris = new ArrayList<Uri>();
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to share, so the activity closes at once.
        if (bundle == null) {
            finish();
            return;
        }

        if (bundle.containsKey(Intent.EXTRA_STREAM) && bundle.get(Intent.EXTRA_STREAM) != null) {
            if (Intent.ACTION_SEND.equals(action)) {
                Uri uri = null;
                // A single share whose stream extra is not a Uri is rejected with a toast rather
                // than passed on.
                if (bundle.get(Intent.EXTRA_STREAM) instanceof Uri) {
                    uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
                    mUris.add(uri);
                } else {
                    UtilDialog.showNormalToast(R.string.tip_can_not_handle_this_kind_of_share);
                    finish();
                    return;
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // Any other action that carries a stream extra leaves the list empty, and that
                // empty list is still stored below.
                mUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
            // Both branches store the same URIs on the application, but only the bound branch
            // opens FolderActivity with the upload_file action and marks the share as handled.
            boolean isBinded = Util.isAccountBinded(this);
            if (!isBinded) {
                ((GKApplication) getApplication()).setShareUris(mUris);
                Intent startIntent = new Intent(ActivitySend.this, StartActivity.class);
                startActivity(startIntent);
                UtilDialog.showNormalToast(R.string.tip_is_havent_logined);
            } else {

                ((GKApplication) getApplication()).setShareUris(mUris);
                Intent startIntent = new Intent(ActivitySend.this, FolderActivity.class);
                startIntent.putExtra("folder_action", "upload_file");
                startActivity(startIntent);
                GKApplication.getInstance().setHandledShare(true);
            }
        } else if (bundle.containsKey(Intent.EXTRA_TEXT) && bundle.get(Intent.EXTRA_TEXT) != null) {
            UtilDialog.showNormalToast(R.string.unsupport_function);
        }
        finish();
    }
}
