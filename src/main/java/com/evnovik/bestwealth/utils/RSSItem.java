/*
 * Holds one feed entry's title, link and publication date as strings; each field starts empty, so
 * a missing element never reads as null.
 */
package com.evnovik.bestwealth.utils;

/**
 * One item of an RSS feed.
 */
public class RSSItem {

	private String title = "";
	private String link = "";
	private String pubDate = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
