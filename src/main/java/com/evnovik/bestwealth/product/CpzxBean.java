/*
 * Gson model for a product question list: body holds pageCount and productQuestion entries, each
 * pairing a question with its reply, asker and times.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class CpzxBean {

	public Info body;
	public static class Info {
		public List<Zxxq> productQuestion;
		public String pageCount;
	}
	public static class Zxxq {
		public String portrait;
		public String questionID;
		public String reply;
		public String question;
		public String replyID;
		public String replyTime;
		public String accountDIS;
		public String askTime;
		public String name;
	}
}
