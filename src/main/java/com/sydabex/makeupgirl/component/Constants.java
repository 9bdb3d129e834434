/*
 * Holds constants shared across the game: item type codes, asset paths under the ingame folder,
 * the Facebook app id, Twitter credentials, and the 640x960 artwork size. GameBoard reads the type
 * codes as drawing order and uses the artwork size to scale and place items.
 */
package com.sydabex.makeupgirl.component;

public interface Constants {

	/**
	 * GameBoard.onDraw reads the items map by these codes from 0 up to 12, so a lower code is
	 * painted first and ends up underneath; keys above 12 are not drawn by that loop.
	 */
	public static final int TYPE_BACKGROUND = 0;
	public static final int TYPE_DEFAULT_GIRL = 1;
	public static final int TYPE_CLOTHES = 2;
	public static final int TYPE_NECKLACE = 3;
	public static final int TYPE_LIPSTICK = 4;
	public static final int TYPE_BLUSHON = 5;
	public static final int TYPE_EYECOLOR = 6;
	public static final int TYPE_EYESHADOW = 7;
	public static final int TYPE_MASCARA = 8;
	public static final int TYPE_HAIR = 9;
	public static final int TYPE_HAIR_ACCESORIES = 10;
	public static final int TYPE_EARRING = 11;
	public static final int TYPE_SLIDE_INSTRUCTION = 12;

	public static final String EXTRA_IMAGE = "extra_image";
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	/**
	 * The trailing slash means each path below joins to a form such as ingame/background.
	 */
	public static final String PATH_INGAME = "ingame/";
	public static final String PATH_BACKGROUND = PATH_INGAME + "background";
	public static final String PATH_CLOTHES = PATH_INGAME + "clothes";
	public static final String PATH_NECKLACE = PATH_INGAME + "necklace";
	public static final String PATH_LIPSTICK = PATH_INGAME + "lipstick";
	public static final String PATH_BLUSHON = PATH_INGAME + "blushon";
	public static final String PATH_EYECOLOR = PATH_INGAME + "eyecolor";
	public static final String PATH_EYESHADOW = PATH_INGAME + "eyeshadow";
	public static final String PATH_MASCARA = PATH_INGAME + "mascara";
	public static final String PATH_HAIR = PATH_INGAME + "hair";
	public static final String PATH_HAIR_ACCESORIES = PATH_INGAME + "hair-accesories";
	public static final String PATH_EARRING = PATH_INGAME + "earring";
	public static final String PATH_SLIDE_INSTRUCTION = PATH_INGAME + "slide.png";
	public static final String PATH_DEFAULT_GIRL = PATH_INGAME + "defaultgirl.png";
	
	public static final String TWITTER_CONSUMER_KEY = "";
	public static final String TWITTER_CONSUMER_SECRET = "";
	
	public static final String TWITTER_TOKEN = "";
	public static final String TWITTER_TOKEN_SECRET = "";
	
	/**
	 * Item rects are measured in this 640x960 artwork space, and GameBoard multiplies them by its
	 * ratio.
	 */
	public static final int ARTWORK_ORIGINAL_WIDTH = 640;
	public static final int ARTWORK_ORIGINAL_HEIGHT = 960;
	
}
