/*
 * Holds a parsed reply with a status flag, message strings and a list of Info records, each
 * describing one product by id, type name, amount, payout time, profit ratio and related codes.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class CpdzBean {
	
	public boolean status;
	public List<Info> body;
	public String[] messages;
	
	/**
	 * Every field is a String, so amounts and ratios stay exactly as the server sent them.
	 */
	public static class Info{
		public String remarks;
		public String id;
		public String advice;
		public String classIfyID;
		public String amount;//总额
		public String payableTime;//发放时间
		public String expires;
		public String expiresName;
		public String capitalInvestment;
		public String capitalInvestmentName;
		public String profitRatio;//收益率
		public String profitPreference;
		public String profitPreferenceName;
		public String classIfyName;//类型名称
		public String status;
	}
	
	
}
