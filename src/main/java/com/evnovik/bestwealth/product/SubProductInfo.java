/*
 * Serializable holder for a sub-product's id and its minimum and maximum per-person share, all
 * kept as strings behind plain getters and setters.
 */
package com.evnovik.bestwealth.product;

import java.io.Serializable;

/**
 * 产品信息实体类
 */
public class SubProductInfo implements Serializable {

	/**
	 * Explicit version id; Java serialization checks it on reading, so changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * subProductID 子产品ID
	 */
	public String subProductID;
	/**
	 * 最小个人份额
	 */
	public String minShareThreshold;
	/**
	 * maxShareThreshold 最大个人份额
	 */
	public String maxShareThreshold;

	public String getSubProductID() {
		return this.subProductID;
	}

	public void setSubProductID(String subProductID) {
		this.subProductID = subProductID;
	}

	public String getMinShareThreshold() {
		return this.minShareThreshold;
	}

	public void setMinShareThreshold(String minShareThreshold) {
		this.minShareThreshold = minShareThreshold;
	}

	public String getMaxShareThreshold() {
		return this.maxShareThreshold;
	}

	public void setMaxShareThreshold(String maxShareThreshold) {
		this.maxShareThreshold = maxShareThreshold;
	}

}
