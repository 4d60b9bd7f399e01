/*
 * Fills the online offers with two ads, one with only a URL and one with only a package, then
 * opens SmartListActivity. It checks the list rows, what a tap on each row starts, and that
 * id_btn_no finishes the screen.
 */
package com.selvolor.app.wallpaper.mylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.rallevik.app.uninstaller.R;
import com.selvolor.app.wallpaper.OnlineParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SmartListActivityTest {
	/**
	 * %d takes the index, and %1$d reuses that same argument, so index 1 gives title T1 and slogan
	 * S1. The two %s then take url and pkgName in order.
	 */
	private static final String AD = "{\"title\":\"T%d\",\"slogan\":\"S%1$d\",\"url\":\"%s\",\"pkgName\":\"%s\",\"icon\":\"file:///missing/s.png\"}";

	@Test
	public void listsOffersAndOpensThemAndCloses() throws Exception {
		OnlineParams.set("ad_datas", "{\"push\":[" + String.format(AD, 1, "http://127.0.0.1/a", "") + ","
				+ String.format(AD, 2, "", "p.two") + "]}");
		SmartListActivity activity = Robolectric.buildActivity(SmartListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.id_lv_offer);
		// setup has laid out the list, so both rows exist as child views.
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < 2; i++) {
			assertEquals("T" + (i + 1), ((TextView) list.getChildAt(i).findViewById(R.id.id_tv_title)).getText());
			assertEquals("S" + (i + 1), ((TextView) list.getChildAt(i).findViewById(R.id.id_tv_desc)).getText());
		}
		// The URL-only ad opens MoreAppListActivity with pushUrl, while the package-only ad opens
		// its market details page.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreAppListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://127.0.0.1/a", started.getStringExtra("pushUrl"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("market://details?id=p.two", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.id_btn_no).performClick();
		assertTrue(activity.isFinishing());
	}
}
