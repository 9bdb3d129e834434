package com.sydabex.news;

/**
 * One item of the news feed.
 */
public class News {
	/**
	 * A field stays null, or 0, when its element is missing from the feed.
	 */
	public int id;
	public String title;
	public String text;
}
