package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Menu templates (C2) and the dishes of a template (C3), from the "my" tab's 管理菜单. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	// ---- screens as the user works them

	/** Waits for the screen to start the given activity; the starts before it are passed over. */
	static IntentForResult started(Activity a, Class<?> cls) {
		IntentForResult[] f = new IntentForResult[1];
		TestSupport.waitUntil(() -> {
			for (IntentForResult n; (n = shadowOf(a).getNextStartedActivityForResult()) != null;)
				if (cls.getName().equals(n.intent.getComponent().getClassName()))
					return (f[0] = n) != null;
			return false;
		});
		return f[0];
	}

	/** The texts a view shows. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView && v.isShown())
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The text field of a form row. */
	static EditText row(TableLayout tl, int row) {
		return (EditText) ((ViewGroup) tl.getChildAt(row)).getChildAt(1);
	}

	/** The content of the popup the screen shows last. */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Types a name into the popup and submits it with the given button. */
	private static void submit(String name, int button) {
		View p = popup();
		((EditText) p.findViewById(R.id.caidanmingcheng)).setText(name);
		p.findViewById(button).performClick();
	}

	/** Long-presses a row and picks an action of its popup. */
	private static void action(ListView l, int row, int button) {
		l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(row, null, l), row, row);
		popup().findViewById(button).performClick();
	}

	/** Signs the merchant in and opens 管理菜单 from the "my" tab; returns once the templates are listed. */
	private GuanLiCaiDan openTemplates() {
		TestSupport.signIn("13800000000", "123456");
		MainTabActivity_NEW home = Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
		((RadioButton) home.findViewById(R.id.radio_four)).setChecked(true);
		home.getSupportFragmentManager().findFragmentById(R.id.fragement_bocui).getView()
				.findViewById(R.id.my_add_shangpin).performClick();
		GuanLiCaiDan menus = Robolectric.buildActivity(GuanLiCaiDan.class, started(home, GuanLiCaiDan.class).intent)
				.setup().get();
		TestSupport.waitUntil(() -> templates(menus).getCount() == 2);
		return menus;
	}

	private static ListView templates(GuanLiCaiDan a) {
		return (ListView) a.findViewById(R.id.caiDanListView);
	}

	/** Taps a template; returns its dish list once the dishes are listed. */
	private static CaiDanLieBiao openDishes(GuanLiCaiDan menus, int row, int count) {
		shadowOf(templates(menus)).performItemClick(row);
		CaiDanLieBiao dishes = Robolectric.buildActivity(CaiDanLieBiao.class, started(menus, CaiDanLieBiao.class).intent)
				.setup().get();
		TestSupport.waitUntil(() -> dishes(dishes).getAdapter() != null && dishes(dishes).getCount() == count);
		return dishes;
	}

	private static ListView dishes(CaiDanLieBiao a) {
		return (ListView) a.findViewById(R.id.caidan_listView);
	}

	private static View dish(CaiDanLieBiao a, int i) {
		return dishes(a).getAdapter().getView(i, null, dishes(a));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The dish form as the list's add button opens it: name, category, price; saved back to the list. */
	private static void addDish(CaiDanLieBiao dishes, String name, String category, String price) {
		dishes.findViewById(R.id.btn_save_address).performClick();
		IntentForResult f = started(dishes, TableAdd.class);
		TableAdd add = Robolectric.buildActivity(TableAdd.class, f.intent).setup().get();
		TableLayout tl = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> tl.getChildCount() > 0);
		row(tl, 0).setText(name);
		Spinner sp = (Spinner) ((ViewGroup) ((ViewGroup) tl.getChildAt(1)).getChildAt(1)).getChildAt(0);
		sp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		TestSupport.waitUntil(() -> sp.getAdapter().getCount() > 1);
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			if (category.equals(((Map<?, ?>) sp.getAdapter().getItem(i)).get("FKVALUE")))
				sp.setSelection(i);
		row(tl, 2).setText(price);
		add.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(add::isFinishing);
		shadowOf(dishes).receiveResult(f.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	private String dishesOf(int template) {
		return server.query("SELECT CAIMING, CAILEI, JIAGE, VALID, V_XQ FROM TBL_CAIDAN WHERE N_MBID = ? ORDER BY ID",
				template).toString();
	}

	// ---- menu templates

	@Test
	public void addRenameCopyAndDeleteTemplates() {
		GuanLiCaiDan menus = openTemplates();
		ListView l = templates(menus);
		menus.findViewById(R.id.btn_save_address).performClick();
		submit("早餐菜单", R.id.mb_add_tiJiao);
		TestSupport.waitUntil(() -> l.getCount() == 3);
		menus.findViewById(R.id.btn_save_address).performClick();
		submit("夜宵菜单", R.id.mb_add_tiJiao);
		TestSupport.waitUntil(() -> l.getCount() == 4);

		action(l, 2, R.id.xiugaimingcheng);
		submit("早点菜单", R.id.add_tiJiao);
		TestSupport.waitUntil(() -> "早点菜单".equals(text(l.getAdapter().getView(2, null, l), R.id.mingcheng)));
		// Save as: a copy of 午餐菜单 with its three dishes.
		action(l, 0, R.id.caidanlingcun);
		submit("周末菜单", R.id.add_tiJiao);
		TestSupport.waitUntil(() -> l.getCount() == 5);
		assertEquals("3", text(l.getAdapter().getView(4, null, l), R.id.caishu));
		action(l, 3, R.id.shanchucitiao);
		popup().findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> l.getCount() == 4);

		assertEquals("[{V_MBNAME=午餐菜单, N=3}, {V_MBNAME=晚餐菜单, N=2}, {V_MBNAME=早点菜单, N=0}, {V_MBNAME=周末菜单, N=3}]",
				server.query("SELECT V_MBNAME, (SELECT COUNT(*) FROM TBL_CAIDAN d WHERE d.N_MBID = m.N_MBID) N"
						+ " FROM INI_CAIDANMB m WHERE DEPT_ID = 10 ORDER BY N_MBID").toString());
	}

	@Test
	public void emptyNameAndDuplicateSaveAsAreRefused() {
		GuanLiCaiDan menus = openTemplates();
		menus.findViewById(R.id.btn_save_address).performClick();
		submit("", R.id.mb_add_tiJiao);
		assertEquals("模板名称不能为空", ShadowToast.getTextOfLatestToast());
		action(templates(menus), 1, R.id.caidanlingcun);
		submit("午餐菜单", R.id.add_tiJiao);
		TestSupport.waitUntil(() -> "已有重名模板，请重新填写！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, templates(menus).getCount());
		assertEquals(3, server.query("SELECT * FROM INI_CAIDANMB").size());
	}

	// ---- dishes

	@Test
	public void addTwoDishesThenFilterByCategory() {
		CaiDanLieBiao dishes = openDishes(openTemplates(), 1, 2);
		addDish(dishes, "鱼香茄子", "热菜", "26");
		TestSupport.waitUntil(() -> dishes(dishes).getCount() == 3);
		addDish(dishes, "凉拌木耳", "凉菜", "15");
		TestSupport.waitUntil(() -> dishes(dishes).getCount() == 4);
		assertEquals("[{CAIMING=水煮鱼, CAILEI=1, JIAGE=48, VALID=1, V_XQ=null}, {CAIMING=炸酱面, CAILEI=3, JIAGE=18, VALID=0,"
				+ " V_XQ=null}, {CAIMING=鱼香茄子, CAILEI=1, JIAGE=26, VALID=1, V_XQ=null}, {CAIMING=凉拌木耳, CAILEI=2,"
				+ " JIAGE=15, VALID=1, V_XQ=null}]", dishesOf(2));

		// The filter lists the categories of the template's dishes (names from the local table).
		dishes.findViewById(R.id.caidan_cailei).performClick();
		ListView categories = (ListView) popup().findViewById(R.id.caileilistview);
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < categories.getCount(); i++)
			names.add(categories.getAdapter().getItem(i));
		assertEquals("[热菜, 主食, 凉菜]", names.toString());
		shadowOf(categories).performItemClick(2);
		TestSupport.waitUntil(() -> dishes(dishes).getCount() == 1);
		assertEquals("凉拌木耳", text(dish(dishes, 0), R.id.caidan_mingcheng));
		assertEquals("凉菜", text(dish(dishes, 0), R.id.caidan_cailei));
	}

	@Test
	public void switchOffEditViewAndDeleteADish() {
		CaiDanLieBiao dishes = openDishes(openTemplates(), 0, 3);
		ListView l = dishes(dishes);
		// 拍黄瓜 off sale.
		dish(dishes, 1).findViewById(R.id.relative_caidan).performClick();
		TestSupport.waitUntil(() -> dishesOf(1).contains("CAIMING=拍黄瓜, CAILEI=2, JIAGE=12, VALID=0"));

		// Edit: the dish form, filled with its values, saved back into the list's row.
		action(l, 1, R.id.xiugaimingcheng);
		IntentForResult f = started(dishes, TableUpdate.class);
		TableUpdate edit = Robolectric.buildActivity(TableUpdate.class, f.intent).setup().get();
		TableLayout tl = edit.findViewById(R.id.update_tl);
		TestSupport.waitUntil(() -> tl.getChildCount() > 0);
		assertEquals("拍黄瓜", row(tl, 0).getText().toString());
		row(tl, 0).setText("老醋黄瓜");
		for (int i = 0; i < tl.getChildCount(); i++)
			if (texts(tl.getChildAt(i)).contains("菜品详情:"))
				row(tl, i).setText("黄瓜拍碎，淋上山西老陈醋");
		edit.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
		TestSupport.waitUntil(edit::isFinishing);
		shadowOf(dishes).receiveResult(f.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		TestSupport.waitUntil(() -> "老醋黄瓜".equals(text(dish(dishes, 1), R.id.caidan_mingcheng)));
		assertTrue(dishesOf(1), dishesOf(1).contains("CAIMING=老醋黄瓜, CAILEI=2, JIAGE=12, VALID=0, V_XQ=黄瓜拍碎，淋上山西老陈醋"));

		// Its detail: the fields as lines, and the web page of its description.
		shadowOf(l).performItemClick(1);
		DataDetailPage_new detail = Robolectric.buildActivity(DataDetailPage_new.class,
				started(dishes, DataDetailPage_new.class).intent).setup().get();
		TestSupport.waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("老醋黄瓜"));
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("商品详情", "售价:12元", "菜类:凉菜")));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("opId=9"));
		// A seed dish without a description: its fields, and "暂无详情" in the description's place.
		shadowOf(l).performItemClick(0);
		DataDetailPage_new plain = Robolectric.buildActivity(DataDetailPage_new.class,
				started(dishes, DataDetailPage_new.class).intent).setup().get();
		TestSupport.waitUntil(() -> texts(plain.getWindow().getDecorView()).contains("宫保鸡丁"));
		shown = texts(plain.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("售价:28元", "菜类:热菜", "暂无详情")));

		// Deleted through its confirmation.
		action(l, 1, R.id.shanchucitiao);
		popup().findViewById(R.id.add_tiJiao).performClick();
		TestSupport.waitUntil(() -> l.getCount() == 2);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("[{CAIMING=宫保鸡丁, CAILEI=1, JIAGE=28, VALID=1, V_XQ=null}, {CAIMING=米饭, CAILEI=3, JIAGE=2, VALID=1,"
				+ " V_XQ=null}]", dishesOf(1));
	}
}
