/*
 * Stand-in for xUtils 2's HttpRequest, of which the app uses only the HttpMethod enum that picks
 * the method of HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
