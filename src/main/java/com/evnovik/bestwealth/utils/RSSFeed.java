package com.evnovik.bestwealth.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of an RSS feed, in document order.
 */
public class RSSFeed {

	private List<RSSItem> items = new ArrayList<RSSItem>();

	public void addItem(RSSItem item) {
		items.add(item);
	}

	public RSSItem getItem(int location) {
		return items.get(location);
	}

	/**
	 * One map per item, in the same order as getItem, with the keys "title" and "pubdate".
	 */
	public List<Map<String, Object>> getAllItemsForListView() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (RSSItem item : items) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", item.getTitle());
			map.put("pubdate", item.getPubDate());
			data.add(map);
		}
		return data;
	}
}
