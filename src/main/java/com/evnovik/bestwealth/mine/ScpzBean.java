/*
 * Holds one payment proof, set only through the constructor and read through getters.
 */
package com.evnovik.bestwealth.mine;

/**
 * 打款凭证：一条 5018 回复里的凭证。全部为空串的一条是末尾的"添加凭证"格子
 */
public class ScpzBean {

	private String orderNumber;
	/**
	 * proofAmount 打款金额
	 */
	private String proofAmount;
	private String proofTime;
	/**
	 * showProofFileUrl 凭证图片地址
	 */
	private String showProofFileUrl;
	/**
	 * Also empty in the trailing "add proof" entry, so code that needs an order id must tell that
	 * entry apart first.
	 */
	private String orderId;

	public ScpzBean(String orderNumber, String proofAmount, String proofTime, String showProofFileUrl,
			String orderId) {
		this.orderNumber = orderNumber;
		this.proofAmount = proofAmount;
		this.proofTime = proofTime;
		this.showProofFileUrl = showProofFileUrl;
		this.orderId = orderId;
	}

	public String getProofAmount() {
		return proofAmount;
	}

	public String getProofTime() {
		return proofTime;
	}

	public String getShowProofFileUrl() {
		return showProofFileUrl;
	}

	public String getOrderId() {
		return orderId;
	}
}
