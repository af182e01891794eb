/*
 * Gson target for the registration reply; GrzcFragment reads only commandStatus.
 */
package com.evnovik.bestwealth.activity.login;

public class RegistBean {
	public Info body;
	public class Info {
		public String messages;
		public String commandStatus;
	}

}
