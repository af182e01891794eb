/*
 * Holds one address, set only through the constructor and read through getters; changing a value
 * means building a new instance.
 */
package com.evnovik.bestwealth.mine;

/**
 * 收件地址：一条 5001 回复里的地址。isDefault 为"1"时是默认地址
 */
public class AddressBean {

	private String name;
	private String address;
	private String phone;
	/**
	 * A String, so test it with "1".equals(...) rather than as a number.
	 */
	private String isDefault;
	private String addressID;

	public AddressBean(String name, String address, String phone, String isDefault, String addressID) {
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.isDefault = isDefault;
		this.addressID = addressID;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getAddressID() {
		return addressID;
	}
}
