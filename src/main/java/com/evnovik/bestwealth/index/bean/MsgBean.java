/*
 * Gson maps add-adviser replies onto this class, and AddNewAdviserActivity treats
 * body.commandStatus "1" as success.
 */
package com.evnovik.bestwealth.index.bean;

public class MsgBean {

	public Info body;

	public class Info {
		// 1：成功
		public String commandStatus;
	}
}
