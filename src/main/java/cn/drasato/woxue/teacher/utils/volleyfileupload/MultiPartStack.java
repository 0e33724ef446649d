package cn.drasato.woxue.teacher.utils.volleyfileupload;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of queues that send MultiPartRequests. The multipart requests write their own
 * multipart/form-data body (see MultiPartStringRequest), so they go out over HttpURLConnection like
 * any other request.
 */
public class MultiPartStack extends HurlStack {
}
