package com.gs.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gs.json.JsonService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline dropdowns of the forms (TableAdd, TableUpdate) from sqlite3localdata, asked with the
 * ids of the stand-in's shop form (a field's LISTFIELD, its parent field and the parent's key).
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {
	@Test
	public void offlineDropdownItsCascadeAndTheValueItFills() {
		Context context = RuntimeEnvironment.getApplication();
		File db = new File(MenuManager.DB_PATH, MenuManager.DB_NAME);
		db.getParentFile().mkdirs(); // the folder the app's form cache makes
		db.delete(); // a first use: the data is copied from res/raw

		// Shop category (LISTFIELD 7) for the merchant's dept 10, which has a branch dept.
		assertEquals("[101=中餐, 102=快餐, 103=火锅, 201=超市, 202=便利店, 301=KTV]",
				rows(MenuManager.getMeNU(context, 7, "10", null, null)));
		// Business area (LISTFIELD 4) under district field 107 set to 海淀区.
		assertEquals("[11010801=中关村, 11010802=五道口]", rows(MenuManager.getMeNU(context, 4, "10", "107", "11010800")));
		// Choosing category 101 (field 103) fills the main category field.
		List<Map<String, Object>> filled = MenuManager.getDefaultValue(context, 1, 103, "101", "");
		assertEquals(1, filled.size());
		assertEquals("N_MAINID", filled.get(0).get("ename"));
		assertEquals("1", filled.get(0).get("value"));
		assertEquals("美食", filled.get(0).get("downCnameValue"));
	}

	private static String rows(String menu) {
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> row : JsonService.JsontoListMaps(menu))
			rows.add(row.get("PKID") + "=" + row.get("FKVALUE"));
		return rows.toString();
	}
}
