/*
 * Gson target for the subscription grid, where body holds one Info per cell.
 */
package com.evnovik.bestwealth.news;

import java.util.List;

public class DyrBean {
	public List<Info> body;
	public static class Info {
		public String id;
		public String title;
		public String imgUrl;
		public String url;
	}
}
