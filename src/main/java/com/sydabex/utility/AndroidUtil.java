/*
 * Wraps Android asset, resource and Wi-Fi lookups in static helpers, most of which catch
 * exceptions and report failure through their return value instead of throwing.
 */
package com.sydabex.utility;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public class AndroidUtil {
	
	public static String[] getAssetFilesAsArray(Context context,String path){
		String[] result=null;
		try{
			// Any failure, such as a path that cannot be listed, leaves the result null.
			result=context.getAssets().list(path);
		}catch (Exception e) {
			
		}
		return result;
	}
	public static String getAssetAsString(Context context,String assetFile){
		String result=null;
		try{
			// Opening or reading the asset can throw; the exception is swallowed and null is
			// returned.
			result=IOUtil.getStreamContentAsUTF8String(context.getAssets().open(assetFile));
		}catch (Exception e) {
			
		}
	
		return result;
		
	}
	
	public static ArrayList<String> getAssetFiles(Context context,String path){
		// Unlike the array variant, failure yields an empty list, so callers can iterate without a
		// null check.
		ArrayList<String> result=new ArrayList<String>();
		try{
	        String []files=context.getAssets().list(path);
	        for(int i=0;i<files.length;i++)
	        	result.add(files[i]);
		}catch (Exception e) {
			
		}
		return result;
		
	}
	public  static String getResouce(Context  context, int id) {
		return context.getResources().getString(id);
	}

	private static final String DEFAULT_MAC_ADDRESS = "";

	/**
	 * Gets the Wi-Fi mac address from WifiManager, or DEFAULT_MAC_ADDRESS if it is not available.
	 * 
	 * @param context
	 * @return
	 */
	public static final String getMacAddress(final Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInf = wifiMan.getConnectionInfo();

		String macAddress = wifiInf.getMacAddress();

		// A null address from WifiInfo is swapped for the default constant, so this method does
		// not return null.
		macAddress = (macAddress == null) ? DEFAULT_MAC_ADDRESS : macAddress;

		return macAddress;
	}
}
