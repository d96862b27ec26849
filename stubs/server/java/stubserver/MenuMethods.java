/*
 * Backend stand-in (not the real server): menu templates and their dishes.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.flag;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

final class MenuMethods {
	private MenuMethods() {
	}

	static void register(StubServer s) {
		// Params: dept, 1, null.
		s.on("getCD_new", r -> s.rows("SELECT m.N_MBID, m.V_MBNAME, (SELECT COUNT(*) FROM TBL_CAIDAN d"
				+ " WHERE d.N_MBID = m.N_MBID) \"COUNT\" FROM INI_CAIDANMB m WHERE m.DEPT_ID = ? ORDER BY m.N_MBID", r.n(0)));

		// Params: name, dept, "1", "". Answers the new template's row.
		s.on("addCaiDanMoBan_new", r -> {
			if (r.t(0) == null || r.n(1) == null)
				return flag("flag", false);
			int id = s.newId();
			s.exec("INSERT INTO INI_CAIDANMB VALUES (?, ?, ?)", id, r.t(0), r.n(1));
			return answer("N_MBID", String.valueOf(id), "V_MBNAME", r.t(0), "COUNT", "0", "flag", "true");
		});

		// Params: template, new name, "1", "".
		s.on("updateCaiDanMoBan_new", r -> flag("flag", r.t(1) != null
				&& s.exec("UPDATE INI_CAIDANMB SET V_MBNAME = ? WHERE N_MBID = ?", r.t(1), r.n(0)) > 0));

		// Params: source template, new name, dept, "1", "". A copy with the source's dishes.
		s.on("copyCaiDanMoBan_new_new", r -> {
			if (s.one("SELECT N_MBID FROM INI_CAIDANMB WHERE DEPT_ID = ? AND V_MBNAME = ?", r.n(2), r.t(1)) != null)
				return answer("isChong", "true", "flag", "false");
			if (r.t(1) == null || s.one("SELECT N_MBID FROM INI_CAIDANMB WHERE N_MBID = ?", r.n(0)) == null)
				return answer("isChong", "false", "flag", "false");
			int id = s.newId();
			s.exec("INSERT INTO INI_CAIDANMB VALUES (?, ?, ?)", id, r.t(1), r.n(2));
			s.exec("INSERT INTO TBL_CAIDAN (ID, DEPT_ID, N_MBID, CAIMING, CAILEI, JIAGE, N_YJ, N_CJ, N_DBF, V_XQ, VALID)"
					+ " SELECT SEQ_ID.NEXTVAL, DEPT_ID, ?, CAIMING, CAILEI, JIAGE, N_YJ, N_CJ, N_DBF, V_XQ, VALID"
					+ " FROM TBL_CAIDAN WHERE N_MBID = ? ORDER BY ID", id, r.n(0));
			return answer("isChong", "false", "flag", "true", "N_MBID", String.valueOf(id), "V_MBNAME", r.t(1));
		});

		// Params: template, "1", "". The template goes with its dishes.
		s.on("deleteCaiDanMoBan_new", r -> {
			for (Map<String, String> d : s.rows("SELECT ID FROM TBL_CAIDAN WHERE N_MBID = ?", r.n(0)))
				deleteDish(s, d.get("ID"));
			return flag("flag", s.exec("DELETE FROM INI_CAIDANMB WHERE N_MBID = ?", r.n(0)) > 0);
		});

		// Params: template, category (null = all), "1", "".
		s.on("getCai_new", r -> dishes(s, r, "N_MBID = ? AND (CAST(? AS INT) IS NULL OR CAILEI = ?)", r.n(0), r.n(1),
				r.n(1)));
		// Params: template, null, dish, "1", "".
		s.on("getCaiNew_new", r -> dishes(s, r, "ID = ?", r.n(2)));

		// Params: dish, "1", "".
		s.on("deleteCai_new", r -> flag("flag", deleteDish(s, r.t(0))));

		// Params: dish, 1 on sale / 0 off.
		s.on("updateGoogsState", r -> flag("flag",
				s.exec("UPDATE TBL_CAIDAN SET VALID = ? WHERE ID = ?", r.n(1), r.n(0)) > 0));
	}

	private static List<Map<String, String>> dishes(StubServer s, StubServer.Req r, String where, Object... p)
			throws SQLException {
		List<Map<String, String>> rows = s.rows("SELECT ID, CAIMING, JIAGE, CAILEI, VALID FROM TBL_CAIDAN WHERE " + where
				+ " ORDER BY ID", p);
		for (Map<String, String> d : rows) {
			String pics = FormMethods.pictures(s, r.base, "TBL_CAIDAN", d.get("ID"), null);
			d.put("PICPATH", pics.split("###")[0]);
			d.put("PICNAME", pics);
		}
		return rows;
	}

	private static boolean deleteDish(StubServer s, String id) throws SQLException {
		s.exec("DELETE FROM APP_IMAGE WHERE TABLE_NAME = 'TBL_CAIDAN' AND FID = ?", id);
		return s.exec("DELETE FROM TBL_CAIDAN WHERE ID = ?", id) > 0;
	}
}
