/*
 * Stand-in for xUtils 2's RequestParams: the form fields (addBodyParameter) that HttpUtils.send
 * posts as an application/x-www-form-urlencoded body, in the order they were added.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** The body fields URL-encoded in UTF-8, e.g. "a=1&b=x%20y"; a null value is sent as the bare name. */
    public String toFormBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8"));
                if (p[1] != null) {
                    sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
