/*
 * Gson target for the reservation (1008) response read by Yuyue1Activity.
 */
package com.evnovik.bestwealth.product;

public class YyddBean {
	public boolean status;
	public Info body;
	
	
	static public class Info{
		public String orderID;
		public String commandStatus;
	}
	
}
