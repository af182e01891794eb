/*
 * Gson target for the login reply; every flag is kept as a string and compared with "true" by the
 * caller.
 */
package com.evnovik.bestwealth.activity.login;

public class LoginBean {
	public info body;

	public static class info {
		public String isLoginOK;
		public String loginOK;
		public String account;
		public String message;
		public String accountType;
		public String name;
		public String mobilePhone; 
		public String isVIP;
	}
}
