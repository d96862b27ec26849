package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gs.json.JsonService;
import com.gs.util.ImgUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;

import stubserver.StubServer;

/**
 * The form engine: TableAdd builds its rows from the stand-in's form definition (MyTable_Register),
 * checks required fields, fills dropdowns and their cascades, caches the definition through
 * TableVersionUtil, saves with the client-built INSERT and uploads the photos through ImgUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@Test
	public void dishFormRefusesAnEmptyRequiredFieldThenSavesItsInsert() {
		TestSupport.signIn("13800000000", "123456");
		// As the dish list opens it for menu template 1.
		Intent intent = form("9", "TBL_CAIDAN", "false");
		intent.putExtra("caiDanLieBiao", "yes");
		intent.putExtra("N_MBID", "1");
		TableAdd add = open(intent);
		TableLayout tl = add.findViewById(R.id.tl);
		assertEquals("菜名:", label(tl, 0));
		assertEquals("菜类:", label(tl, 1));
		assertEquals("售价:", label(tl, 2));
		assertEquals("菜品图片:", label(tl, 8)); // the key row is left out, the picture comes last

		save(add);
		assertEquals("请填写<菜名>", ShadowToast.getTextOfLatestToast());
		text(tl, 0).setText("鱼香茄子");
		save(add);
		assertEquals("请填写<售价>", ShadowToast.getTextOfLatestToast());
		assertTrue(server.query("SELECT * FROM TBL_CAIDAN WHERE CAIMING = '鱼香茄子'").isEmpty());

		choose(tl, 1, "凉菜", 1);
		text(tl, 2).setText("26");
		// 省 follows 原价 less 售价, and stays empty while 原价 is only begun.
		text(tl, 3).setText(".");
		assertEquals("", text(tl, 4).getText().toString());
		text(tl, 3).setText("30");
		assertEquals("4", text(tl, 4).getText().toString());
		save(add);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals(789, shadowOf(add).getResultCode());
		Map<String, Object> dish = server.query("SELECT * FROM TBL_CAIDAN WHERE CAIMING = '鱼香茄子'").get(0);
		assertEquals("2", String.valueOf(dish.get("CAILEI")));
		assertEquals(26, ((Number) dish.get("JIAGE")).intValue());
		assertEquals(1, dish.get("N_MBID"));
		assertEquals(10, dish.get("DEPT_ID"));
	}

	@Test
	public void dropdownsCascadeFromTheirParentAndFillInheritedFields() {
		TestSupport.signIn("13800000000", "123456");
		// As "我要开店" opens the shop form.
		Intent intent = form("1", "TBL_MEISHI", "A00002");
		intent.putExtra("FLAG_ADD", "true");
		TableAdd add = open(intent);
		TableLayout tl = add.findViewById(R.id.tl);
		assertEquals("区县:", label(tl, 5));
		assertEquals("商圈:", label(tl, 6));

		// 商圈 lists the areas of the district chosen above it (海淀, code 11010800, by default).
		assertEquals(regions("11010800"), tapForOptions(tl, 6, 2));
		// Opening 区县 again sets it back to "请选择": 商圈 then asks for it first.
		assertEquals(regions("11010000"), tapForOptions(tl, 5, 2));
		tap(spinner(tl, 6));
		assertEquals("请先选择<区县>", ShadowToast.getTextOfLatestToast());

		// Choosing 商家类别 fills 主营分类 from the chosen row (getDefaultValue).
		choose(tl, 1, "中餐", 1);
		TestSupport.waitUntil(() -> "美食".equals(((Map<?, ?>) spinner(tl, 2).getSelectedItem()).get("FKVALUE")));
		choose(tl, 5, regions("11010000").get(1), 2); // the first district, 朝阳 (11010500)
		choose(tl, 6, regions("11010500").get(1), 2);
		text(tl, 0).setText("新开小馆");
		save(add);
		TestSupport.waitUntil(add::isFinishing);
		Map<String, Object> shop = server.query("SELECT * FROM TBL_MEISHI WHERE V_NAME = '新开小馆'").get(0);
		Map<String, Object> kind = server.query("SELECT N_SUBID, N_MAINID FROM INI_TYPE_SUB WHERE V_SUBNAME = '中餐'").get(0);
		assertEquals(kind.get("N_SUBID"), shop.get("N_SUBID"));
		assertEquals(kind.get("N_MAINID"), shop.get("N_MAINID"));
		assertEquals(11010500, shop.get("N_XIANID"));
		assertEquals(11010501, shop.get("N_REDIANID"));
		assertEquals(2, shop.get("USER_ID")); // "我要开店": the new shop is the merchant's own
	}

	@Test
	public void regionRowsStartFromTheStoredLocation() {
		TestSupport.signIn("13800000000", "123456");
		// 商圈 defined as a text row: it still gets its dropdown, at "请选择".
		server.update("UPDATE APPCOLUMNS SET ISDOWNLIST = '0' WHERE FIELD_ID = 108");
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "province", "北京市");
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "city", "北京市");
		UtilTool.storeString(RuntimeEnvironment.getApplication(), "district", "朝阳区");
		Intent intent = form("1", "TBL_MEISHI", "A00002");
		intent.putExtra("FLAG_ADD", "true");
		TableLayout tl = open(intent).findViewById(R.id.tl);
		Map<?, ?> district = (Map<?, ?>) spinner(tl, 5).getSelectedItem();
		assertEquals("朝阳区", district.get("FKVALUE"));
		assertEquals("11010500", district.get("PKID"));
		assertEquals("请选择", ((Map<?, ?>) spinner(tl, 6).getSelectedItem()).get("FKVALUE"));
	}

	@Test
	public void formDefinitionIsCachedPerOpIdAndTheFormIsBuiltFromTheCache() throws Exception {
		TestSupport.signIn("13800000000", "123456");
		Intent intent = form("88", "INI_YHQ", "false");
		intent.setAction("yhq");
		TableLayout tl = open(intent).findViewById(R.id.tl);
		assertEquals("优惠券名称:", label(tl, 0));

		List<Map<String, Object>> cached = JsonService.JsontoListMaps(new TableVersionUtil().readXMLFile("OPID_88"));
		assertEquals("V_YHNAME", cached.get(1).get("ENAME"));
		assertEquals("8802", cached.get(1).get("FIELD_ID"));

		// A changed definition does not reach a client that has it cached.
		server.update("UPDATE APPCOLUMNS SET CNAME = '券名' WHERE FIELD_ID = 8802");
		TableAdd add = open(intent);
		tl = add.findViewById(R.id.tl);
		assertEquals("优惠券名称:", label(tl, 0));
		// The form built from the cache saves (a coupon form has no name, phone or password to check).
		text(tl, 0).setText("新客立减");
		text(tl, 1).setText("3");
		text(tl, 2).setText("20");
		save(add);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals(1, server.query("SELECT * FROM INI_YHQ WHERE V_YHNAME = '新客立减' AND DEPT_ID = 10").size());
	}

	@Test
	public void applicationPhotoIsUploadedWithTheNewKeyAndFetchedBack() throws Exception {
		TestSupport.signIn("13500000000", "123456");
		// As the "my" tab opens the merchant application.
		Intent intent = form("20", "INI_SJSQ_QY", "false");
		intent.setAction("sqqy");
		TableAdd add = open(intent);
		TableLayout tl = add.findViewById(R.id.tl);
		text(tl, 0).setText("钱记面馆");
		text(tl, 2).setText("13511112222");

		// The photo row's button, then "手机": the camera screen takes one picture.
		int photoRow = tl.getChildCount() - 2;
		((ViewGroup) tl.getChildAt(photoRow)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pri_add_shouji).performClick();
		Camera camera = Robolectric.buildActivity(Camera.class, shadowOf(add).getNextStartedActivity()).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		File photo = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();

		save(add);
		TestSupport.waitUntil(add::isFinishing);
		assertEquals("保存信息成功", ShadowToast.getTextOfLatestToast());
		Object key = server.query("SELECT N_QYID FROM INI_SJSQ_QY WHERE V_QYMC = '钱记面馆'").get(0).get("N_QYID");
		List<Map<String, Object>> images = server.query(
				"SELECT PICID FROM APP_IMAGE WHERE TABLE_NAME = 'INI_SJSQ_QY' AND FID = ? AND ENAME = 'QY_PICTURE'",
				String.valueOf(key));
		assertEquals(1, images.size());

		// Fetched back from the image server by its name, as the picture screens do.
		Bitmap back = ImgUtil.downloadImageByUrl_ApacheClient(images.get(0).get("PICID") + ".jpg", "true");
		assertNotNull(back);
		assertEquals(64, back.getWidth());
		assertNull(ImgUtil.downloadImageByUrl_ApacheClient("999999.jpg", "true"));
	}

	/** "请选择" and the names of the regions under a code, in code order, as a dropdown lists them. */
	private List<String> regions(String parent) {
		List<String> names = new java.util.ArrayList<>(List.of("请选择"));
		for (Map<String, Object> r : server.query("SELECT NAME FROM REGION WHERE PCODE = ? ORDER BY CODE", parent))
			names.add((String) r.get("NAME"));
		return names;
	}

	// ---- the form as the user works it

	private static Intent form(String opId, String table, String layerCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableAdd.class);
		intent.putExtra("OP_ID", opId);
		intent.putExtra("tableName", table);
		intent.putExtra("layerCode", layerCode);
		intent.putExtra("CATEGORY", "");
		intent.putExtra("NAME", "");
		return intent;
	}

	/** Opens the form and waits for its rows. */
	private static TableAdd open(Intent intent) {
		TableAdd add = Robolectric.buildActivity(TableAdd.class, intent).setup().get();
		TableLayout tl = add.findViewById(R.id.tl);
		TestSupport.waitUntil(() -> tl.getChildCount() > 0);
		return add;
	}

	private static String label(TableLayout tl, int row) {
		return ((TextView) ((TableRow) tl.getChildAt(row)).getChildAt(0)).getText().toString();
	}

	private static EditText text(TableLayout tl, int row) {
		return (EditText) ((TableRow) tl.getChildAt(row)).getChildAt(1);
	}

	private static Spinner spinner(TableLayout tl, int row) {
		return (Spinner) ((ViewGroup) ((TableRow) tl.getChildAt(row)).getChildAt(1)).getChildAt(0);
	}

	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Taps a dropdown and returns its options once the server's answers have come (a dependent
	 * field asks twice, and each answer sets the list again and resets the choice).
	 */
	private static List<String> tapForOptions(TableLayout tl, int row, int answers) {
		Spinner s = spinner(tl, row);
		tap(s);
		int[] changes = {0};
		s.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		TestSupport.waitUntil(() -> changes[0] >= answers);
		List<String> texts = new java.util.ArrayList<>();
		for (int i = 0; i < s.getAdapter().getCount(); i++)
			texts.add(String.valueOf(((Map<?, ?>) s.getAdapter().getItem(i)).get("FKVALUE")));
		return texts;
	}

	private static void choose(TableLayout tl, int row, String text, int answers) {
		int i = tapForOptions(tl, row, answers).indexOf(text);
		spinner(tl, row).setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The save button, then "确定" in its dialog. */
	private static void save(TableAdd add) {
		add.findViewById(R.id.maintop_button_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_yes).performClick();
	}
}
