/*
 * Gson-shaped holder for a reply that carries an account, a phone number and a command status.
 */
package com.evnovik.bestwealth.activity.login;

public class LosingBean1 {
	public Info body;
	public class Info {
		public String account;

		public String mobilePhone;

		public String commandStatus;
	}

}
