/*
 * Holds a product list response: body carries a page of CpInfo rows and a page count, all kept as
 * strings.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

/**
* @describe 类的描述:产品bean
*/

public class ProductBean {
	public Info body;
	public static class Info
	{
		/**
		 * ProductAdapter reads each row's names, rates, flags and progress from these entries.
		 */
		public List<CpInfo> dataList;
		
		public String pageCount;
	}
	public static class CpInfo
	{
		/**
		 * 产品id
		 */
		public String id;
		
		/**
		 * 简要名称
		 */
		public String shortName;
		/**
		 * 归属平台
		 */
		public String providerID;
		
		/**
		 * Shown in the adapter's "from" field.
		 */
		public String investCategoryName;
		
		public String investCategoryID;
		
		/**
		 * 存续期
		 */
		public String deadLine;
		
		/**
		 * Shown as it is in the adapter's rate field.
		 */
		public String profitRatio;
		
		/**
		 * Shown in the adapter's fxtype field.
		 */
		public String withInterest;
		
		/** 是否显示顾问费*/
		public String isDisplayCommission;
		
		/** 顾问费*/
		public String commission;
		
		/**累计资金入账比例*/
		public String progress;
		
		/**热销推荐排序*/
		public String hotSaleSort;
		
		/**热销限时排序*/
		public String promotionSort;
		
		/**是否自营项目*/
		public String isSelf;
		
		/**图片路径*/
		public String productImage;
		
		/**项目的最大份数*/
		public String maxTotalShare;
	}
}
