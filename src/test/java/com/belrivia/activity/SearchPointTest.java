package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;

import stubserver.StubServer;

/** Picking a place (SearchPoint, which nothing in the app opens): saved addresses and the POI search. */
@RunWith(RobolectricTestRunner.class)
public class SearchPointTest {

	private static View row(ListView list, int i) {
		ShadowLooper.idleMainLooper();
		return list.getChildAt(i).findViewById(R.id.savelinear);
	}

	private static String text(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.savetext)).getText().toString();
	}

	@Test
	public void listSaveAndDeleteSavedAddresses() {
		StubServer server = TestSupport.startServer();
		TestSupport.signIn("13800000000", "123456");
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("localCity", 0).edit().putString("shiId", "11010000").commit();
		PoiSearch.addPoi("北京", "中关村广场", new LatLng(39.9836, 116.3162));
		Intent open = new Intent(app, SearchPoint.class).putExtra("city_name", "北京").putExtra("LOCATION", "中关村");
		SearchPoint screen = Robolectric.buildActivity(SearchPoint.class, open).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.searchList);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		int saved = "海淀区中关村大街1号".equals(text(list, 0)) ? 0 : 1;

		row(list, saved).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(() -> server.query("SELECT * FROM INI_SCDZ WHERE N_DIZHIID = 1").isEmpty());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("中关村广场", text(list, 0));

		row(list, 0).performClick();
		TestSupport.waitUntil(() -> !server.query("SELECT * FROM INI_SCDZ").isEmpty());
		List<Map<String, Object>> rows = server.query("SELECT DEPT_ID, N_SHIID, V_DIZHINAME, N_LONGITUDE, N_LATITUDE FROM INI_SCDZ");
		assertEquals(10, rows.get(0).get("DEPT_ID"));
		assertEquals(11010000, rows.get(0).get("N_SHIID"));
		assertEquals("中关村广场", rows.get(0).get("V_DIZHINAME"));
		assertEquals(116.3162, ((Number) rows.get(0).get("N_LONGITUDE")).doubleValue(), 1e-4);
		assertEquals(39.9836, ((Number) rows.get(0).get("N_LATITUDE")).doubleValue(), 1e-4);
		Intent shops = shadowOf(screen).getNextStartedActivity();
		assertEquals(DataListPage.class.getName(), shops.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		SearchPoint again = Robolectric.buildActivity(SearchPoint.class, new Intent(app, SearchPoint.class)).setup().get();
		ListView savedList = (ListView) again.findViewById(R.id.searchList);
		TestSupport.waitUntil(() -> savedList.getAdapter().getCount() == 1);
		assertEquals("中关村广场", text(savedList, 0));
	}
}
