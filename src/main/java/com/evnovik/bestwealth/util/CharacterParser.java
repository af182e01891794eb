/*
 * Checks Chinese names, email addresses and ID card numbers with anchored regular expressions. It
 * also masks ID card and phone numbers, keeping a few characters at each end. Null input fails
 * every check and is returned unchanged by the masking methods.
 */
package com.evnovik.bestwealth.util;

import java.util.regex.Pattern;

/**
 * 姓名、身份证、手机号等字符校验及脱敏
 */
public class CharacterParser {
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /** 18位身份证前17位的加权因子 */
    private static final int[] ID_CARD_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以11的余数对应的校验码 */
    private static final char[] ID_CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 全部为汉字
     */
    public static boolean isChinese(String src) {
        return src != null && CHINESE.matcher(src).matches();
    }

    public static boolean isEmail(String src) {
        return src != null && EMAIL.matcher(src).matches();
    }

    /**
     * 15位全数字，或18位且末位校验码正确
     */
    public static boolean checkIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Subtracting '0' from each character gives its digit value. The regex above
            // guarantees that the first 17 characters are digits.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHT[i];
        }
        // The sum modulo 11 picks the expected check character. The last character is upper-cased
        // so that a lowercase x also matches.
        return ID_CARD_CHECK[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 身份证号保留前4位和后4位，中间用*代替，长度不变
     */
    public static String getHideIdCard(String idCard) {
        return hide(idCard, 4, 4);
    }

    /**
     * 手机号保留前3位和后4位，如138****5678
     */
    public static String getHideMobilePhone(String phone) {
        return hide(phone, 3, 4);
    }

    private static String hide(String src, int head, int tail) {
        // Strings no longer than head plus tail are returned as they are, for example a
        // 7-character phone number.
        if (src == null || src.length() <= head + tail) {
            return src;
        }
        StringBuilder sb = new StringBuilder(src.substring(0, head));
        // Stars replace every middle character, so the length stays the same: an 18-character ID
        // card gets 10 stars between its first 4 and last 4 characters.
        for (int i = head; i < src.length() - tail; i++) {
            sb.append('*');
        }
        sb.append(src.substring(src.length() - tail));
        return sb.toString();
    }
}
