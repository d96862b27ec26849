package com.gs.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belrivia.activity.DingDanXingQing;
import com.belrivia.activity.MainTabActivity_NEW;
import com.belrivia.activity.PrintXiaoPiaoActivity;
import com.belrivia.activity.R;
import com.belrivia.activity.TestSupport;
import com.belrivia.activity.XiuGaiCaiDan;
import com.gs.baidu.util.Located;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;
import com.gs.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import cn.zenvavan.service.WeiposService;
import stubserver.StubServer;

/** The home screen's map, order and turnover tabs, the order detail and its state changes, location upload. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		LocationClient.setDeviceLocation(39.9843, 116.3107, "北京", "北京", "海淀", "海淀区中关村大街1号");
		// Android binds the POS terminal's device service for the app; under Robolectric the test hands over its binder.
		Application app = RuntimeEnvironment.getApplication();
		ComponentName pos = new ComponentName(app, WeiposService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("cn.zenvavan.service.WEIPOS_SERVICE").setComponent(pos), pos,
				Robolectric.buildService(WeiposService.class).create().get().onBind(null));
	}

	private MainTabActivity_NEW home() {
		TestSupport.signIn("13800000000", "123456");
		return Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
	}

	private View tab(MainTabActivity_NEW home, int radio, int fragment) {
		home.findViewById(radio).performClick();
		return home.getSupportFragmentManager().findFragmentById(fragment).getView();
	}

	private DingDanXingQing detail(Intent intent) {
		DingDanXingQing d = Robolectric.buildActivity(DingDanXingQing.class, intent).setup().get();
		TestSupport.waitUntil(() -> d.findViewById(R.id.xiangqing_id).getVisibility() == View.VISIBLE);
		return d;
	}

	private DingDanXingQing detail(String id) {
		return detail(new Intent(RuntimeEnvironment.getApplication(), DingDanXingQing.class).putExtra("ddid", id));
	}

	private Object order(String column, int id) {
		return server.query("SELECT " + column + " FROM INI_DINGDAN WHERE N_DINGDANID = ?", id).get(0).get(column);
	}

	@Test
	public void mapTabShowsOpenOrdersAndTapOpensDetail() {
		MainTabActivity_NEW home = home();
		View tab = home.getSupportFragmentManager().findFragmentById(R.id.fragement_map).getView();
		BaiduMap map = ((MapView) tab.findViewById(R.id.map)).getMap();
		Map<String, Marker> orders = new TreeMap<>();
		TestSupport.waitUntil(() -> {
			for (Marker m : map.getMarkers())
				if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("ddid"))
					orders.put(m.getExtraInfo().getString("ddid"), m);
			return orders.size() == 3;
		});
		assertEquals("[1002, 1003, 1007]", orders.keySet().toString());
		map.performMarkerClick(orders.get("1002"));
		DingDanXingQing detail = detail(shadowOf(home).getNextStartedActivity());
		assertEquals("1002", ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
		// 48 + 2 packing + 5 delivery - 5 discount, and 3 more below the shop's free-delivery threshold of 60
		assertEquals("53.0", ((TextView) detail.findViewById(R.id.order_ZJ)).getText().toString());

		// 3D tilts the map, and the next tap lays it flat again.
		tab.findViewById(R.id.map_3d).performClick();
		assertEquals(-60, map.getMapStatus().overlook, 0);
		tab.findViewById(R.id.map_3d).performClick();
		assertEquals(0, map.getMapStatus().overlook, 0);
	}

	@Test
	public void orderTabListsByStateSearchesByAddressAndDeletesFinished() {
		MainTabActivity_NEW home = home();
		View tab = tab(home, R.id.radio_two, R.id.fragement_dingdan);
		TextView unprocessed = tab.findViewById(R.id.radio_xz), accepted = tab.findViewById(R.id.randio_yjd);
		TestSupport.waitUntil(() -> tab.findViewById(R.id.dingDanList_sell) != null);
		XListView list = tab.findViewById(R.id.dingDanList_sell);
		// Project APP_GSKJ_LPDC opens on in-store orders: 1006 only.
		TestSupport.waitUntil(() -> rows(list) == 1);
		assertEquals("未处理(1)", unprocessed.getText().toString());
		tab.findViewById(R.id.waimaidingdan).performClick();
		TestSupport.waitUntil(() -> rows(list) == 2);
		assertEquals("未处理(2)", unprocessed.getText().toString());
		assertEquals("已接单(2)", accepted.getText().toString());
		assertEquals("学院路30号", text(list, 2, R.id.tv_order_dz2));

		EditText address = tab.findViewById(R.id.maintop_edt_search);
		tab.findViewById(R.id.maintop_btn_search).performClick();
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		address.setText("学院路");
		tab.findViewById(R.id.maintop_btn_search).performClick();
		TestSupport.waitUntil(() -> rows(list) == 1);
		assertEquals("1份", text(list, 1, R.id.tv_order_fs2));
		shadowOf(list).performItemClick(1);
		assertEquals("1002", shadowOf(home).getNextStartedActivity().getStringExtra("ddid"));

		address.setText("");
		tab.findViewById(R.id.radio_ywc).performClick();
		TestSupport.waitUntil(() -> tab.findViewById(R.id.dingDanList_sell2) != null);
		XListView finished = tab.findViewById(R.id.dingDanList_sell2);
		TestSupport.waitUntil(() -> rows(finished) == 2);
		finished.getOnItemLongClickListener().onItemLongClick(finished, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dingdan_delete_ok_btn).performClick();
		TestSupport.waitUntil(() -> rows(finished) == 1);
		assertEquals(1, order("N_DELETED", 1004));
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2; // less the header and the footer
	}

	private static String text(ListView list, int position, int view) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	@Test
	public void acceptingPrintsTheReceiptAndStartsLocation() {
		MainTabActivity_NEW home = home();
		Context app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
		PrintXiaoPiaoActivity printers = Robolectric.buildActivity(PrintXiaoPiaoActivity.class).setup().get();
		shadowOf((ListView) printers.findViewById(R.id.print_devices)).performItemClick(0);
		UtilTool.storeString(app, "FENSHU", "2"); // copies, as Install stores them
		int printed = WeiposService.printed().size();

		DingDanXingQing detail = detail("1002");
		TestSupport.tap(detail.findViewById(R.id.detial_jd));
		TestSupport.waitUntil(() -> WeiposService.printed().size() > printed);
		assertEquals(9, order("N_DDZTID", 1002));
		assertEquals(2, order("ACCEPT_USERID", 1002));
		String receipt = WeiposService.printed().get(printed);
		assertTrue(receipt, receipt.startsWith("单号：1002\n") && receipt.contains("水煮鱼"));
		String bluetooth = new String(PrintXiaoPiaoActivity.mBTService.getWritten(), Charset.forName("GBK"));
		assertEquals(2, bluetooth.split("单号：1002").length - 1);
		List<String> started = new ArrayList<>();
		for (Intent s; (s = shadowOf(detail).getNextStartedService()) != null;)
			started.add(s.getComponent().getClassName());
		assertTrue(started.toString(), started.contains(Located.class.getName()));

		// 打印小票 prints it again on both printers, with the copies set.
		TestSupport.tap(detail.findViewById(R.id.tv_dayinxiaopiao));
		assertEquals(WeiposService.printed().get(printed), WeiposService.printed().get(printed + 1));
		bluetooth = new String(PrintXiaoPiaoActivity.mBTService.getWritten(), Charset.forName("GBK"));
		assertEquals(4, bluetooth.split("单号：1002").length - 1);
	}

	@Test
	public void rejectingAndCancellingGoThroughTheConfirmation() {
		home();
		DingDanXingQing detail = detail("1002");
		TestSupport.tap(detail.findViewById(R.id.detial_cannel));
		assertEquals(4, order("N_DDZTID", 1002));
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dingdan_cancel_ok_btn));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals(2, order("N_DDZTID", 1002));

		DingDanXingQing accepted = detail("1007");
		TestSupport.tap(accepted.findViewById(R.id.detial_cannel1));
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dingdan_cancel_ok_btn));
		TestSupport.waitUntil(accepted::isFinishing);
		assertEquals(2, order("N_DDZTID", 1007));
	}

	@Test
	public void completingAnAcceptedOrder() {
		home();
		DingDanXingQing detail = detail("1007");
		TestSupport.tap(detail.findViewById(R.id.detial_over));
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals(8, order("N_DDZTID", 1007));
	}

	@Test
	public void anOrderAcceptedByAnotherNamesTheAccepter() {
		home();
		DingDanXingQing taken = detail("1003");
		assertEquals("已被李配送接单", ShadowToast.getTextOfLatestToast());
		assertFalse(taken.findViewById(R.id.detial_jd).isShown() || taken.findViewById(R.id.detial_over).isShown());
		DingDanXingQing open = detail("1002");
		server.update("UPDATE INI_DINGDAN SET N_DDZTID = 9, ACCEPT_USERID = 3, ACCEPT_USERNAME = '李配送'"
				+ " WHERE N_DINGDANID = 1002"); // meanwhile
		TestSupport.tap(open.findViewById(R.id.detial_jd));
		TestSupport.waitUntil(() -> "李配送已接单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, order("ACCEPT_USERID", 1002));
	}

	/** The dish editor of order 1007 (水煮鱼 x1, 米饭 x2), opened from its detail. */
	private XiuGaiCaiDan editDishes(Map<String, View> rows) {
		DingDanXingQing detail = detail("1007");
		TestSupport.tap(detail.findViewById(R.id.btn_xiugai));
		XiuGaiCaiDan edit = Robolectric.buildActivity(XiuGaiCaiDan.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		ListView items = edit.findViewById(R.id.xiugailist);
		for (int i = 0; i < items.getChildCount(); i++) {
			View row = items.getChildAt(i);
			rows.put(((TextView) row.findViewById(R.id.tv_shangpingname)).getText().toString(), row);
		}
		return edit;
	}

	private String quantities() {
		return server.query("SELECT N_SHUL FROM INI_DINGDAN_SP WHERE N_DINGDANID = 1007 ORDER BY N_GUANXIID").toString();
	}

	@Test
	public void changingDishQuantitiesStopsAtZero() {
		home();
		Map<String, View> rows = new HashMap<>();
		XiuGaiCaiDan edit = editDishes(rows);
		for (int i = 0; i < 3; i++)
			rows.get("米饭").findViewById(R.id.btdown).performClick();
		assertEquals("0", ((TextView) rows.get("米饭").findViewById(R.id.edText)).getText().toString());
		rows.get("水煮鱼").findViewById(R.id.btup).performClick();
		edit.findViewById(R.id.btn_tijiao).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[{N_SHUL=2}, {N_SHUL=0}]", quantities());
	}

	@Test
	public void dishChangesUnchangedOrBeyondTheOrderAreNotMade() {
		home();
		XiuGaiCaiDan unchanged = editDishes(new HashMap<>());
		unchanged.findViewById(R.id.btn_tijiao).performClick();
		assertTrue(unchanged.isFinishing());

		Map<String, View> rows = new HashMap<>();
		XiuGaiCaiDan edit = editDishes(rows);
		server.update("UPDATE INI_DINGDAN_SP SET N_SHUL = 1 WHERE N_GUANXIID = 11"); // meanwhile
		rows.get("米饭").findViewById(R.id.btdown).performClick();
		rows.get("米饭").findViewById(R.id.btdown).performClick();
		edit.findViewById(R.id.btn_tijiao).performClick();
		TestSupport.waitUntil(() -> "数量太大不够移除！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("[{N_SHUL=1}, {N_SHUL=1}]", quantities());
	}

	@Test
	public void turnoverTabShowsTheComputedFigures() {
		View tab = tab(home(), R.id.radio_three, R.id.fragement_money);
		TextView total = tab.findViewById(R.id.tv_total_yye_money), accepted = tab.findViewById(R.id.tv_week_jdsl);
		TestSupport.waitUntil(() -> accepted.getText().toString().endsWith("单"));
		// Completed order 1004: 2 x (28 + 1 packing) + 2 x 2 + 5 delivery; profit 2 x 4.
		assertEquals("67", total.getText().toString());
		assertEquals("8", ((TextView) tab.findViewById(R.id.tv_total_lr_money)).getText().toString());
		assertEquals("3单", accepted.getText().toString());
	}

	@Test
	public void turnoverTabLoggedOutShowsZerosWithoutAsking() {
		TestSupport.startApp();
		MainTabActivity_NEW home = Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
		View tab = tab(home, R.id.radio_three, R.id.fragement_money);
		assertEquals("0", ((TextView) tab.findViewById(R.id.tv_total_yye_money)).getText().toString());
		assertEquals("0", ((TextView) tab.findViewById(R.id.tv_week_jdsl)).getText().toString());
		assertNull(ProgressUtil.pd); // a request would show its progress
	}

	@Test
	public void locatedUploadsOnlyMovesOfMoreThan50m() {
		TestSupport.signIn("13800000000", "123456");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each upload is done when its fix is
		Robolectric.buildService(Located.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("116.3107,39.9843", position());
		LocationClient.setDeviceLocation(39.9847, 116.3107, "北京", "北京", "海淀", "海淀区中关村大街1号"); // 44 m north
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // past the next fix
		assertEquals("116.3107,39.9843", position());
		LocationClient.setDeviceLocation(39.9848, 116.3107, "北京", "北京", "海淀", "海淀区中关村大街2号"); // 56 m
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("116.3107,39.9848", position());
	}

	private String position() {
		Object[] p = server.query("SELECT N_LONGITUDE, N_LATITUDE FROM USER_USERS WHERE USER_ID = 2").get(0).values()
				.toArray();
		return p[0] == null ? "" : new java.math.BigDecimal(p[0].toString()).stripTrailingZeros() + ","
				+ new java.math.BigDecimal(p[1].toString()).stripTrailingZeros();
	}

}
