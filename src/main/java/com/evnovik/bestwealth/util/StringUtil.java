/*
 * Static string helpers: null-or-empty checks, splitting a query string into a key/value map,
 * UTF-8 Base64 encoding and decoding, masking the middle of phone numbers, mapping certification
 * status codes to display text, and building random upper-case alphanumeric strings. The methods
 * share no state except the read-only UTF_8 name and the chars table. isEmpty is the common guard
 * that isUrl here, and UrlUtil and ToShareUtils elsewhere, build on.
 */
package com.evnovik.bestwealth.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StringUtil {

	public static final String UTF_8 = "utf-8";
	/**
	 * 返回字串是不是为空
	 * @param src
	 * @return
	 */
	public static boolean isEmpty(String src){
		// Null and zero length both count as empty, but a string of spaces does not.
		return src == null || src.length() == 0;
	}
	
	/**
	 * 判断是不是链接
	 * @param src
	 * @return
	 */
	public static boolean isUrl(String src){
		// Only the prefix is checked, so both http and https pass, as does any text that starts
		// with those four letters.
		return !StringUtil.isEmpty(src) && src.startsWith("http");
	}

	/**
	 * 获取URL链接的参数
	 * @param params
	 */
	public static Map<String,String> getUrlParams(String params){
		Map<String,String> param = new HashMap<>();
		if (!isEmpty(params)){
			// Pairs without exactly one '=' are dropped, so "a=1&b&c=2=3&d=" gives only {a=1}.
			// Values are not URL-decoded, and a repeated key keeps its last value.
			String[] mparams = params.split("&");
			for (int i=0;i<mparams.length;i++){
				String[] item = mparams[i].split("=");
				if (item.length == 2){
					param.put(item[0],item[1]);
				}
			}
		}
		return param;
	}


	/**
	 * 获取字符的Base64编码
	 * @param passData
	 * @return
	 */
	public static String getEncode(String passData){
		byte[] tmpPass = null;
		try {
			tmpPass = passData.getBytes(UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The DEFAULT flag wraps long output into lines and ends it with a newline.
		return new String(Base64.encode(tmpPass,Base64.DEFAULT));
	}

	/**
	 * 获取字符的解码
	 * @param decodeData
	 * @return
	 */
	public static String getDecode(String decodeData){
		byte[] data = null;
		String encoded = null;
		if (decodeData != null) {
			try {
				// Malformed Base64 input or a charset failure is printed and leaves the result
				// null, the same as a null argument.
				data = Base64.decode(decodeData.getBytes(), Base64.DEFAULT);
				encoded = new String(data, UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encoded;
	}

	/**
	 * 格式化手机 1361***5678
	 * @param phone
	 * @return
	 */
	public static String formatPhone(String phone){
		if(phone == null){
			return "";
		}

		String result = "";

		int len = phone.length();
		List<String> list = new ArrayList<String>();

		String tmp = "";
		char ch;
		// Chunks end at indexes 3 and 6 and at the last character. For example, "13612345678"
		// splits into "1361", "234" and "5678", and the second chunk is replaced by three
		// asterisks to give "1361***5678".
		for (int i = 0; i < len; i++) {
			ch = phone.charAt(i);
			tmp += ch;

			if (i == 3) {
				list.add(tmp);
				tmp = "";
			} else if (i == 6) {
				list.add(tmp);
				tmp = "";
			} else if (i == len - 1) {
				list.add(tmp);
				tmp = "";
			}
		}
		len = list.size();
		String tmp2 = "";
		for (int i = 0; i < len; i++) {
			if (i == 1) {
				tmp2 += "***";
			} else {
				tmp2 += list.get(i);
			}
		}
		result = tmp2;
		return result;
	}

	/**
	 * 格式化手机 136****5678
	 * @param phone
	 * @return
	 */
	public static String formatPhone2(String phone){
		if(phone == null){
			return "";
		}

		String result = "";

		int len = phone.length();
		List<String> list = new ArrayList<String>();

		String tmp = "";
		char ch;
		// Chunks end at indexes 2 and 6. For example, "13612345678" splits into "136", "1234" and
		// "5678", and the middle chunk becomes four asterisks to give "136****5678".
		for (int i = 0; i < len; i++) {
			ch = phone.charAt(i);
			tmp += ch;

			if (i == 2) {
				list.add(tmp);
				tmp = "";
			} else if (i == 6) {
				list.add(tmp);
				tmp = "";
			} else if (i == len - 1) {
				list.add(tmp);
				tmp = "";
			}
		}
		len = list.size();
		String tmp2 = "";
		for (int i = 0; i < len; i++) {
			if (i == 1) {
				tmp2 += "****";
			} else {
				tmp2 += list.get(i);
			}
		}
		result = tmp2;
		return result;
	}


	/**
	 *  -1：未认证
	 *  0：等待审核
	 *  1：通过审核
	 *  2：未通过审核
	 */
	public static String getJobCertificationStatus(String jsonStr){
		String result = "";
		// equals is called on the literal, so null input is accepted. Any code other than the four
		// listed, including null, maps to an empty string.
		if ("0".equals(jsonStr)){
			result = "等待审核";
		} else if ("1".equals(jsonStr)){
			result = "通过审核";
		} else if ("2".equals(jsonStr)){
			result = "未通过审核";
		} else if ("-1".equals(jsonStr)){
			result = "未认证";
		} else{
			result = "";
		}
		return result;
	}

	/**
	 * 认证状态的提示
	 *  -1：未认证
	 *  0：等待审核
	 *  1：通过审核
	 *  2：未通过审核
	 */
	public static String getJobCertificationTips(String jsonStr,String cardName,boolean isCard){
		String result = "";
		// cardName is inserted into the prompts for codes -1 and 1. For code 2, isCard chooses
		// which set of rejection reasons is shown. Unknown codes yield an empty string.
		if ("-1".equals(jsonStr)){
			result = "请上传"+cardName+",我们会在一个工作日内完成审核。";
		} else if ("1".equals(jsonStr)){
			result = "恭喜您已经通过"+cardName+"认证!";
		} else if ("2".equals(jsonStr)){
			if (isCard){
				result = "未通过审核原因：上传的图片不清晰 "+"/上传的图片不是名片/上传的名片跟实名认证名称不符，请重新上传!";
			} else{
				result = "未通过审核原因：上传的图片不清晰 "+"/上传的图片不是AFP/CFP证书/上传的AFP/CFP证书跟实名认证名称不符，请重新上传!";
			}
		} else if ("0".equals(jsonStr)){
			result = "我们会在一个工作日内完成审核,请耐心等待!";
		} else{
			result = "";
		}
		return result;
	}

	/**
	 * 随机字符的取值范围
	 */
	private static final char[] chars = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
			'X', 'Y', 'Z' };

	/**
	 * 生成指定长度的随机数字字母串
	 * @param length
	 * @return
	 */
	public static String generateMixed(int length) {
		StringBuffer sb = new StringBuffer();
		Random ra = null;
		// Each character is drawn uniformly from the 36 entries of chars. A length of zero or less
		// returns an empty string.
		for (int i = 0; i < length; i++) {
			ra = new Random();
			sb.append(chars[ra.nextInt(chars.length)]);
		}
		return sb.toString();
	}

}
