package com.velvovik.library.util;

import java.io.UnsupportedEncodingException;

/**
 * UTF-8 percent-encoding for one URL component. Spaces become "%20" so the result also fits a
 * path segment.
 */
public class URLEncoder {

    public static String encodeUTF8(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
