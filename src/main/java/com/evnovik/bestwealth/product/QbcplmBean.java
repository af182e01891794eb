/*
 * Gson model of the 1001 reply: body lists categories, each with an id and a display name.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class QbcplmBean {
	 public static class Lm{
		 public String id;
		 public String name;
	 }
	 public List<Lm> body;
}
