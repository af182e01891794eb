/*
 * Gson model for a product detail reply. body groups account details, share amounts, attachments,
 * agreement text, extra name-value pairs, and product and sub-product records. Gson fills each
 * nested class field by field from JSON keys of the same name, and any key absent from the reply
 * leaves its field null.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class CpxqBean {

	public Info body;
	/**
	 * Any of these lists or objects is null when the reply omits its key, so callers check before
	 * use.
	 */
	public static class Info {
		public ProductAccount productAccount;
		public List<SubAmount> subAmountList;
		public List<Attachment> attachmentList;
		public ProductAgreement productAgreement;
		public List<Additional> additionalList;
		public List<SubProductInfo> subProductInfoList;
		public List<ProductInfo> productInfoList;

	}
	/**
	 * Every value here and in the sibling classes is a String, so callers parse whatever they need
	 * as a number.
	 */
	public static class ProductAccount {
		public String account;
		public String accountBank;
		public String accountContent;
		public String accountName;
	}
	/**
	 * Pairs such as amount and amountDisplay are separate fields, and each is filled only from its
	 * own JSON key.
	 */
	public static class SubAmount {
		public String id;
		public String type;
		public String maxTotalShareDisplay;
		public String beginningShare;
		public String productID;
		public String amount;
		public String beginningShareDisplay;
		public String preProgress;
		public String progress;
		public String maxTotalShare;
		public String amountDisplay;
		public String orderAmount;
		public String orderAmountDisplay;
	}
	public static class Attachment {
		public String id;
		public String fileName;
		public String fileUrl;
		public String title;
		public String downloadPermission;
		public String productID;
	}
	public static class ProductAgreement {
		public String check;
		public String productAgrement;
		public String checkAgrement;
	}
	/**
	 * Free-form name and value pairs, kept in the order of the JSON array.
	 */
	public static class Additional {
		public String name;
		public String value;
	}
	public static class SubProductInfo {
		public String commission;
		public String maxShareThreshold;
		public String minShareThreshold;
		public String profitRatio;
		public String orgCommission;
		public String subProductID;
	}
	/**
	 * One entry per element of productInfoList; fields missing for an entry stay null.
	 */
	public static class ProductInfo {
		public String progress;
		public String providerID;
		public String beginningShare;
		public String hotSaleSort;
		public String investAmountDisplay;
		public String incrementalShareDisplay;
		public String investCategoryID;
		public String maxTotalShare;
		public String incrementalShare;
		public String shortName;
		public String id;
		public String isSelf;
		public String investCategoryName;
		public String classIfyID;
		public String maxTotalShareDisplay;
		public String isDisplayCommission;
		public String name;
		public String preProgress;
		public String withInterest;
		public String promotionSort;
		public String classIfyName;
		public String payAmount;
		public String isTotalShare;
		public String productImage;
		public String payAmountDisplay;
		public String raiseFinishTime;
		public String raiseStartTime;
	}

}
