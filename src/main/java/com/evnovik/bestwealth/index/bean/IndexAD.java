/*
 * Reply holder whose body is a list of entries, each with a title, picture link, type and link.
 */
package com.evnovik.bestwealth.index.bean;

import java.util.List;

public class IndexAD {

	public List<Info> body;

	public static class Info {

		public String name; // 广告标题
		public String picture; // 广告图片链接
		public String type; // 广告类型
		public String url; // 链接
	}

}
