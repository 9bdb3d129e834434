package com.sydabex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norroza.makeupgirl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void listsAnAssetFolder() {
		assertEquals(Arrays.asList("lipstick1.png", "lipstick2.png"), AndroidUtil.getAssetFiles(context, "ingame/lipstick"));
		assertArrayEquals(new String[] { "BG1.png", "BG2.png" },
				AndroidUtil.getAssetFilesAsArray(context, "ingame/background"));
	}

	@Test
	public void readsAnAssetWholeAsUtf8() throws Exception {
		String expected = new String(Files.readAllBytes(Paths.get("src/main/assets/ingame/slide.png")),
				StandardCharsets.UTF_8);
		assertEquals(expected, AndroidUtil.getAssetAsString(context, "ingame/slide.png"));
		assertNull(AndroidUtil.getAssetAsString(context, "ingame/missing.txt"));
	}

	@Test
	public void readsStringResourceAndMacAddress() {
		assertEquals("Makeup Girl", AndroidUtil.getResouce(context, R.string.app_name));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("0a:1b:2c:3d:4e:5f", AndroidUtil.getMacAddress(context));
	}
}
