/*
 * Gson model for request 1010, whose body carries pageCount and productList items of picture,
 * title and url.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class CpygBean {

	public Info body;
	public static class Info {
		public String pageCount;
		public List<Product> productList;

	}
	public static class Product {
		public String picture;
		public String title;
		public String url;
	}
}
