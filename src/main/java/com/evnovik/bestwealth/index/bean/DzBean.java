/*
 * Reply holder whose body carries a command status string and a message.
 */
package com.evnovik.bestwealth.index.bean;

public class DzBean {

	public Info body;

	public class Info {
		public String commandStatus;
		public String msg;
	}

}
