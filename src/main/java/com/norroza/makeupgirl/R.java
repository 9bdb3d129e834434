package com.norroza.makeupgirl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

	public static final class anim {
		public static final int push_up_in=0x7f040000;
		public static final int push_up_out=0x7f040001;
	}
	public static final class attr {
		/** <p>Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb".
<p>This is a private symbol.
		  @attr name com.admob.android.ads:backgroundColor
		*/
		public static final int backgroundColor=0x7f010000;
		/** 

			    For example "cats never/died find me/never dogs".  <i>Optional</i>.
			   <p>This is a private symbol.
		  @attr name com.admob.android.ads:keywords
		*/
		public static final int keywords=0x7f010003;
		/** <p>Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb".
<p>This is a private symbol.
		  @attr name com.admob.android.ads:primaryTextColor
		*/
		public static final int primaryTextColor=0x7f010001;
		/** <p>An int.  Zero means the feature is disabled.
<p>This is a private symbol.
		  @attr name com.admob.android.ads:refreshInterval
		*/
		public static final int refreshInterval=0x7f010004;
		/** <p>Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb".
<p>This is a private symbol.
		  @attr name com.admob.android.ads:secondaryTextColor
		*/
		public static final int secondaryTextColor=0x7f010002;
	}
	public static final class drawable {
		public static final int button_back_focus=0x7f020000;
		public static final int button_back_normal=0x7f020001;
		public static final int button_back_selector=0x7f020002;
		public static final int button_background_focus=0x7f020003;
		public static final int button_background_normal=0x7f020004;
		public static final int button_background_selector=0x7f020005;
		public static final int button_camera_focus=0x7f020006;
		public static final int button_camera_normal=0x7f020007;
		public static final int button_camera_selector=0x7f020008;
		public static final int button_cheek_focus=0x7f020009;
		public static final int button_cheek_normal=0x7f02000a;
		public static final int button_cheek_selector=0x7f02000b;
		public static final int button_clear_focus=0x7f02000c;
		public static final int button_clear_normal=0x7f02000d;
		public static final int button_clear_selector=0x7f02000e;
		public static final int button_clothes_focus=0x7f02000f;
		public static final int button_clothes_normal=0x7f020010;
		public static final int button_clothes_selector=0x7f020011;
		public static final int button_earrings_focus=0x7f020012;
		public static final int button_earrings_normal=0x7f020013;
		public static final int button_earrings_selector=0x7f020014;
		public static final int button_email_focus=0x7f020015;
		public static final int button_email_normal=0x7f020016;
		public static final int button_email_selector=0x7f020017;
		public static final int button_eye_focus=0x7f020018;
		public static final int button_eye_normal=0x7f020019;
		public static final int button_eye_selector=0x7f02001a;
		public static final int button_eyeshadow_focus=0x7f02001b;
		public static final int button_eyeshadow_normal=0x7f02001c;
		public static final int button_eyeshadow_selector=0x7f02001d;
		public static final int button_facebook_focus=0x7f02001e;
		public static final int button_facebook_normal=0x7f02001f;
		public static final int button_facebook_selector=0x7f020020;
		public static final int button_hair_accesories_focus=0x7f020021;
		public static final int button_hair_accesories_normal=0x7f020022;
		public static final int button_hair_accesories_selector=0x7f020023;
		public static final int button_hair_focus=0x7f020024;
		public static final int button_hair_normal=0x7f020025;
		public static final int button_hair_selector=0x7f020026;
		public static final int button_lipstick_focus=0x7f020027;
		public static final int button_lipstick_normal=0x7f020028;
		public static final int button_lipstick_selector=0x7f020029;
		public static final int button_mascara_focus=0x7f02002a;
		public static final int button_mascara_normal=0x7f02002b;
		public static final int button_mascara_selector=0x7f02002c;
		public static final int button_necklace_focus=0x7f02002d;
		public static final int button_necklace_normal=0x7f02002e;
		public static final int button_necklace_selector=0x7f02002f;
		public static final int button_refresh_focus=0x7f020030;
		public static final int button_refresh_normal=0x7f020031;
		public static final int button_refresh_selector=0x7f020032;
		public static final int button_twitter_focus=0x7f020033;
		public static final int button_twitter_normal=0x7f020034;
		public static final int button_twitter_selector=0x7f020035;
		public static final int icon=0x7f020036;
		public static final int when_ads_isnotavailable=0x7f020037;
	}
	public static final class id {
		public static final int button_ads_isnotavailable=0x7f080004;
		public static final int button_ads_isnotavailable_sharing=0x7f08000e;
		public static final int button_back=0x7f08000a;
		/** Button clear dress
		     */
		public static final int button_clear_all=0x7f080001;
		public static final int button_email=0x7f08000d;
		public static final int button_facebook=0x7f08000b;
		public static final int button_rotate=0x7f080006;
		public static final int button_take_photo=0x7f080002;
		public static final int button_twiter=0x7f08000c;
		public static final int button_twitter_login_upload=0x7f080011;
		public static final int edittext_twitter_password=0x7f080010;
		public static final int edittext_twitter_username=0x7f08000f;
		public static final int frame_layout_ads=0x7f080003;
		public static final int galery_item_picker=0x7f080007;
		public static final int game_board=0x7f080000;
		public static final int imageview_item=0x7f080008;
		public static final int imageview_preview=0x7f080009;
		public static final int linearlayout_item_picker=0x7f080005;
	}
	public static final class layout {
		public static final int in_game_layout=0x7f030000;
		public static final int item_switcher=0x7f030001;
		public static final int item_type_layout=0x7f030002;
		public static final int main=0x7f030003;
		public static final int radio_item=0x7f030004;
		public static final int sharing_layout=0x7f030005;
		public static final int twitter_login_dialog=0x7f030006;
	}
	public static final class raw {
		public static final int camera=0x7f050000;
		public static final int tab=0x7f050001;
	}
	public static final class string {
		public static final int app_name=0x7f060001;
		public static final int hello=0x7f060000;
	}
	public static final class style {
		/** Progress dialog progresing
		     */
		public static final int ProgressDialog=0x7f070001;
		public static final int SharingDialog=0x7f070000;
	}
	public static final class styleable {
		/** Attributes that can be used with a com_admob_android_ads_AdView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td/></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td>

			    For example "cats never/died find me/never dogs".  <i>Optional</i>.
			   <p>This is a private symbol.</td></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com.admob.android.ads:primaryTextColor}</code></td><td/></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td/></tr>
       <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com.admob.android.ads:secondaryTextColor}</code></td><td/></tr>
       </table>
       @see #com_admob_android_ads_AdView_backgroundColor
       @see #com_admob_android_ads_AdView_keywords
       @see #com_admob_android_ads_AdView_primaryTextColor
       @see #com_admob_android_ads_AdView_refreshInterval
       @see #com_admob_android_ads_AdView_secondaryTextColor
     */
		public static final int[] com_admob_android_ads_AdView={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004
		};
		/**
		  <p>This symbol is the offset where the {@link com.admob.android.ads#backgroundColor}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


		  <p>Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb".
<p>This is a private symbol.
		  @attr name com.admob.android.ads:backgroundColor
		*/
		public static final int com_admob_android_ads_AdView_backgroundColor=0;
		/**
		  <p>This symbol is the offset where the {@link com.admob.android.ads#keywords}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


		  <p>

			    For example "cats never/died find me/never dogs".  <i>Optional</i>.
			   <p>This is a private symbol.
		  @attr name com.admob.android.ads:keywords
		*/
		public static final int com_admob_android_ads_AdView_keywords=3;
		/**
		  <p>This symbol is the offset where the {@link com.admob.android.ads#primaryTextColor}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


		  <p>Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb".
<p>This is a private symbol.
		  @attr name com.admob.android.ads:primaryTextColor
		*/
		public static final int com_admob_android_ads_AdView_primaryTextColor=1;
		/**
		  <p>This symbol is the offset where the {@link com.admob.android.ads#refreshInterval}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


		  <p>An int.  Zero means the feature is disabled.
<p>This is a private symbol.
		  @attr name com.admob.android.ads:refreshInterval
		*/
		public static final int com_admob_android_ads_AdView_refreshInterval=4;
		/**
		  <p>This symbol is the offset where the {@link com.admob.android.ads#secondaryTextColor}
		  attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


		  <p>Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb".
<p>This is a private symbol.
		  @attr name com.admob.android.ads:secondaryTextColor
		*/
		public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
	}
}
