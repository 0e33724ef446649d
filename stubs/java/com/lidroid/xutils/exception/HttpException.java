/*
 * Stand-in for xUtils 2's HttpException: why a request of HttpUtils failed (an I/O error, or an
 * HTTP status of 300 or more).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
