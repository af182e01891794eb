package com.evnovik.bestwealth.product;

/**
* @describe 
类的描述: 装着佣金等信息的bean
*/

public class GwfBean {
	/**
	 * The body object of the response; rate and commission values are kept as strings.
	 */
	public Info body;

	public static class Info
	{
		/**费率*/
		public String commissionRatio;
		/**佣金*/
		public String amountCommission;
		/**佣金的显示*/
		public String amountCommissionDisplay;
		
	}
	
}
