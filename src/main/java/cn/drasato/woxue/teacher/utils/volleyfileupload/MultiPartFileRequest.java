/*
 * Fills a multipart request from two maps at construction: each text entry goes through
 * addStringUpload and each file through addFileUpload, keyed by the part name, so the parent's
 * getBody later writes them out. Either map may be null and is then skipped, and the maps
 * themselves are not kept.
 */
package cn.drasato.woxue.teacher.utils.volleyfileupload;

import com.android.volley.Response;

import java.io.File;
import java.util.Map;

/**
 * A multipart request built from given text fields and files (e.g. "pictures[0]").
 */
public class MultiPartFileRequest extends MultiPartStringRequest {

    public MultiPartFileRequest(int method, String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener, Map<String, String> params,
                                Map<String, File> files) {
        super(method, url, listener, errorListener);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addStringUpload(entry.getKey(), entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                addFileUpload(entry.getKey(), entry.getValue());
            }
        }
    }
}
