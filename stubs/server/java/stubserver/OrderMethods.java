/*
 * Backend stand-in (not the real server): location reports, orders, order items and revenue.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.safe;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

final class OrderMethods {
	/** Orders of a dept and of its branches (params: dept, dept). */
	private static final String SCOPE = " o.N_DELETED = 0 AND (o.DEPT_ID = ? OR o.DEPT_ID IN"
			+ " (SELECT DEPT_ID FROM USER_DEPTINFO WHERE PARENT_ID = ?))";
	/** The status sets of the three order tabs: unprocessed, accepted, completed. */
	private static final String WCL = "o.N_DDZTID IN (1, 4)", YJD = "o.N_DDZTID IN (9, 10)", YWC = "o.N_DDZTID IN (8, 2)";

	private OrderMethods() {
	}

	static void register(StubServer s) {
		// Params: user_id, longitude, latitude, null.
		for (String m : new String[] {"updateLatLon", "updateLatLon_Jiu"})
			s.on(m, r -> flag(m, s.exec("UPDATE USER_USERS SET N_LONGITUDE = ?, N_LATITUDE = ? WHERE USER_ID = ?",
					r.t(1), r.t(2), r.n(0)) > 0));

		// Params: page, size, user, dept, "1", null, mmlx, tab (1/9/8), address text, month, N_DCFS, null.
		s.on("getSjDdxx_List_new_lpdc", r -> {
			int page = r.n(0), size = r.n(1);
			String tab = "9".equals(r.t(7)) ? YJD : "8".equals(r.t(7)) ? YWC : WCL;
			List<Object> p = new ArrayList<>(List.of(r.n(3), r.n(3)));
			String where = SCOPE + " AND " + tab;
			if (r.t(8) != null) {
				where += " AND o.V_XXDZ LIKE ?";
				p.add("%" + r.t(8) + "%");
			}
			if (r.t(10) != null) {
				where += " AND o.N_DCFS = ?";
				p.add(r.n(10));
			}
			p.add(page * size);
			p.add(size);
			List<Map<String, String>> rows = s.rows("SELECT o.N_DINGDANID, o.N_DDZTID, o.V_XXDZ,"
					+ " TO_CHAR(o.D_SCSJ, 'yyyy-mm-dd hh24:mi') D_SCSJ, (SELECT NVL(SUM(i.N_SHUL), 0) FROM INI_DINGDAN_SP i"
					+ " WHERE i.N_DINGDANID = o.N_DINGDANID) \"n_shul\", o.ACCEPT_USERNAME \"username\""
					+ " FROM INI_DINGDAN o WHERE" + where + " ORDER BY o.D_CJSJ DESC, o.N_DINGDANID DESC"
					+ " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", p.toArray());
			Map<String, String> counts = counts(s, r.n(3), r.n(10));
			rows.forEach(m -> m.putAll(counts));
			return rows;
		});

		// Params: dept, mmlx, "1", user, N_DCFS, null.
		s.on("getSjDdxxCount_new_lpdc", r -> List.of(counts(s, r.n(0), r.n(4))));

		// Params: order id, "1", "". YOUHUI only for an order with a discount (the screen shows any value it gets).
		s.on("getSjDdxx_detail_lp_new", r -> {
			Map<String, String> o = s.row("SELECT o.N_DINGDANID, o.N_SJHM, m.V_NAME V_SHSJNAME, z.V_DDZTNAME, o.V_SHR,"
					+ " o.V_XXDZ, o.V_DWMC, o.N_SJYF, f.V_ZFFSNAME N_ZFFS, o.N_DDZTID,"
					+ " TO_CHAR(o.D_SCSJ, 'yyyy-mm-dd hh24:mi') D_SCSJ, o.D_CJSJ D_CJSJ_D, m.N_QSJG, m.N_SCF, m.N_MJYF,"
					+ " o.N_DCFS, o.N_TABLENUMBER, o.N_REMARKS, o.N_INTERVAL, NULLIF(o.YOUHUI, 0) YOUHUI, o.N_GUHUA, o.N_SJID,"
					+ " m.V_NAME SJNAME, o.ACCEPT_USERID, o.ACCEPT_USERNAME FROM INI_DINGDAN o"
					+ " LEFT JOIN TBL_MEISHI m ON m.FID = o.N_SJID LEFT JOIN INI_DDZT z ON z.N_DDZTID = o.N_DDZTID"
					+ " LEFT JOIN INI_ZFFS f ON f.N_ZFFSID = o.N_ZFFSID WHERE o.N_DINGDANID = ?", r.n(0));
			if (o == null)
				return List.of();
			o.put("spStr", items(s, r.n(0)));
			return List.of(o);
		});

		s.on("getSjDdxxPrint_lp", r -> answer("spStr", items(s, r.n(0))));

		// Params: order id, user_id, control type: 1 accept, 2 reject, 4 finish, 3 paid, 6 delete, 20 cancel.
		s.on("update_Ddzt_djz1", r -> {
			Map<String, String> o = s.row("SELECT N_DDZTID, ACCEPT_USERID, ACCEPT_USERNAME FROM INI_DINGDAN"
					+ " WHERE N_DINGDANID = ? AND N_DELETED = 0", r.n(0));
			String type = r.t(2), user = r.t(1);
			if (o == null || type == null)
				return flag("bool", false);
			if ("1".equals(type) && o.get("ACCEPT_USERID") != null && !o.get("ACCEPT_USERID").equals(user)
					&& ("9".equals(o.get("N_DDZTID")) || "10".equals(o.get("N_DDZTID"))))
				return answer("ddztid", o.get("N_DDZTID"), "username", o.get("ACCEPT_USERNAME"));
			int n;
			switch (type) {
			case "1":
				n = s.exec("UPDATE INI_DINGDAN SET N_DDZTID = 9, ACCEPT_USERID = ?, ACCEPT_USERNAME = (SELECT"
						+ " NVL(REAL_NAME, USER_NAME) FROM USER_USERS WHERE USER_ID = ?) WHERE N_DINGDANID = ?"
						+ " AND N_DDZTID IN (1, 4, 9, 10)",
						r.n(1), r.n(1), r.n(0));
				break;
			case "6":
				n = s.exec("UPDATE INI_DINGDAN SET N_DELETED = 1 WHERE N_DINGDANID = ?", r.n(0));
				break;
			default:
				int to = "4".equals(type) ? 8 : "3".equals(type) ? 4 : "2".equals(type) || "20".equals(type) ? 2 : 0;
				n = to == 0 ? 0 : s.exec("UPDATE INI_DINGDAN SET N_DDZTID = ? WHERE N_DINGDANID = ?", to, r.n(0));
			}
			return flag("bool", n > 0);
		});

		// Params: order id, item ids "12#15#", types "0#1#" (0 remove, 1 add), count, amounts "3#1#".
		s.on("addAndRemoveCaiByOrderId", r -> {
			String[] ids = r.s(1).split("#"), types = r.s(2).split("#"), amounts = r.s(4).split("#");
			int[] qty = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				String q = s.one("SELECT N_SHUL FROM INI_DINGDAN_SP WHERE N_GUANXIID = ? AND N_DINGDANID = ?",
						Integer.valueOf(ids[i]), r.n(0));
				if (q == null)
					return flag("flag", false);
				int change = Integer.parseInt(amounts[i]);
				qty[i] = Integer.parseInt(q) + ("0".equals(types[i]) ? -change : change);
				if (qty[i] < 0)
					return answer("flag", "1");
			}
			for (int i = 0; i < ids.length; i++)
				s.exec("UPDATE INI_DINGDAN_SP SET N_SHUL = ? WHERE N_GUANXIID = ?", qty[i], Integer.valueOf(ids[i]));
			return flag("flag", true);
		});

		// Orders on the map: paid (4) and accepted ones with the deliverer or else the receiver.
		s.on("getSjDdxx_mjxx_qx", r -> {
			List<Map<String, String>> rows = s.rows("SELECT o.N_LATITUDE \"n_latitude\", o.N_LONGITUDE \"n_longitude\","
					+ " o.N_DINGDANID \"n_dingdanid\", o.N_DDZTID \"n_ddztid\", NVL(u.REAL_NAME, o.V_SHR) \"user_name\","
					+ " NVL(u.N_TEL, o.N_SJHM) \"n_tel\", o.ACCEPT_USERID FROM INI_DINGDAN o"
					+ " LEFT JOIN USER_USERS u ON u.USER_ID = o.ACCEPT_USERID WHERE" + SCOPE + " AND o.N_DDZTID IN (4, 9, 10)"
					+ " ORDER BY o.N_DINGDANID", r.n(1), r.n(1));
			for (Map<String, String> m : rows) {
				String id = m.remove("ACCEPT_USERID");
				m.put("PICNAME", id == null ? "" : FormMethods.pictures(s, r.base, "USER_USERS", id, null));
			}
			return rows;
		});

		// Params: dept, "1", user, null. Revenue of completed orders; counts of this month and week.
		s.on("getTotalDd", r -> {
			LocalDate today = LocalDate.now();
			Timestamp month = Timestamp.valueOf(today.withDayOfMonth(1).atStartOfDay()),
					yesterday = Timestamp.valueOf(today.minusDays(1).atStartOfDay()),
					todayStart = Timestamp.valueOf(today.atStartOfDay()), week = Timestamp.valueOf(today.minusDays(6)
							.atStartOfDay());
			Map<String, String> m = s.row("SELECT NVL(SUM(CASE WHEN N_DDZTID = 8 THEN AMT END), 0) \"zyye\","
					+ " NVL(SUM(CASE WHEN N_DDZTID = 8 THEN LR END), 0) \"zyyelr\","
					+ " NVL(SUM(CASE WHEN N_DDZTID = 8 AND D_CJSJ >= ? THEN AMT END), 0) \"byyye\","
					+ " NVL(SUM(CASE WHEN N_DDZTID = 8 AND D_CJSJ >= ? THEN LR END), 0) \"byyyelr\","
					+ " NVL(SUM(CASE WHEN N_DDZTID = 8 AND D_CJSJ >= ? AND D_CJSJ < ? THEN AMT END), 0) \"zryye\","
					+ " NVL(SUM(CASE WHEN N_DDZTID = 8 AND D_CJSJ >= ? AND D_CJSJ < ? THEN LR END), 0) \"zryyelr\","
					+ " COUNT(CASE WHEN D_CJSJ >= ? THEN 1 END) \"xiaodanshu\","
					+ " COUNT(CASE WHEN N_DDZTID = 2 AND D_CJSJ >= ? THEN 1 END) \"judanshu\","
					+ " COUNT(CASE WHEN ACCEPT_USERID IS NOT NULL AND D_CJSJ >= ? THEN 1 END) \"jiedanshu\""
					+ " FROM (SELECT o.N_DDZTID, o.D_CJSJ, o.ACCEPT_USERID, NVL(o.N_SJYF, 0) - NVL(o.YOUHUI, 0)"
					+ " + (SELECT NVL(SUM(i.N_SHUL * (i.N_SPJG + NVL(i.N_PARCEL, 0))), 0) FROM INI_DINGDAN_SP i"
					+ " WHERE i.N_DINGDANID = o.N_DINGDANID) AMT, (SELECT NVL(SUM(i.N_SHUL * NVL(i.N_CJJG, 0)), 0)"
					+ " FROM INI_DINGDAN_SP i WHERE i.N_DINGDANID = o.N_DINGDANID) LR FROM INI_DINGDAN o WHERE" + SCOPE
					+ ")", month, month, yesterday, todayStart, yesterday, todayStart, month, month, week, r.n(0), r.n(0));
			String seconds = s.one("SELECT NVL(SUM(DATEDIFF('SECOND', D_START, D_END)), 0) FROM USER_ONLINE"
					+ " WHERE USER_ID = ? AND D_START >= ?", r.n(2), week);
			m.put("zxsj", String.format("%.1f", Long.parseLong(seconds) / 3600.0));
			return List.of(m);
		});
	}

	/** The tab badge counts of a dept (and its branches), optionally of one order kind (N_DCFS). */
	private static Map<String, String> counts(StubServer s, Integer dept, Integer kind) throws Exception {
		return s.row("SELECT COUNT(CASE WHEN " + WCL + " THEN 1 END) \"count_wcl\", COUNT(CASE WHEN " + YJD
				+ " THEN 1 END) \"count_yjd\", COUNT(CASE WHEN " + YWC + " THEN 1 END) \"count_ywc\" FROM INI_DINGDAN o"
				+ " WHERE" + SCOPE + " AND (CAST(? AS INT) IS NULL OR o.N_DCFS = ?)", dept, dept, kind, kind);
	}

	/** spStr: items "order,goods,name,price,difference,qty,packing,round,item id" joined by '#'. */
	private static String items(StubServer s, Integer order) throws Exception {
		StringJoiner j = new StringJoiner("#");
		for (Map<String, String> i : s.rows("SELECT N_DINGDANID, N_SPID, V_SPNAME, N_SPJG, NVL(N_CJJG, 0),"
				+ " N_SHUL, NVL(N_PARCEL, 0), NVL(N_DCTYPE, 0), N_GUANXIID FROM INI_DINGDAN_SP WHERE N_DINGDANID = ?"
				+ " ORDER BY N_DCTYPE, N_GUANXIID", order)) {
			StringJoiner item = new StringJoiner(",");
			i.values().forEach(v -> item.add(safe(v, ",#;")));
			j.add(item.toString());
		}
		return j.toString();
	}
}
