/*
 * Static helpers for product screens. They build analytics URLs and share event keys from ids,
 * format a maximum raise amount, choose a status badge drawable and compute fundraising progress
 * as a whole percentage. No method keeps state; the only shared value is the constant 100 used by
 * getProcess.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.util.BaseHelper;
import com.evnovik.bestwealth.util.BigDecimalUtil;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;

import java.math.BigDecimal;

/**
 * 产品 Helper
 * 
 */
public class ProductHelper extends BaseHelper {

	/**
	 * Analytics Url
	 * 
	 * @return String
	 */
	public static String getAnalyticsUrl() {
		return "https://www.sample-finance.example/product";
	}

	/**
	 * Analytics Detail Url
	 * 
	 * @return String
	 */
	public static String getAnalyticsDetailUrl(long providerId,
			long productId) {
		// The ids are joined onto a fixed base with "/" in provider-then-product order.
		return "https://www.sample-finance.example/product/" + providerId + "/"
				+ productId;
	}

	/**
	 * 分享事件KEY
	 * 
	 * @return String
	 */
	public static String getShareEvent(long productId) {
		// The product id is appended to a fixed prefix, e.g. id 42 gives "1-0-0---0-42".
		return "1-0-0---0-" + productId;
	}

	/**
	 * @param maxTotalShare 人民币金额
	 * @return 空值返回"--"，负数返回不限
	 */
	public static String getHandleMaxTotalShare(Context mContext,
			String maxTotalShare) {
		// An empty value returns "--", and a negative one returns the "unlimited" string, e.g.
		// "-1". A zero or positive value such as "500000" is formatted by NumberUtil.formatYuan
		// with unit names from the rmb_unit array. A non-empty value that is not a number makes
		// the BigDecimal constructor throw NumberFormatException.
		if (StringUtil.isEmpty(maxTotalShare)) {
			return "--";
		} else {
			BigDecimal b = new BigDecimal(maxTotalShare);
			if (b.compareTo(BigDecimal.ZERO) < 0) {
				return mContext.getString(R.string.unlimited);
			} else {
				return NumberUtil.formatYuan(maxTotalShare,
						mContext.getResources().getStringArray(R.array.rmb_unit));
			}
		}
	}

	/**
	 * @param maxTotalShare 人民币金额
	 * @return 空值返回"--"，负数返回不限
	 */
	public static String getHandleMaxTotalShareWithWann(Context mContext,
			String maxTotalShare) {
		// Same rules as getHandleMaxTotalShare, except that zero or positive values are formatted
		// by NumberUtil.formatWan.
		if (StringUtil.isEmpty(maxTotalShare)) {
			return "--";
		} else {
			BigDecimal b = new BigDecimal(maxTotalShare);
			if (b.compareTo(BigDecimal.ZERO) < 0) {
				return mContext.getString(R.string.unlimited);
			} else {
				return NumberUtil.formatWan(maxTotalShare,
						mContext.getResources().getStringArray(R.array.rmb_unit));
			}
		}
	}

	/**
	 * 获取产品状态背景
	 * 
	 * @param sellStatusSort
	 * @param sellStatus
	 * @param isOpenDay
	 * @return
	 */
	public static int getStateResId(int sellStatusSort, int sellStatus,
			boolean isOpenDay) {
		// Stays 0 when sellStatusSort is not 1 to 4, so callers get no drawable for other values.
		// For example, sort 1 with status 9 gives the closed badge, sort 1 with any other status
		// gives on sale, and sort 2 with isOpenDay false gives the open-season badge.
		int resId = 0;
		if (sellStatusSort == 1) {
			if (sellStatus == 9) {
				resId = R.drawable.ic_close_account_bg;// 已清盘
			} else {
				resId = R.drawable.ic_sale_bg;// 在售
			}
		} else if (sellStatusSort == 2) {
			if (isOpenDay) {
				resId = R.drawable.ic_open_day_bg;// 开放日
			} else {
				resId = R.drawable.ic_open_season_bg;// 开放期
			}
		} else if (sellStatusSort == 3) {
			resId = R.drawable.ic_warm_up_bg;// 预热中
		} else if (sellStatusSort == 4) {
			resId = R.drawable.ic_established_bg;// 成立
		}
		return resId;
	}

	// 一百
	private static BigDecimal mHundred = new BigDecimal("100");

	/**
	 *
	 * 获取产品募集进度
	 *
	 *
	 * @param maxTotalShare
	 * @param unraisedScale
	 * @return
	 */
	public static String getProcess(BigDecimal maxTotalShare,
			BigDecimal unraisedScale) {
		String process = null;
		// Raised fraction times 100, truncated. For max 1000 and unraised 250: 750 / 1000 = 0.75,
		// times 100 = 75.00, which becomes "75". Because the result is rounded down, a 99.9% raise
		// shows "99", not "100".
		BigDecimal b = maxTotalShare.subtract(unraisedScale);
		b = b.divide(maxTotalShare, BigDecimalUtil.halfDown());
		b = b.multiply(mHundred);
		b = b.setScale(0, BigDecimal.ROUND_DOWN);
		process = b.toString();
		return process;
	}

}
