/*
 * Gson model for the event list response; each Info becomes one row.
 */
package com.evnovik.bestwealth.index;

import java.util.List;

public class EventsBean {
	
	public List<Info> body;
	public static class Info{
		public String datetime;
		public String picture;
		public String name;
		public String url;
	}
}
