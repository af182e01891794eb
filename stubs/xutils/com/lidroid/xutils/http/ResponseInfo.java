// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves here: the successful result of a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /**
     * The reply body as text for send, the written file for download.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
