package com.sydabex.makeupgirl.app;

public class R {

	public static final com.norroza.makeupgirl.R.anim anim = new com.norroza.makeupgirl.R.anim();
	public static final com.norroza.makeupgirl.R.attr attr = new com.norroza.makeupgirl.R.attr();
	public static final com.norroza.makeupgirl.R.drawable drawable = new com.norroza.makeupgirl.R.drawable();
	public static final com.norroza.makeupgirl.R.id id = new com.norroza.makeupgirl.R.id();
	public static final com.norroza.makeupgirl.R.layout layout = new com.norroza.makeupgirl.R.layout();
	public static final com.norroza.makeupgirl.R.raw raw = new com.norroza.makeupgirl.R.raw();
	public static final com.norroza.makeupgirl.R.string string = new com.norroza.makeupgirl.R.string();
	public static final com.norroza.makeupgirl.R.style style = new com.norroza.makeupgirl.R.style();
	public static final com.norroza.makeupgirl.R.styleable styleable = new com.norroza.makeupgirl.R.styleable();

}
