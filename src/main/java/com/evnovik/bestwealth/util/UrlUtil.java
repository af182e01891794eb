/*
 * Percent-decodes a URL string as UTF-8 through URLDecoder, which also turns '+' into a space.
 * Null or empty input is returned unchanged.
 */
package com.evnovik.bestwealth.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtil {
    /**
     * URL解析
     * @param url
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String decode(String url) throws UnsupportedEncodingException{
        if (!StringUtil.isEmpty(url)) {
            return URLDecoder.decode(url, StringUtil.UTF_8);
        }
        return url;
    }
}
