// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves here: real requests with HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * Each request runs on its own background thread; the callback is called on the main thread.
 * A reply status of 300 or more is a failure carrying that status.
 */
public class HttpUtils {
    private final int timeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param connTimeout connect and read timeout in milliseconds
     */
    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public HttpUtils() {
        this(15000);
    }

    /** A request without params sends no body. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url,
                                    final RequestParams params, final RequestCallBack<String> callBack) {
        // Only onSuccess or onFailure is ever posted for a request. xUtils also calls onStart and
        // reports progress through onLoading, which never happens in this stub.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    // Only GET, POST, HEAD, OPTIONS, PUT, DELETE and TRACE are accepted here,
                    // because HttpURLConnection throws on any other method name; that exception
                    // reaches onFailure with code 0. xUtils sends its requests through Apache
                    // HttpClient instead.
                    conn.setRequestMethod(method.name());
                    if (params != null) {
                        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", params.getContentType());
                        OutputStream out = conn.getOutputStream();
                        try {
                            params.writeBody(out);
                        } finally {
                            out.close();
                        }
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(callBack, new HttpException(code, conn.getResponseMessage()));
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        copy(in, bytes);
                    } finally {
                        in.close();
                    }
                    succeed(callBack, new ResponseInfo<String>(bytes.toString("UTF-8")));
                } catch (Exception e) {
                    fail(callBack, toHttpException(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
        // The returned handle is a new empty object that is not tied to the thread, so nothing can
        // stop the request. In xUtils, the handler returned for a request can cancel it.
        return new HttpHandler<String>();
    }

    /**
     * Writes the reply body of a GET to target, creating its folder. With autoResume an existing
     * file is continued from its length when the server answers 206; with autoRename the file
     * takes the name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    conn = open(url);
                    if (autoResume && file.length() > 0) {
                        conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(callBack, new HttpException(code, conn.getResponseMessage()));
                        return;
                    }
                    String disposition = conn.getHeaderField("Content-Disposition");
                    if (autoRename && disposition != null && disposition.contains("filename=")) {
                        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                        file = new File(file.getParentFile(), new File(name).getName());
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                        out.close();
                    }
                    succeed(callBack, new ResponseInfo<File>(file));
                } catch (Exception e) {
                    fail(callBack, toHttpException(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
        return new HttpHandler<File>();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static HttpException toHttpException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new HttpException(HttpURLConnection.HTTP_CLIENT_TIMEOUT, e);
        }
        return new HttpException(0, e);
    }

    private <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private <T> void fail(final RequestCallBack<T> callBack, final HttpException error) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
