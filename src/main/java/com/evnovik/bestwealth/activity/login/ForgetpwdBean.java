/*
 * Gson target for the reset reply: body holds commandStatus and returnMessage.
 */
package com.evnovik.bestwealth.activity.login;

public class ForgetpwdBean {

	public Info body;

	public static class Info {

		public String commandStatus;

		public String returnMessage;

	}

}
