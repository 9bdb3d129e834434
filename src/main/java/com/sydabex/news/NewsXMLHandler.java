/*
 * Downloads the news feed over HTTP and turns each item element into a News object with a SAX
 * parser. getNews makes a fresh handler on each call, so neither the list nor the element state
 * carries over between fetches. startElement clears the text buffer and opens a News for each
 * item, and characters gathers the text. endElement stores the trimmed text in the open item's
 * title or text, and adds the item to the list when the item closes.
 */
package com.sydabex.news;

import android.util.Log;

import com.sydabex.utility.HTTPClientUtil;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the news feed, items of the form &lt;item id="3"&gt;&lt;title/&gt;&lt;text/&gt;&lt;/item&gt;.
 */
public class NewsXMLHandler extends DefaultHandler {
	public static final String NEWS_URL = "http://makeup.example/news.xml";

	private ArrayList<News> news = new ArrayList<News>();
	private News current;
	private StringBuilder chars = new StringBuilder();

	/**
	 * Downloads and parses the feed; the list is empty when the feed can't be had.
	 */
	public static ArrayList<News> getNews() {
		NewsXMLHandler handler = new NewsXMLHandler();
		String xml = HTTPClientUtil.getString(NEWS_URL);
		if (xml != null) {
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
			} catch (Exception e) {
				Log.w("NewsXMLHandler", "Unreadable news feed", e);
			}
		}
		return handler.news;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		chars.setLength(0);
		if ("item".equals(qName)) {
			current = new News();
			current.id = Integer.parseInt(attributes.getValue("id"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("title".equals(qName)) {
			current.title = chars.toString().trim();
		} else if ("text".equals(qName)) {
			current.text = chars.toString().trim();
		} else if ("item".equals(qName)) {
			news.add(current);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		chars.append(ch, start, length);
	}
}
