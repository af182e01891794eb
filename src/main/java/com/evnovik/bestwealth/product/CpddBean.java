/*
 * Carries a booking from the product detail screen to the booking screen as one Serializable
 * object. Limits and amounts travel as text, not numbers. Most scalar fields have only setters, so
 * readers take them straight from the public fields.
 */
package com.evnovik.bestwealth.product;

import java.io.Serializable;
import java.util.List;

/**
 * 预约单：产品详情页填好后放进Intent（"cpdd"）交给预约页
 */
public class CpddBean implements Serializable {

	/**
	 * The fixed version id lets a stored or passed instance be read back as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * isTotalShare 为"1"时按父产品总规模限额，否则按所选子产品的规模
	 */
	public String isTotalShare;
	/**
	 * maxTotalShare 父产品总规模（万元），"-1" 为不限
	 */
	public String maxTotalShare;
	/**
	 * incrementalShare 递增金额
	 */
	public String incrementalShare;
	public String account;
	/**
	 * productId 父产品ID
	 */
	public String productId;
	/**
	 * Writing this object serializes these lists with it. That throws NotSerializableException if
	 * the list or any of its elements is not Serializable.
	 */
	public List<SubAmount> subAmountList;
	public List<SubProductInfo> subProductInfoList;

	public void setIsTotalShare(String isTotalShare) {
		this.isTotalShare = isTotalShare;
	}

	public void setMaxTotalShare(String maxTotalShare) {
		this.maxTotalShare = maxTotalShare;
	}

	public void setIncrementalShare(String incrementalShare) {
		this.incrementalShare = incrementalShare;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public List<SubAmount> getSubAmountList() {
		return this.subAmountList;
	}

	public void setSubAmountList(List<SubAmount> subAmountList) {
		this.subAmountList = subAmountList;
	}

	public List<SubProductInfo> getSubProductInfoList() {
		return this.subProductInfoList;
	}

	public void setSubProductInfoList(List<SubProductInfo> subProductInfoList) {
		this.subProductInfoList = subProductInfoList;
	}

}
