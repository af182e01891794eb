/*
 * Gson target for the order detail reply. The top-level JSON key body maps to Info, and each
 * public field takes the value of the JSON key with the same name, so renaming a field drops that
 * value. Every class here implements Serializable, which lets DetailActivity put the proof list
 * into a fragment Bundle.
 */
package com.evnovik.bestwealth.mine;

import java.io.Serializable;
import java.util.List;

public class DetailBean  implements Serializable {

	public Info body;
	public static class Info implements Serializable{
		
		public String accountType;
		/**
		 * Null when the reply has no proofList, and a null here makes the addAll call in
		 * DetailActivity throw.
		 */
		public List<proofList> proofList;
		public String shareDisplay;
		public String subProductID;
		public String commissionRatio;
		public String allowCancelOrder;
		public String investAmountDisplay;
		public String id;
		public String maBankNumber;
		public String docPhoneDisplay;
		public String clientName;
		public String allowUploadProof;
		public String IDCardTypeName;
		public String allowApplyContract;
		public String maBankName;
		public String predictShare;
		public String docContact;
		public String orderNumber;
		public String maAccount;
		public String IDCard;
		public String productShortName;
		public String investAmount;
		public String tradeStatus;
		public String payAmount;
		public String accountInfo;
		public String orderTime;
		public String docAddress;
		public String allowModifyCustomer;
		public String share;
		public String memberAccountID;
		public String productID;
		public String allowModifyAmount;
		public String tradeStatusName;
		public String payAmountDisplay;
		public String allowModifyProof;
		public String progressStatus;

		/**
		 * Gson picks this class from the element type of the list, so the class name itself is
		 * never matched against the JSON.
		 */
		public static class proofList implements Serializable {
			public String proofID;
			public String proofAmount;
			public String proofTime;
			public String proofStatus;
			public String proofRemark;
			public String proofFileUrl;
			public String showProofFileUrl;
		}
	}
}
