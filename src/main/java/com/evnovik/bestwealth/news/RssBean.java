/*
 * Holds one RSS entry as five public strings, each with a plain getter and setter. Nothing here
 * checks, trims or converts the values, so the date stays as whatever text was stored.
 */
package com.evnovik.bestwealth.news;

/**
 * 订阅文章：一条RSS条目，存于 cache1 表。pid 为所属订阅源ID，mark 为"1"时已读
 */
public class RssBean {

	public String pid;
	public String title;
	public String link;
	public String date;
	public String mark;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
