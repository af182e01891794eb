/*
 * Checks email, password and person-name text against precompiled patterns; null input always
 * fails.
 */
package com.evnovik.bestwealth.util;

import java.util.regex.Pattern;

public class PatternUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 6-18位数字、字母或符号，区分大小写 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,18}$");
    /** 中文或英文字母 */
    private static final Pattern PERSON_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z]+$");

    public static boolean isEmail(String src) {
        return src != null && EMAIL.matcher(src).matches();
    }

    public static boolean isPassword(String src) {
        return src != null && PASSWORD.matcher(src).matches();
    }

    public static boolean isPersonName(String src) {
        return src != null && PERSON_NAME.matcher(src).matches();
    }
}
