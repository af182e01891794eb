/*
 * Gson target for the paged order-list reply: a top-level pageCount and a body whose orderList
 * holds one entry per order, every field of it a string. Keys missing from the JSON leave their
 * fields null, so body or orderList can be null after parsing.
 */
package com.evnovik.bestwealth.mine;

import java.util.List;

public class MyDdBean {
	public int pageCount;
	public Info body;
	
	public static class Info{
		
		
		public List<orderList> orderList;
		
		public static class orderList{
			public String id;//订单id
			public String providerID;
			public String productShortName;//预约产品名称
			public String productID;
			public String payAmount;
			public String investAmount;//预约金额
			public String investAmountDisplay;//预约金额
			public String isRemittance;//是否已汇款
			public String orderNumber;//订单编号
			public String orderTime;//订单日期
			public String tradeStatus;
			public String tradeStatusName;//订单描述
			public String allowModifyAmount;
			public String allowModifyProof;
			public String allowUploadProof;
			public String orderOprAllow;
			public String memberID;
			public String clientNameDisplay;
			public String allowModifyCustomer;
			public String allowApplyContract;
			public String allowCancelOrder;
			
		}
		
	}

}
