/*
 * Backend stand-in (not the real server): branch shops, delivery persons, saved addresses, the merchant's
 * status and the review of merchant applications.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.done;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ManageMethods {
	private ManageMethods() {
	}

	static void register(StubServer s) {
		// Params: user, dept, "1", "". The branch depts under dept with their accounts (role 4).
		s.on("search_fendian_new", r -> s.rows("SELECT u.USER_ID F_USER_ID, d.DEPT_ID F_DEPT_ID,"
				+ " NVL(u.USER_NAME, u.N_TEL) F_USERNAME, d.DEPT_NAME F_DEPT_NAME, d.CITY_NAME F_CITY_NAME"
				+ " FROM USER_DEPTINFO d JOIN USER_USERS u ON u.DEPT_ID = d.DEPT_ID AND u.N_ROLEID = '4'"
				+ " WHERE d.PARENT_ID = ? ORDER BY d.DEPT_ID", r.n(1)));

		// Params: parent dept, "account,password,name" or a batch "a,p,n#a,p,n#". flag "chong": account taken.
		s.on("register_fendian", r -> {
			boolean batch = r.s(1).contains("#");
			List<String[]> entries = new ArrayList<>();
			for (String e : r.s(1).split("#"))
				if (!e.trim().isEmpty())
					entries.add(e.split(",", -1));
			Map<String, String> parent = s.row("SELECT CITY_NAME FROM USER_DEPTINFO WHERE DEPT_ID = ?", r.n(0));
			for (String[] e : entries) {
				if (parent == null || e.length < 3 || e[0].trim().isEmpty())
					return flag("flag", false);
				if (s.one("SELECT USER_ID FROM USER_USERS WHERE USER_NAME = ? OR N_TEL = ?", e[0], e[0]) != null)
					return answer("flag", "chong");
			}
			List<Map<String, String>> out = new ArrayList<>();
			for (String[] e : entries) {
				int dept = s.newId(), user = s.newId();
				s.exec("INSERT INTO USER_DEPTINFO VALUES (?, ?, ?, ?, NULL)", dept, r.n(0), e[2], parent.get("CITY_NAME"));
				s.exec("INSERT INTO USER_USERS (USER_ID, USER_NAME, USER_PASSWORD, REAL_NAME, N_TEL, DEPT_ID, N_ROLEID)"
						+ " VALUES (?, ?, ?, ?, ?, ?, '4')", user, e[0], e[1], e[2], e[0], dept);
				Map<String, String> m = map("flag", "true", "F_USER_ID", String.valueOf(user), "F_DEPT_ID",
						String.valueOf(dept));
				if (batch)
					m.putAll(map("isPiLiang", "piliang", "ZHANGHAO", e[0], "MIMA", e[1], "MINGCHENG", e[2]));
				out.add(m);
			}
			return out;
		});

		// Params: account, password (empty = unchanged), name, F_USER_ID, F_DEPT_ID.
		s.on("update_fendian", r -> {
			int n = s.exec("UPDATE USER_USERS SET USER_NAME = ?, N_TEL = ?, USER_PASSWORD = NVL(?, USER_PASSWORD)"
					+ " WHERE USER_ID = ? AND DEPT_ID = ?", r.t(0), r.t(0), r.t(1), r.n(3), r.n(4));
			if (n > 0 && r.t(2) != null)
				s.exec("UPDATE USER_DEPTINFO SET DEPT_NAME = ? WHERE DEPT_ID = ?", r.t(2), r.n(4));
			return flag("flag", n > 0);
		});

		// Params: "user,dept#user,dept", "1", "". Removes branch accounts with their depts.
		s.on("delete_fendian_new", r -> {
			int n = 0;
			for (String pair : r.s(0).split("#")) {
				String[] ids = pair.split(",");
				if (ids.length == 2 && s.exec("DELETE FROM USER_USERS WHERE USER_ID = ? AND DEPT_ID = ? AND N_ROLEID = '4'",
						Integer.valueOf(ids[0].trim()), Integer.valueOf(ids[1].trim())) > 0)
					n += s.exec("DELETE FROM USER_DEPTINFO WHERE DEPT_ID = ? AND PARENT_ID IS NOT NULL",
							Integer.valueOf(ids[1].trim()));
			}
			return done("delete_fendian_new", n > 0);
		});

		// Params: "90", dept, "". Active delivery persons (role 8) of the dept.
		s.on("getSender_list", r -> {
			List<Map<String, String>> rows = s.rows("SELECT USER_ID \"user_id\", NVL(USER_NAME, N_TEL) \"user_name\","
					+ " REAL_NAME \"real_name\", N_TEL \"n_tel\", N_ISONLINE \"n_isonline\" FROM USER_USERS"
					+ " WHERE DEPT_ID = ? AND N_ROLEID = '8' AND N_SHRZT = 1 ORDER BY USER_ID", r.n(1));
			for (Map<String, String> m : rows)
				m.put("picname", FormMethods.pictures(s, r.base, "USER_USERS", m.get("user_id"), null).split("###")[0]);
			return rows;
		});

		// Params: user, "90", "". The delivery person is marked inactive (and can no longer sign in).
		s.on("deleteSender", r -> flag("n_shrzt_flag",
				s.exec("UPDATE USER_USERS SET N_SHRZT = 0 WHERE USER_ID = ? AND N_ROLEID = '8'", r.n(0)) > 0));

		// Params: dept, city (the reverse of saveScAddr).
		s.on("searchScAddr", r -> s.rows("SELECT N_DIZHIID, V_DIZHINAME, N_LONGITUDE, N_LATITUDE, N_SHIID FROM INI_SCDZ"
				+ " WHERE DEPT_ID = ? AND (CAST(? AS INT) IS NULL OR N_SHIID = ?) ORDER BY N_DIZHIID", r.n(0), r.n(1),
				r.n(1)));
		// Params: city, name, longitude, latitude, dept.
		s.on("saveScAddr", r -> flag("saveScAddr", r.t(1) != null && s.exec("INSERT INTO INI_SCDZ VALUES (?, ?, ?, ?, ?, ?)",
				s.newId(), r.n(4), r.n(0), r.t(1), r.t(2), r.t(3)) > 0));
		s.on("deleteScAddr", r -> flag("deleteScAddr", s.exec("DELETE FROM INI_SCDZ WHERE N_DIZHIID = ?", r.n(0)) > 0));

		// Params: user, dept, role. The user's application, shop, role, rating and goods in one row.
		s.on("getShzt_SouBao", r -> {
			String role = s.one("SELECT N_ROLEID FROM USER_USERS WHERE USER_ID = ?", r.n(0));
			if (role == null)
				return List.of();
			Map<String, String> app = s.row("SELECT q.N_QYID, q.N_QYMCJP, z.V_SQZTNAME FROM INI_SJSQ_QY q LEFT JOIN"
					+ " INI_SQZT z ON z.N_SQZTID = q.N_SQZTID WHERE q.USER_ID = ? ORDER BY q.N_QYID DESC", r.n(0));
			Map<String, String> shop = s.row("SELECT FID, ROUND(N_XINGJIPF) PF FROM TBL_MEISHI WHERE USER_ID = ?"
					+ " ORDER BY FID", r.n(0));
			Map<String, String> dept = s.row("SELECT N_LSDSL, (SELECT COUNT(*) FROM USER_DEPTINFO c WHERE c.PARENT_ID"
					+ " = d.DEPT_ID) BRANCHES, (SELECT COUNT(*) FROM TBL_CAIDAN t WHERE t.DEPT_ID = d.DEPT_ID) GOODS"
					+ " FROM USER_DEPTINFO d WHERE d.DEPT_ID = ?", r.n(1));
			return answer("v_sqzt", app == null ? "" : app.get("V_SQZTNAME"),
					"n_lssj", dept != null && !"0".equals(dept.get("BRANCHES")) ? "1" : "0",
					"n_lsdsl", dept == null ? null : dept.get("N_LSDSL"),
					"n_qymcjp", app == null ? "" : app.get("N_QYMCJP"), "n_qyid", app == null ? "" : app.get("N_QYID"),
					"op_id", shop == null ? "" : shop.get("FID"), "n_roleid_new", role,
					"n_yhpf", shop == null ? "" : shop.get("PF"),
					"n_spsl", dept != null && !"0".equals(dept.get("GOODS")) ? "1" : "0");
		});

		// Params: city, district, "1", type ("2" waiting for review, "3" reviewed), null.
		s.on("getExamDataByWhere", r -> s.rows("SELECT V_QYMC \"name\", N_QYID \"id\" FROM INI_SJSQ_QY"
				+ " WHERE (N_SQZTID = 1) = ? AND (CAST(? AS INT) IS NULL OR N_SHIID = ?)"
				+ " AND (CAST(? AS INT) IS NULL OR N_XIANID = ?) ORDER BY D_SQSJ DESC, N_QYID DESC",
				!"3".equals(r.t(3)), r.n(0), r.n(0), r.n(1), r.n(1)));

		// Params: application, null. Approves it; the applicant becomes a merchant.
		s.on("loadSingExaminfo", r -> {
			int n = s.exec("UPDATE INI_SJSQ_QY SET N_SQZTID = 2, V_BHYY = NULL WHERE N_QYID = ?", r.n(0));
			s.exec("UPDATE USER_USERS SET N_ROLEID = '3' WHERE N_ROLEID = '2' AND USER_ID ="
					+ " (SELECT USER_ID FROM INI_SJSQ_QY WHERE N_QYID = ?)", r.n(0));
			return flag("bool", n > 0);
		});

		// Params: "20", application, reason, null.
		s.on("examFail", r -> flag("boolean",
				s.exec("UPDATE INI_SJSQ_QY SET N_SQZTID = 3, V_BHYY = ? WHERE N_QYID = ?", r.t(2), r.n(1)) > 0));
	}
}
