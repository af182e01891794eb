/*
 * Parses an RSS document with SAX callbacks into an RSSFeed. Text collects in one buffer that is
 * reset at each start tag. Inside an open item, end tags copy the trimmed text into the item, and
 * the item's own end tag adds it to the feed; elements outside any item, such as the channel
 * title, are skipped.
 */
package com.evnovik.bestwealth.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the title, link and pubDate of every item of an RSS feed.
 */
public class RSSHandler extends DefaultHandler {

	private RSSFeed feed = new RSSFeed();
	private RSSItem item;
	private StringBuilder text = new StringBuilder();

	public RSSFeed getFeed() {
		return feed;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("item".equals(name(localName, qName))) {
			item = new RSSItem();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one element's text into several chunks, so the chunks are appended rather
		// than assigned.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = name(localName, qName);
		if (item == null) {
			return;
		}
		if ("item".equals(name)) {
			feed.addItem(item);
			item = null;
		} else if ("title".equals(name)) {
			item.setTitle(text.toString().trim());
		} else if ("link".equals(name)) {
			item.setLink(text.toString().trim());
		} else if ("pubDate".equals(name)) {
			item.setPubDate(text.toString().trim());
		}
	}

	private static String name(String localName, String qName) {
		// A parser that is not namespace-aware can pass an empty localName, so the qualified name
		// is used instead.
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
