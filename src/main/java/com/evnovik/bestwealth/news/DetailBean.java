/*
 * Gson target for an information-detail response, where body wraps a list of entries.
 */
package com.evnovik.bestwealth.news;

import java.util.List;

public class DetailBean {

	/**
	 * 资讯详情类，包含title、content、createTime、summary
	 */

	public Info body;

	public static class Info {
		public List<informationList> informationList;

		/**
		 * Gson matches JSON keys to field names, so the field name informationList is what
		 * matters, not this class's name.
		 */
		public static class informationList {
			public String title;
			public String content;
			public String summary;
			public String createTime;
			public String type;
			public String source;
			public String informationID;
		}
	}

}
