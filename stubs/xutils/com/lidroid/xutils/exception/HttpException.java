// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves here: the failure passed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    /**
     * The HTTP status of a failed reply, 408 when the connection timed out, 0 when no reply came.
     */
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, Throwable cause) {
        super(cause.getMessage(), cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
