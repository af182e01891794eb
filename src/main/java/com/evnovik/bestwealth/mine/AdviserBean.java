/*
 * Holds one bank account, set only through the constructor and read through getters; changing a
 * value means building a new instance.
 */
package com.evnovik.bestwealth.mine;

/**
 * 顾问费收款账户：一条 5003 回复里的银行账户。isDefault 为"1"时是默认账户
 */
public class AdviserBean {

	private String accountID;
	/**
	 * A String keeps the digits exactly as given, including leading zeros that a number type would
	 * drop.
	 */
	private String bankNumber;
	private String bankName;
	private String isDefault;
	private String accountName;

	public AdviserBean(String accountID, String bankNumber, String bankName, String isDefault,
			String accountName) {
		this.accountID = accountID;
		this.bankNumber = bankNumber;
		this.bankName = bankName;
		this.isDefault = isDefault;
		this.accountName = accountName;
	}

	public String getAccountID() {
		return accountID;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getAccountName() {
		return accountName;
	}
}
