/*
 * Holds mailing-address records; TwoYJActivity treats an isDefault of "1" as the preselected
 * address.
 */
package com.evnovik.bestwealth.htregist;

import java.util.List;

/**
 * 查询邮寄地址
 *
 */
public class CxYjdzBean {
	public List<body> body;
	public static class body{
		public String id;
		public String addressID;
		public String name;
		public String phone;
		public String address;
		public String isDefault;

	}
}
