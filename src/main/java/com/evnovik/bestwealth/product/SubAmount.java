/*
 * Serializable record of one sub-product's subscription limits, sent inside CpddBean. All four
 * fields are public strings with setters, and only type has a getter.
 */
package com.evnovik.bestwealth.product;

import java.io.Serializable;

/**
 * 子产品认购额度，随预约单（CpddBean）传给预约页
 */
public class SubAmount implements Serializable {

	/**
	 * A fixed version id keeps the serialized form readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id 子产品ID
	 */
	public String id;
	/**
	 * type 子产品名称
	 */
	public String type;
	/**
	 * beginningShare 起投金额
	 */
	public String beginningShare;
	/**
	 * maxTotalShare 子产品总规模（万元），"-1" 为不限
	 */
	public String maxTotalShare;

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBeginningShare(String beginningShare) {
		this.beginningShare = beginningShare;
	}

	public void setMaxTotalShare(String maxTotalShare) {
		this.maxTotalShare = maxTotalShare;
	}

}
