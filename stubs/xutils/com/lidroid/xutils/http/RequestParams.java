// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves here: headers and form fields of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The body is multipart/form-data as soon as one File is added, url-encoded otherwise. Text is
 * sent as UTF-8; a null value is sent as an empty one.
 */
public class RequestParams {
    private static final String BOUNDARY = "----xutils-stand-in-7d93a1c4f2";

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

    public RequestParams() {
    }

    /** Text is always sent as UTF-8, the only charset the app names. */
    public RequestParams(String charset) {
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * This behaves exactly like setHeader, so a second header with the same name replaces the
     * first. In xUtils, addHeader keeps both headers.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, file));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    private boolean isMultipart() {
        for (Map.Entry<String, Object> param : bodyParams) {
            if (param.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    public String getContentType() {
        if (isMultipart()) {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public void writeBody(OutputStream out) throws IOException {
        if (!isMultipart()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> param : bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(text(param.getValue()), "UTF-8"));
            }
            out.write(form.toString().getBytes("UTF-8"));
            return;
        }
        for (Map.Entry<String, Object> param : bodyParams) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(BOUNDARY).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                head.append(text(param.getValue()));
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static String text(Object value) {
        return value == null ? "" : (String) value;
    }
}
