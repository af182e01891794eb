/*
 * Serializable wrapper around a list of exchange posts; each body carries only string fields,
 * several of which ExchangeAdapter shows per row.
 */
package com.evnovik.bestwealth.exchange;

import java.io.Serializable;
import java.util.List;

public class ExchangeBean implements Serializable{

	 
	public List<body> body;
	public static class body{
		 
		public String talkID;
		public String title;
		public String createTime;
		public String responseNumber;
		public String uper;
		public String pageView;
		public String  type;
		public String icon;
		
	}
}
