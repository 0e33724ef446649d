/*
 * Reads the whole content behind the intent's Uri into memory as UTF-8 text and shows it in a
 * TextView, titled with the Uri's last path segment. The screen closes at once when no Uri is
 * given, and closes after a toast when reading fails.
 */
package com.velvovik.cloud.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.velvovik.cloud.Constants;
import com.velvovik.cloud.R;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.util.UtilDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the text of a Markdown note (extra "mdnote_uri", a file or content Uri), titled with the
 * note's file name.
 */
public class MDNotePreviewActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdnote_preview_layout);

        Uri uri = getIntent().getParcelableExtra(Constants.MDNOTE_URI);
        if (uri == null) {
            finish();
            return;
        }
        setTitle(uri.getLastPathSegment());

        TextView contentTv = (TextView) findViewById(R.id.mdnote_content_tv);
        try {
            contentTv.setText(readText(uri));
        } catch (IOException e) {
            UtilDialog.showNormalToast(R.string.tip_open_note_failed);
            finish();
        }
    }

    private String readText(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null. Throwing here lets the single catch in onCreate handle
        // that case too.
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Copies 8 KB at a time and stops once read returns no more bytes.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded only after all of them are read, so a multi-byte character
            // split across two buffers still decodes whole.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream whether reading succeeded or threw.
            in.close();
        }
    }
}
