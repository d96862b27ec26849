package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.gs.Fragment.Fragment2;
import com.gs.util.UtilTool;
import com.gs.view.SideBar;

import stubserver.StubServer;

/** The shop list (DataListPage) and the screens it leads to: filters, pages, claims, goods, detail, maps, city. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	private static ListView shops(DataListPage page) {
		return page.findViewById(R.id.mainDisplayContent);
	}

	/** Chooses "全部店铺" in the list's title menu and waits for the answer. */
	private static void allShops(DataListPage page) {
		page.findViewById(R.id.maintop_linear_sh).performClick();
		View menu = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
		ListView items = menu.findViewById(R.id.mylistview_z);
		shadowOf(items).populateItems();
		reload(page, () -> items.getChildAt(0).findViewById(R.id.myview_textview_zlw).performClick());
	}

	/** Runs an action that queries the list again, and waits for the new rows. */
	private static void reload(DataListPage page, Runnable action) {
		Object before = shops(page).getAdapter();
		action.run();
		TestSupport.waitUntil(() -> shops(page).getAdapter() != before);
	}

	/** Taps an entry of one of the menu lists in the list's overlay. */
	private static void pick(DataListPage page, int list, String entry) {
		ListView l = page.findViewById(list);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (entry.equals(l.getAdapter().getItem(i).toString()))
				shadowOf(l).performItemClick(i);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures read back from the disk cache are decoded for real
	public void filterTheListByAreaAndCategoryAndPageIt() {
		for (int i = 1; i <= 14; i++)
			server.update("INSERT INTO TBL_MEISHI (FID, DEPT_ID, V_NAME, N_SUBID, N_MAINID, N_SHENGID, N_SHIID, N_XIANID,"
					+ " N_REDIANID, V_YYSJ) VALUES (?, 12, ?, 102, 1, 11000000, 11010000, 11010500, 11010501, '0:00-24:00')",
					100 + i, "三里屯快餐" + i);
		DataListPage page = Screens.myShops();
		assertEquals(1, Screens.rows(shops(page)).size());
		ImageView picture = shops(page).getChildAt(0).findViewById(R.id.si_image);
		TestSupport.waitUntil(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8); // the seed's picture
		allShops(page);
		assertEquals(15, shops(page).getAdapter().getCount() - shops(page).getFooterViewsCount());
		shops(page).setSelection(15);
		TestSupport.waitUntil(() -> shops(page).getAdapter().getCount() - shops(page).getFooterViewsCount() == 16);
		assertTrue(Screens.rows(shops(page)).get(0).startsWith("老北京饭庄|")); // its picture, read back from the disk cache:
		assertEquals(8, ((BitmapDrawable) ((ImageView) shops(page).getChildAt(0).findViewById(R.id.si_image)).getDrawable()).getBitmap().getWidth());

		// Sorted by 起送价, ascending.
		page.findViewById(R.id.tab_site).performClick();
		ListView sorts = page.findViewById(R.id.sortList);
		shadowOf(sorts).populateItems();
		TestSupport.tap(sorts.getChildAt(3));
		reload(page, () -> shadowOf(Screens.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.paiXuSheng).performClick());
		List<String> byAmount = Screens.rows(shops(page)); // 14 new shops at 0, 朝阳小馆 at 15; 老北京饭庄 (20) on page 2
		assertTrue(byAmount.get(0), byAmount.get(0).startsWith("三里屯快餐1|") && byAmount.get(14).startsWith("朝阳小馆|"));

		page.findViewById(R.id.tab_site).performClick();
		pick(page, R.id.menuList, "海淀区");
		reload(page, () -> pick(page, R.id.detailList, "中关村"));
		List<String> rows = Screens.rows(shops(page));
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("老北京饭庄"));

		page.findViewById(R.id.tab_category).performClick();
		reload(page, () -> pick(page, R.id.detailList, "快餐"));
		assertEquals("[暂无数据|]", Screens.rows(shops(page)).toString());
		reload(page, () -> pick(page, R.id.detailList, "中餐"));
		assertTrue(Screens.rows(shops(page)).get(0).contains("老北京饭庄"));
	}

	@Test
	public void claimAListedShop() {
		DataListPage page = Screens.myShops();
		allShops(page);
		shadowOf(shops(page)).populateItems();
		View row = shops(page).getChildAt(1);
		assertTrue(Screens.texts(row), Screens.texts(row).contains("朝阳小馆"));
		row.findViewById(R.id.layout_claim).performClick();
		Dialog claim = ShadowDialog.getLatestDialog();
		assertEquals("13800000000", ((EditText) claim.findViewById(R.id.et5)).getText().toString());
		claim.findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(() -> !claim.isShowing());
		assertEquals("{V_PHONE=13800000000, SHOP_DEPT_ID=12, DEPT_ID=10, N_FLAG=0}", server.query(
				"SELECT V_PHONE, SHOP_DEPT_ID, DEPT_ID, N_FLAG FROM TBL_CLAIM").get(0).toString());
	}

	/** The goods page of the merchant's first shop, as a tap on its row opens it. */
	private static GoodsShow2 goods() {
		DataListPage page = Screens.myShops();
		GoodsShow2 goods = Screens.open(GoodsShow2.class, Screens.started(() -> shadowOf(shops(page)).performItemClick(0)));
		TestSupport.waitUntil(() -> ((ViewGroup) goods.findViewById(R.id.rg_nav_content)).getChildCount() > 0);
		return goods;
	}

	/** The grid of the goods page's category page, once it shows its goods. */
	private static GridView grid(GoodsShow2 goods, int page) {
		String tag = "android:switcher:" + R.id.goodShow_ViewPager + ":" + page;
		TestSupport.waitUntil(() -> {
			Fragment2 f = (Fragment2) goods.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null && f.gvAdapter.getCount() > 0;
		});
		GridView grid = goods.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.gridView_goods);
		shadowOf(grid).populateItems();
		return grid;
	}

	@Test
	public void browseAShopsGoodsByLabelAndDeleteOne() {
		GoodsShow2 goods = goods();
		assertEquals("热菜|凉菜|主食|", Screens.texts(goods.findViewById(R.id.rg_nav_content)));
		GridView hot = grid(goods, 0);
		assertTrue(Screens.texts(hot), Screens.texts(hot).contains("宫保鸡丁"));
		goods.findViewById(1).performClick();
		assertTrue(Screens.texts(grid(goods, 1)).contains("拍黄瓜"));

		hot.getOnItemLongClickListener().onItemLongClick(hot, hot.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.query("SELECT ID FROM TBL_CAIDAN WHERE ID = 1").isEmpty());

		// 属性 of a goods item opens its form; a new price saved there shows on the goods page.
		GridView cold = grid(goods, 1);
		cold.getOnItemLongClickListener().onItemLongClick(cold, cold.getChildAt(0), 0, 0);
		TableUpdate edit = Screens.open(TableUpdate.class, Screens.started(() -> {
			TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pri_update_shuxing));
			TestSupport.waitUntil(() -> shadowOf(Screens.app()).peekNextStartedActivity() != null);
		}));
		TableLayout form = edit.findViewById(R.id.update_tl);
		assertTrue(Screens.texts(form), Screens.texts(form).startsWith("菜名:|拍黄瓜|菜类:|凉菜|售价:|12|"));
		((EditText) ((TableRow) form.getChildAt(2)).getChildAt(1)).setText("15");
		Intent back = Screens.started(() -> {
			TestSupport.tap(edit.findViewById(R.id.maintop_button_right_btn));
			TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes));
			TestSupport.waitUntil(edit::isFinishing);
		});
		assertTrue(goods.isFinishing());
		GoodsShow2 again = Screens.open(GoodsShow2.class, back); // 热菜 has no dish left
		assertEquals("拍黄瓜|售价:15|", Screens.texts(grid(again, 0)));

		// Deleting the last item leaves the page empty; nothing deleted comes back.
		GridView last = grid(again, 0);
		last.getOnItemLongClickListener().onItemLongClick(last, last.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		Fragment2 page = (Fragment2) again.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.goodShow_ViewPager + ":0");
		TextView waiting = page.getView().findViewById(R.id.wait_text);
		TestSupport.waitUntil(() -> "暂无商品！".equals(waiting.getText().toString()));
		assertTrue(server.query("SELECT ID FROM TBL_CAIDAN WHERE ID = 2").isEmpty());
		assertEquals(0, page.gvAdapter.getCount());
	}

	@Test
	public void openAShopsDetail() {
		GoodsShow2 goods = goods();
		DataDetailPage detail = Screens.open(DataDetailPage.class,
				Screens.started(() -> goods.findViewById(R.id.goodsShow_RightBtn).performClick()));
		View shown = detail.getWindow().getDecorView();
		TestSupport.waitUntil(() -> Screens.texts(shown).contains("商家类别:中餐"));
		String texts = Screens.texts(shown);
		assertTrue(texts, texts.contains("店铺详情|") && texts.contains("老北京饭庄|")
				&& texts.contains("电话:01062000000,13800000000"));
	}

	/** The merchant signed in, with the company state the "my" tab stores, and a record's detail as a form returns to it. */
	private static DataDetailPage recordDetail(String opId, String fid, String table) {
		Screens.myShops();
		TestSupport.waitUntil(() -> "审核通过".equals(UtilTool.getUserStr(Screens.app(), "SJSHZT")));
		DataDetailPage detail = Screens.open(DataDetailPage.class, new Intent(Screens.app(), DataDetailPage.class)
				.putExtra("OP_ID", opId).putExtra("FID", fid).putExtra("tableName", table));
		TestSupport.waitUntil(() -> Screens.texts(detail.findViewById(R.id.coast)).length() > 0);
		return detail;
	}

	@Test
	public void aRecordsDetailMapsItsOwnRowAndEditsTheCompany() {
		DataDetailPage detail = recordDetail("1", "1", "TBL_MEISHI");
		Intent map = Screens.started(() -> TestSupport.tap(detail.findViewById(R.id.maintop_button_right)));
		assertEquals(MapLabel.class.getName(), map.getComponent().getClassName());
		assertNotNull(map.getExtras().getParcelableArrayList("list_mapapp").get(0));
		Screens.settle(1000);
		assertFalse(detail.isFinishing());

		Intent edit = Screens.started(() -> {
			TestSupport.tap(detail.findViewById(R.id.maintop_myself_denglu));
			TestSupport.waitUntil(() -> shadowOf(Screens.app()).peekNextStartedActivity() != null);
		});
		assertEquals(TableUpdate.class.getName(), edit.getComponent().getClassName());
		assertEquals("20", edit.getStringExtra("OP_ID"));
		assertEquals("1", edit.getStringExtra("FID"));
	}

	@Test
	public void aDishDetailShowsItsOriginalPriceStruckThrough() {
		// 原价 (seqid 65) sits in a header row of the page.
		DataDetailPage dish = recordDetail("9", "1", "TBL_CAIDAN");
		assertTrue(Screens.texts(dish.findViewById(R.id.coast)), Screens.texts(dish.findViewById(R.id.coast)).contains("|32元|"));

		// Shown without its name, on a line below.
		server.update("UPDATE APPCOLUMNS SET ISSHOWCOLUMNNAME = '0', N_ROW = 3 WHERE FIELD_ID = 905");
		new File(Environment.getExternalStorageDirectory() + MapApps.SD_DOWNLOAD_DATA + "OPID_9").delete();
		DataDetailPage again = Screens.open(DataDetailPage.class, dish.getIntent());
		TestSupport.waitUntil(() -> Screens.texts(again.findViewById(R.id.content)).length() > 0);
		TextView price = (TextView) again.findViewById(R.id.yuanjia_value);
		assertEquals("32元", price.getText().toString());
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	@Test
	public void showShopsOnTheMapThenOnGoogleMaps() {
		DataListPage page = Screens.myShops();
		MapLabel all = Screens.open(MapLabel.class,
				Screens.started(() -> page.findViewById(R.id.maintop_button_right).performClick()));
		assertEquals("未获取到位置信息，请稍后重试！！", ShadowToast.getTextOfLatestToast());
		assertTrue(((SupportMapFragment) all.getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap()
				.getMarkers().isEmpty());
		shadowOf(shops(page)).populateItems();
		MapLabel map = Screens.open(MapLabel.class, Screens.started(() -> shops(page).getChildAt(0)
				.findViewById(R.id.functionArea_button_map).performClick()));
		BaiduMap baidu = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
		TestSupport.waitUntil(() -> !baidu.getMarkers().isEmpty());
		Intent shop = Screens.started(() -> baidu.performMarkerClick(baidu.getMarkers().get(0)));
		assertEquals(GoodsShow2.class.getName(), shop.getComponent().getClassName());
		assertEquals("老北京饭庄", shop.getStringExtra("shangJiaName"));

		map.findViewById(R.id.changeMap).performClick();
		GoogleMapLabel google = Screens.open(GoogleMapLabel.class, Screens.started(() ->
				ShadowDialog.getLatestDialog().findViewById(R.id.tv_ggmap).performClick()));
		assertTrue(map.isFinishing());
		GoogleMap gmap = ((com.google.android.gms.maps.SupportMapFragment) google.getSupportFragmentManager()
				.findFragmentById(R.id.map_google)).getMap();
		assertEquals(1, gmap.getMarkers().size());
		gmap.performMarkerClick(gmap.getMarkers().get(0));
		// The shop's picture is fetched in the background; the open window is then drawn with it.
		Object none = google.getResources().getDrawable(R.drawable.nopic).getConstantState();
		TestSupport.waitUntil(() -> ((ImageView) google.findViewById(R.id.user_image)).getDrawable().getConstantState() != none);
		shop = Screens.started(() -> gmap.performInfoWindowClick());
		assertEquals("1", shop.getStringExtra("FID"));
	}

	@Test
	public void chooseTheListsCityByLocationIndexOrSearch() {
		LocationClient.setDeviceLocation(39.98, 116.31, "北京市", "北京市", "海淀区", "北京市海淀区中关村大街1号");
		ActivityController<DataListPage> list = Screens.myShopsScreen();
		Intent pick = Screens.started(() -> list.get().findViewById(R.id.shaixuan_top_right).performClick());
		assertEquals("list", pick.getAction());
		MainActivity cities = Screens.open(MainActivity.class, pick);
		ListView all = cities.findViewById(R.id.country_lvcountry);
		TestSupport.waitUntil(() -> Screens.rows(all).get(1).equals("北京|"));
		SideBar index = (SideBar) ((ViewGroup) cities.findViewById(R.id.sidrbar)).getChildAt(0);
		TestSupport.waitUntil(() -> index.getHeight() > 0);
		float s = index.getHeight() * 18.5f / 27;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, s, 0));
		assertEquals("S", ((TextView) cities.findViewById(R.id.dialog)).getText().toString());
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, s, 0));

		SearchActivity search = Screens.open(SearchActivity.class,
				Screens.started(() -> cities.findViewById(R.id.filter_edit).performClick()));
		((EditText) search.findViewById(R.id.search_city_edit)).setText("nj");
		ListView found = search.findViewById(R.id.search_city_list);
		assertEquals("[南京|]", Screens.rows(found).toString());
		shadowOf(found).performItemClick(0);
		assertTrue(search.isFinishing());
		assertEquals("32010000", Screens.app().getSharedPreferences(MapApps.localCity, 0).getString("shiId", ""));

		List<String> rows = Screens.rows(all);
		int suzhou = rows.lastIndexOf("苏州|");
		shadowOf(all).performItemClick(suzhou);
		assertTrue(cities.isFinishing());
		assertEquals("32050000", Screens.app().getSharedPreferences(MapApps.localCity, 0).getString("shiId", ""));
		reload(list.get(), () -> list.pause().resume());
		assertEquals("[暂无数据|]", Screens.rows(shops(list.get())).toString());
	}

	@Test
	public void onlyTheUsersOwnShopsAreDeletedFromTheList() {
		server.update("INSERT INTO TBL_MEISHI (FID, DEPT_ID, V_NAME, N_MAINID, V_YYSJ) VALUES (3, 11, '五道口分店', 1,"
				+ " '0:00-24:00')");
		DataListPage page = Screens.myShops();
		List<String> rows = Screens.rows(shops(page));
		int branch = rows.get(0).contains("五道口分店") ? 0 : 1;
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(shops(page)).populateItems();
		shops(page).getOnItemLongClickListener().onItemLongClick(shops(page), shops(page).getChildAt(branch), branch, 0);
		assertTrue(before == ShadowDialog.getLatestDialog());

		shops(page).getOnItemLongClickListener().onItemLongClick(shops(page), shops(page).getChildAt(1 - branch), 1 - branch, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.query("SELECT FID FROM TBL_MEISHI WHERE FID = 1").isEmpty());
		assertEquals(1, server.query("SELECT FID FROM TBL_MEISHI WHERE FID = 3").size());
	}
}
