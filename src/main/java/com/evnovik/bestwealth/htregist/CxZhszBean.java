/*
 * Holds account records, each with an ID, holder name, bank name, bank number and default flag.
 */
package com.evnovik.bestwealth.htregist;

import java.util.List;

/*
 * 查询账户设置
 */

public class CxZhszBean {
	public List<body> body;
	public static class body{
		public String accountID;
		public String accountName;
		public String bankName;
		public String bankNumber;
		public String isDefault;

	}
}
