/*
 * Reply holder combining a body with a command status, a list of message strings and a boolean
 * status.
 */
package com.evnovik.bestwealth.index.bean;

import java.util.List;

public class YYjebean {

	public Info body;
	/* 提示信息 */
	public List<String> messages;

	public boolean status;

	public class Info {

		// 1：成功
		public String commandStatus;

	}
}
