package com.evnovik.bestwealth.news;

import java.util.List;

/**
 * Gson target for request 1004: one page of news items of a category.
 */
public class NewsBean {

	public Info body;

	/**
	 * Gson fills body.informationList by field name, so field names must match the JSON keys.
	 */
	public static class Info {
		public List<informationList> informationList;

		public static class informationList {
			public String informationID;
			public String title;
			public String summary;
			public String source;
			public String createTime;
		}
	}

}
