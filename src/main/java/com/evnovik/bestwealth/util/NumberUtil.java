/*
 * Turns numeric strings into display text with BigDecimal: most formatters scale the input, then
 * print a whole result without decimals and a fractional one with trailing zeros stripped, and two
 * of them add a unit from the caller's array. Input that StringUtil.isEmpty rejects is returned as
 * given, and non-numeric input makes the BigDecimal constructor throw NumberFormatException. The
 * last five methods test a string by pattern, by whether it parses as a double, or by repeated
 * characters.
 */
package com.evnovik.bestwealth.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {
	private static BigDecimal mHundred = new BigDecimal("100");
	private static DecimalFormat mFormat = new DecimalFormat("0.00");
	private static BigDecimal mWanYuan = new BigDecimal("10000");
	private static BigDecimal mOne = new BigDecimal("1");
	
	public static String formatFee(String fee) {
		if (!StringUtil.isEmpty(fee)) {
			BigDecimal b = new BigDecimal(fee).multiply(mHundred);
			// A zero remainder after dividing by one means a whole value, printed through
			// setScale(0) with no decimals; otherwise stripTrailingZeros and toPlainString keep
			// only significant digits without exponent form. Example: "0.02" scales to 2.00 and
			// prints "2"; "0.015" scales to 1.500 and prints "1.5".
			if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
				fee = b.setScale(0, BigDecimal.ROUND_DOWN).toString();
			else 
				fee = b.stripTrailingZeros().toPlainString();
		}
		return fee;
	}
	
	public static String formatMaxProfitRatio(String ration) {
		if (!StringUtil.isEmpty(ration)) {
			BigDecimal b = new BigDecimal(ration);
			// Unscaled: "12.50" prints "12.5" and "8.0" prints "8".
			if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
				ration = b.setScale(0, BigDecimal.ROUND_DOWN).toString();
			else 
				ration = b.stripTrailingZeros().toPlainString();
		}
		return ration;
	}
	
	public static String formatFeeReservedDecimal(String fee) {
		if (!StringUtil.isEmpty(fee)) {
			BigDecimal b = new BigDecimal(fee).multiply(mHundred);
			// Rounds half up to two places and always prints two decimals: "0.12345" becomes
			// 12.345, then "12.35".
			fee = mFormat.format(b.setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		return fee;
	}
	
	public static String formatNetValue(String netValue) {
		if (!StringUtil.isEmpty(netValue)) {
			// Subtracts one before scaling, so "1.0523" prints "5.23" and "0.98" prints "-2".
			BigDecimal b = new BigDecimal(netValue).subtract(BigDecimal.ONE).multiply(mHundred);
			if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
				netValue = b.setScale(0, BigDecimal.ROUND_DOWN).toString();
			else 
				netValue = b.stripTrailingZeros().toPlainString();
		}
		return netValue;
	}

    public static String formatFen(String fen) {
        if (!StringUtil.isEmpty(fen)) {
            // Two divisions, by 100 and then by 10000: "123450000" prints "123.45".
            BigDecimal b = new BigDecimal(fen).divide(mHundred, BigDecimalUtil.unnecessary()).divide(mWanYuan, BigDecimalUtil.unnecessary());
            if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
                fen = b.setScale(0, BigDecimal.ROUND_DOWN).toString();
            else
                fen = b.stripTrailingZeros().toPlainString();
        }
        return fen;
    }
	
    public static String formatYuan(String yuan, String[] currency) {
        if (!StringUtil.isEmpty(yuan)) {
            BigDecimal b = new BigDecimal(yuan).divide(mWanYuan, BigDecimalUtil.unnecessary());
            // After the first division, values below 10000 take currency[0], and larger ones are
            // divided again and take currency[1]. Example: "50000000" gives "5000" plus
            // currency[0]; "150000000" gives 15000, then "1.5" plus currency[1].
            if (b.compareTo(mWanYuan) < 0) {
            	if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
            		yuan = b.setScale(0, BigDecimal.ROUND_DOWN).toString() + currency[0];
            	else
            		yuan = b.stripTrailingZeros().toPlainString() + currency[0];
            } else {
            	b = b.divide(mWanYuan, BigDecimalUtil.unnecessary());
            	if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
            		yuan = b.setScale(0, BigDecimal.ROUND_DOWN).toString() + currency[1];
            	else
            		yuan = b.stripTrailingZeros().toPlainString() + currency[1];
            }
        }
        return yuan;
    }

	public static String formatWan(String wan, String[] currency) {
		if (!StringUtil.isEmpty(wan)) {
			BigDecimal b = new BigDecimal(wan);
			// Same split without the first division: "25000" gives "2.5" plus currency[1].
			if (b.compareTo(mWanYuan) < 0) {
				if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
					wan = b.setScale(0, BigDecimal.ROUND_DOWN).toString() + currency[0];
				else
					wan = b.stripTrailingZeros().toPlainString() + currency[0];
			} else {
				b = b.divide(mWanYuan, BigDecimalUtil.unnecessary());
				if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
					wan = b.setScale(0, BigDecimal.ROUND_DOWN).toString() + currency[1];
				else
					wan = b.stripTrailingZeros().toPlainString() + currency[1];
			}
		}
		return wan;
	}

    public static String formatYuanWithNo2Yiyuan(String yuan) {
        if (!StringUtil.isEmpty(yuan)) {
            BigDecimal b = new BigDecimal(yuan).divide(mWanYuan, BigDecimalUtil.unnecessary());
            if (b.divideAndRemainder(mOne)[1].compareTo(BigDecimal.ZERO) == 0)
                yuan = b.setScale(0, BigDecimal.ROUND_DOWN).toString();
            else
                yuan = b.stripTrailingZeros().toPlainString();
        }
        return yuan;
    }
    
    public static boolean isContainCharacter(String str){
    	boolean flag = true;
    	try {
    		// True only when Double.valueOf parses str; null or any other exception yields false.
    		Double.valueOf(str).doubleValue();
		} catch (Exception e) {
			flag = false;
		}
    	return flag;
    } 
    
    public static boolean isMatch(String str) {//所有
    	// Examples: "abc123" and "" give true; "abc", "123" and "___" give false.
    	return !isWord(str) && !isNumber(str) && !isXhx(str);
    }
    
    public static boolean isWord(String str){//字母
    	return str.matches("[a-zA-Z]+");
    }
    
    public static boolean isNumber(String str){//数字
    	return str.matches("^\\d+$");
    }
    
    public static boolean isXhx(String str){//下划线
    	return str.matches("[_]+");
    }

	/**
	 * 校验密码是否重复
	 */
    public static boolean isSame(String str){
    	boolean flag = false;
    	// str must be non-empty, since charAt(0) throws on ""; "1111" gives true, and "1121"
    	// returns false at index 2.
    	char f = str.charAt(0);
    	for (int i = 0; i < str.length(); i++) {
			if (f != str.charAt(i)) {
				return flag;
			}
		}
    	flag = true;
    	return flag;
    }

}
