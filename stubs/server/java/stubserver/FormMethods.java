/*
 * Backend stand-in (not the real server): the generic forms and records described by the APPCOLUMNS
 * metadata, the shop methods around them and the pictures: upload,
 * download by URL, and the HTML detail page xiangqing.jsp.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.done;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.map;
import static stubserver.StubServer.safe;
import static stubserver.StubServer.send;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FormMethods {
	private static final Pattern DIGITS = Pattern.compile("(\\d+)"), METRES = Pattern.compile("(\\d+)米"),
			BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"), PART_NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");

	private FormMethods() {
	}

	static void register(StubServer s) {
		// Params: OP_ID, role (the app caches the answer per OP_ID, so the role changes nothing).
		s.on("getTableFormation", r -> s.rows("SELECT SEQID, ENAME, CNAME, DATATYPE, ISNULLABLE, ISDOWNLIST, SORT,"
				+ " LISTFIELD, DATALENGTH, FIELD_ID, CASE WHEN EXISTS (SELECT 1 FROM APPCOLUMNS t WHERE t.INHERITFIELDID"
				+ " = c.FIELD_ID) THEN '1' ELSE '0' END ISINHERIT, CASE WHEN LISTRELATIONFIELD > 0 THEN '1' ELSE '0' END"
				+ " LISTRELATION, LISTRELATIONFIELD, CASE WHEN SEQID IN (8, 9, 10) AND ISDOWNLIST = '1' THEN '1' ELSE"
				+ " '0' END ISADDRESS FROM APPCOLUMNS c WHERE OP_ID = ? ORDER BY SORT", r.n(0)));

		// Params: FID, OP_ID, role, n. Plain values for the edit form, display strings for the detail pages.
		s.on("getDetailInformation", r -> detail(s, r, false));
		s.on("getDetailInformation_souBao", r -> detail(s, r, true));

		// Params: field id, user, dept, parent field id, parent's chosen key.
		s.on("getDownListInfo", r -> {
			Map<String, String> d = dict(s, field(s, r.n(0)));
			if (d == null)
				return List.of();
			List<Object> p = new ArrayList<>();
			String sql = "SELECT " + d.get("KEY_COL") + " PKID, " + d.get("NAME_COL") + " FKVALUE FROM " + d.get("TABLE_NAME")
					+ " WHERE 1 = 1" + (d.get("COND") == null ? "" : " AND " + d.get("COND"));
			if (d.get("PARENT_COL") != null && r.t(4) != null) {
				sql += " AND " + d.get("PARENT_COL") + " = ?";
				p.add(r.t(4));
			}
			if (d.get("DEPT_COL") != null) {
				sql += " AND " + d.get("DEPT_COL") + " = ?";
				p.add(r.n(2));
			}
			List<Map<String, String>> rows = s.rows(sql + " ORDER BY 1", p.toArray());
			rows.add(0, map("PKID", "", "FKVALUE", "请选择"));
			return rows;
		});

		// Params: OP_ID, field id of the chosen dropdown, its key, the parent's key. Fills the fields that
		// inherit from the chosen dictionary row.
		s.on("getDefaultValue", r -> {
			Map<String, String> d = dict(s, field(s, r.n(1)));
			Map<String, String> src = d == null || r.t(2) == null ? null
					: s.row("SELECT * FROM " + d.get("TABLE_NAME") + " WHERE " + d.get("KEY_COL") + " = ?", r.t(2));
			List<Map<String, String>> out = new ArrayList<>();
			if (src != null)
				for (Map<String, String> t : s.rows("SELECT * FROM APPCOLUMNS WHERE OP_ID = ? AND INHERITFIELDID = ?"
						+ " ORDER BY SORT", r.n(0), r.n(1))) {
					String v = src.get(t.get("INHERITCOL"));
					out.add(map("ename", t.get("ENAME"), "value", v, "downCnameValue",
							"1".equals(t.get("ISDOWNLIST")) ? shown(s, t, v) : ""));
				}
			return out;
		});

		// Params: OP_ID, INSERT text with "?" for the new key, dept, user, s1 ("0" = own new shop), category,
		// city, district, area, name. Answers the new key, or "false".
		s.on("insertEntitySql_SouBao", r -> {
			int id = s.newId();
			String key = String.valueOf(id);
			try {
				s.execGiven(r.s(1), id);
				if (Integer.valueOf(1).equals(r.n(0)) && "0".equals(r.t(4)))
					s.exec("UPDATE TBL_MEISHI SET USER_ID = ? WHERE FID = ?", r.n(3), id);
			} catch (SQLException e) {
				System.err.println("stubserver insertEntitySql_SouBao: " + e.getMessage());
				key = "false";
			}
			return answer("insertEntitySql_SouBao", key, "RETURN_VALUE", key);
		});

		// Params: UPDATE text[, OP_ID, title, dept].
		s.on("updateSql", r -> {
			try {
				return flag("updateSql", s.execGiven(r.s(0), null) > 0);
			} catch (SQLException e) {
				System.err.println("stubserver updateSql: " + e.getMessage());
				return flag("updateSql", false);
			}
		});

		// Params: OP_ID, FID, user. Only records of the user's dept or of its branches.
		s.on("deleteEntityInfo_SouBao", r -> {
			String table = table(s, r.n(0));
			int n = s.exec("DELETE FROM " + table + " WHERE " + column(fields(s, r.n(0)), "1") + " = ? AND DEPT_ID IN"
					+ " (SELECT d.DEPT_ID FROM USER_DEPTINFO d, USER_USERS u WHERE u.USER_ID = ? AND"
					+ " (d.DEPT_ID = u.DEPT_ID OR d.PARENT_ID = u.DEPT_ID))", r.t(1), r.n(2));
			if (n > 0)
				s.exec("DELETE FROM APP_IMAGE WHERE TABLE_NAME = ? AND FID = ?", table, r.t(1));
			return done("deleteEntityInfo_SouBao", n > 0);
		});

		// Params: OP_ID, longitude, latitude, FID (insertPointSde: OP_ID, longitude, latitude, 0, FID).
		s.on("updatePointSde_SouBao", r -> point(s, "updatePointSde_SouBao", r.n(0), r.t(1), r.t(2), r.t(3)));
		s.on("insertPointSde", r -> point(s, "insertPointSde", r.n(0), r.t(1), r.t(2), r.t(4)));

		// Params: 17 (or 15 without the device's longitude and latitude).
		s.on("getDataList_souBao", r -> shops(s, r));

		// Params: shop FID, OP_ID, role, 150, "0", 8, shop dept, template, flag ("1" = one category), category.
		s.on("getChildTableInfo_souBao", r -> {
			String mbid = r.t(7) != null ? r.t(7) : s.one("SELECT N_MBID FROM TBL_MEISHI WHERE FID = ?", r.t(0));
			String label = s.one("SELECT V_MBNAME FROM INI_CAIDANMB WHERE N_MBID = ?", mbid);
			List<Map<String, String>> f = fields(s, 9);
			StringJoiner children = new StringJoiner("~~");
			for (Map<String, String> d : s.rows("SELECT * FROM TBL_CAIDAN WHERE N_MBID = ? AND VALID = 1"
					+ " AND (CAST(? AS INT) IS NULL OR CAILEI = ?) ORDER BY ID", mbid, "1".equals(r.t(8)) ? r.n(9) : null,
					"1".equals(r.t(8)) ? r.n(9) : null)) {
				StringJoiner info = new StringJoiner("^^");
				for (Map<String, String> c : f)
					if ("1".equals(c.get("INLIST")))
						info.add(safe(c.get("CNAME"), ",:#;@~&^") + ":" + safe(shown(s, c, d.get(c.get("ENAME"))), ",:#;@~&^")
								+ String.join(",", "", c.get("SORT"), c.get("ISSHOWCOLUMNNAME"), c.get("LOCATION"),
										c.get("N_ROW"), c.get("COLOR"), c.get("ISBOLD"), c.get("FONTSIZE"), c.get("SEQID")));
				children.add(String.join("&&", d.get("ID"), pictures(s, r.base, "TBL_CAIDAN", d.get("ID"), null),
						info.toString(), d.get("CAILEI"), d.get("DEPT_ID")));
			}
			return answer("childInfo", String.join("@@", label == null ? "菜单" : safe(label, "@#;"), "9",
					table(s, 9), "false", children.toString()));
		});

		// Params: shop dept, template, "1", "". The categories of the template's dishes on sale.
		s.on("searchLabel_ty_online", r -> s.rows("SELECT DISTINCT c.N_CAILEIID \"n_cailei\", c.V_CAILEINAME"
				+ " \"v_caileiname\" FROM TBL_CAIDAN d JOIN TBL_DIC_CAITYPE c ON c.N_CAILEIID = d.CAILEI"
				+ " WHERE d.N_MBID = ? AND d.VALID = 1 ORDER BY 1", r.n(1)));

		// Params: phone, the shop's dept, the claimant's dept, "1" another phone / "0", info.
		s.on("claim_businesses", r -> flag("flag", r.t(0) != null && r.n(1) != null && s.exec(
				"INSERT INTO TBL_CLAIM VALUES (?, ?, ?, ?, ?, ?, ?)", s.newId(), r.t(0), r.n(1), r.n(2), r.t(3), r.t(4),
				new Timestamp(System.currentTimeMillis())) > 0));

		// Params: FID, OP_ID, 150, picture field.
		s.on("downloadImg_new", r -> {
			List<Map<String, String>> rows = s.rows("SELECT PICID FROM APP_IMAGE WHERE TABLE_NAME = ? AND FID = ?"
					+ " AND (CAST(? AS VARCHAR) IS NULL OR ENAME = ?) ORDER BY N_ORDER, PICID", table(s, r.n(1)), r.t(0),
					r.t(3), r.t(3));
			rows.forEach(m -> m.putAll(map("PICNAME0", url(r.base, m.get("PICID")), "FormerPICNAME0",
					url(r.base, m.get("PICID")))));
			return rows;
		});

		// Params: picture ids joined by '#', FID, OP_ID, field id.
		s.on("deleteImage", r -> {
			int n = 0;
			for (String id : r.s(0).split("#"))
				if (!id.trim().isEmpty())
					n += s.exec("DELETE FROM APP_IMAGE WHERE PICID = ? AND FID = ?", Integer.valueOf(id.trim()), r.t(1));
			return flag("deleteImage", n > 0);
		});

		// No params: the app then uploads each turned picture with type "spin".
		s.on("updateImg", r -> flag("updateImg", true));

		// multipart/form-data: opId, picName (the picture field), fid, type (insert, update, spin), oldUrl, file.
		s.page("/gsmobile/uploadImg", (ex, r) -> {
			Map<String, byte[]> parts = parts(ex.getRequestHeaders().getFirst("Content-Type"), r.body);
			String op = text(parts, "opId"), field = text(parts, "picName"), fid = text(parts, "fid"),
					old = text(parts, "oldUrl");
			byte[] file = parts.get("file");
			boolean ok = false;
			if (file != null && file.length > 0 && op != null && fid != null) {
				String table = table(s, Integer.valueOf(op));
				if ("spin".equals(text(parts, "type"))) {
					Matcher m = DIGITS.matcher(old == null ? "" : old.replaceAll(".*path=", ""));
					ok = m.find() && s.exec("UPDATE APP_IMAGE SET DATA = ? WHERE PICID = ?", file, Integer.valueOf(m.group(1))) > 0;
				} else {
					if ("USER_PICTURE".equals(field)) // a user has one picture
						s.exec("DELETE FROM APP_IMAGE WHERE TABLE_NAME = ? AND FID = ? AND ENAME = ?", table, fid, field);
					ok = s.exec("INSERT INTO APP_IMAGE VALUES (?, ?, ?, ?, (SELECT NVL(MAX(N_ORDER), 0) + 1 FROM APP_IMAGE"
							+ " WHERE TABLE_NAME = ? AND FID = ?), ?)", s.newId(), table, fid, field, table, fid, file) > 0;
				}
			}
			send(ex, 200, "text/plain", String.valueOf(ok).getBytes(StandardCharsets.UTF_8));
		});

		// ImageHTTPClient?path=<picture id>.jpg
		s.page("/gsmobile/ImageHTTPClient", (ex, r) -> {
			Matcher m = DIGITS.matcher(r.form.getOrDefault("path", r.path.substring("/gsmobile/ImageHTTPClient".length())));
			byte[] data = m.find() ? s.bytes("SELECT DATA FROM APP_IMAGE WHERE PICID = ?", Integer.valueOf(m.group(1))) : null;
			if (data == null)
				send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
			else // as octet-stream, a desktop JVM's URL.getContent() hands back the body's stream, as Android's does
				send(ex, 200, "application/octet-stream", data);
		});

		// xiangqing.jsp?pkId=<FID>&opId=<OP_ID>: the record as a plain HTML page.
		s.page("/gsmobile/xiangqing.jsp", (ex, r) -> {
			Integer op = Integer.valueOf(r.form.get("opId"));
			List<Map<String, String>> f = fields(s, op);
			Map<String, String> rec = record(s, f, op, r.form.get("pkId"));
			if (rec == null) {
				send(ex, 404, "text/plain", "no record".getBytes(StandardCharsets.UTF_8));
				return;
			}
			StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>"
					+ html(rec.get(column(f, "2"))) + "</title></head><body><h3>" + html(rec.get(column(f, "2"))) + "</h3>");
			for (Map<String, String> c : f) {
				String v = shown(s, c, rec.get(c.get("ENAME")));
				if ("59".equals(c.get("SEQID")))
					h.append("<div>").append(html(v).replace("\n", "<br>")).append("</div>");
				else if (v != null && !"PICTURE".equals(c.get("DATATYPE")) && !c.get("SEQID").matches("1|2|5|6|13|14|15"))
					h.append("<p>").append(html(c.get("CNAME"))).append(": ").append(html(v)).append("</p>");
			}
			String pics = pictures(s, r.base, table(s, op), r.form.get("pkId"), null);
			for (String u : pics.isEmpty() ? new String[0] : pics.split("###"))
				h.append("<img style=\"width:100%\" src=\"").append(html(u)).append("\">");
			send(ex, 200, "text/html;charset=UTF-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
		});
	}

	// ---- form metadata and records

	static List<Map<String, String>> fields(StubServer s, Object op) throws SQLException {
		return s.rows("SELECT * FROM APPCOLUMNS WHERE OP_ID = ? ORDER BY SORT", op);
	}

	static Map<String, String> field(StubServer s, Object fieldId) throws SQLException {
		return s.row("SELECT * FROM APPCOLUMNS WHERE FIELD_ID = ?", fieldId);
	}

	static String table(StubServer s, Object op) throws SQLException {
		String t = s.one("SELECT TABLE_NAME FROM OP_DEFINE WHERE OP_ID = ?", op);
		if (t == null)
			throw new IllegalArgumentException("no form " + op);
		return t;
	}

	/** The column of a form's field with the given SEQID (1 = key, 2 = name, 5/6 = longitude/latitude). */
	static String column(List<Map<String, String>> fields, String seqid) {
		return fields.stream().filter(c -> seqid.equals(c.get("SEQID"))).map(c -> c.get("ENAME")).findFirst().orElse(null);
	}

	static Map<String, String> record(StubServer s, List<Map<String, String>> fields, Object op, String fid)
			throws SQLException {
		return fid == null ? null : s.row("SELECT * FROM " + table(s, op) + " WHERE " + column(fields, "1") + " = ?", fid);
	}

	private static Map<String, String> dict(StubServer s, Map<String, String> field) throws SQLException {
		return field == null ? null : s.row("SELECT * FROM DICT WHERE LISTFIELD = ?", Integer.valueOf(field.get("LISTFIELD")));
	}

	/** A field's value as the user reads it: a dropdown's key becomes its dictionary text. */
	static String shown(StubServer s, Map<String, String> field, String value) throws SQLException {
		Map<String, String> d = value == null || !"1".equals(field.get("ISDOWNLIST")) ? null : dict(s, field);
		String name = d == null ? null : s.one("SELECT " + d.get("NAME_COL") + " FROM " + d.get("TABLE_NAME") + " WHERE "
				+ d.get("KEY_COL") + " = ?", value);
		return name == null ? value : name;
	}

	/** "#SORT#ISSHOWCOLUMNNAME#LOCATION#ROW#COLOR#ISBOLD#FONTSIZE#LEFTATTACH#RIGHTATTACH" of a field. */
	private static String attrs(Map<String, String> c) {
		StringJoiner j = new StringJoiner("#", "#", "");
		for (String k : new String[] {"SORT", "ISSHOWCOLUMNNAME", "LOCATION", "N_ROW", "COLOR", "ISBOLD", "FONTSIZE",
				"LEFTATTACH", "RIGHTATTACH"})
			j.add(safe(c.get(k), "#;"));
		return j.toString();
	}

	private static List<Map<String, String>> detail(StubServer s, StubServer.Req r, boolean display) throws SQLException {
		List<Map<String, String>> f = fields(s, r.n(1));
		Map<String, String> rec = record(s, f, r.n(1), r.t(0));
		if (rec == null)
			return List.of();
		Map<String, String> out = new LinkedHashMap<>();
		for (Map<String, String> c : f) {
			if ("PICTURE".equals(c.get("DATATYPE")))
				continue;
			String v = shown(s, c, rec.get(c.get("ENAME")));
			out.put(c.get("ENAME"), display ? safe(v, "#;") + attrs(c) : v);
		}
		if (column(f, "5") != null)
			out.putAll(map("X", rec.get(column(f, "5")), "Y", rec.get(column(f, "6"))));
		String pics = pictures(s, r.base, table(s, r.n(1)), r.t(0), null);
		out.putAll(map("PICNAME", pics, "FORMERPICNAME", pics));
		return List.of(out);
	}

	private static List<Map<String, String>> point(StubServer s, String method, Integer op, String lon, String lat,
			String fid) throws SQLException {
		List<Map<String, String>> f = fields(s, op);
		return flag(method, s.exec("UPDATE " + table(s, op) + " SET " + column(f, "5") + " = ?, " + column(f, "6")
				+ " = ? WHERE " + column(f, "1") + " = ?", lon, lat, fid) > 0);
	}

	/** The shop list: filters, distance from the device, range, sort and page. */
	private static List<Map<String, String>> shops(StubServer s, StubServer.Req r) throws SQLException {
		int op = r.n(0), page = r.n(1), size = r.n(2);
		boolean located = r.size() >= 17;
		String lon = located ? r.t(12) : null, lat = located ? r.t(13) : null, mine = r.t(located ? 16 : 14);
		List<Map<String, String>> f = fields(s, op);
		String pk = column(f, "1"), x = column(f, "5"), y = column(f, "6");
		StringBuilder where = new StringBuilder(" WHERE 1 = 1");
		List<Object> p = new ArrayList<>();
		if (r.t(4) != null) {
			where.append(" AND (m.DEPT_ID = ? OR d.PARENT_ID = ?)");
			p.add(r.n(4));
			p.add(r.n(4));
		}
		String[] filters = {"N_SHIID", "N_XIANID", "N_REDIANID", "N_MAINID", "N_SUBID"};
		for (int i = 0; i < filters.length; i++)
			if (r.t(5 + i) != null) {
				where.append(" AND m.").append(filters[i]).append(" = ?");
				p.add(r.n(5 + i));
			}
		List<Map<String, String>> recs = s.rows("SELECT m.*, t.V_MBNAME DATA_MBNAME, d.PARENT_ID DATA_PARENT FROM "
				+ table(s, op) + " m LEFT JOIN INI_CAIDANMB t ON t.N_MBID = m.N_MBID LEFT JOIN USER_DEPTINFO d"
				+ " ON d.DEPT_ID = m.DEPT_ID" + where, p.toArray());
		Map<Map<String, String>, Double> km = new IdentityHashMap<>();
		for (Map<String, String> m : recs)
			if (lon != null && lat != null && m.get(x) != null && m.get(y) != null)
				km.put(m, distance(Double.parseDouble(lon), Double.parseDouble(lat), Double.parseDouble(m.get(x)),
						Double.parseDouble(m.get(y))));
		Matcher range = METRES.matcher(r.t(11) == null ? "" : r.t(11));
		if (range.find() && lon != null && lat != null)
			recs.removeIf(m -> km.get(m) == null || km.get(m) * 1000 > Integer.parseInt(range.group(1)));
		String[] sort = (r.t(10) == null ? "0#asc" : r.t(10)).split("#");
		String by = sort[0].toUpperCase();
		Comparator<Map<String, String>> order = "1".equals(by)
				? Comparator.comparing(m -> km.getOrDefault(m, Double.MAX_VALUE))
				: Comparator.comparing(m -> m.containsKey(by) ? m.get(by) : m.get(pk),
						Comparator.nullsLast(FormMethods::compareValues));
		recs.sort(sort.length > 1 && "desc".equalsIgnoreCase(sort[1]) ? order.reversed() : order);
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : recs.subList(Math.min(page * size, recs.size()), Math.min(page * size + size,
				recs.size()))) {
			String fid = m.get(pk), pics = pictures(s, r.base, table(s, op), fid, null);
			Map<String, String> row = map("FID", fid, "PICNAME", pics.split("###")[0], "X_POINT", nz(m.get(x)),
					"Y_POINT", nz(m.get(y)), "PKENAME", pk, "XENAME", x, "YENAME", y);
			int k = 0;
			for (Map<String, String> c : f)
				if ("2".equals(c.get("SEQID")) || "1".equals(c.get("INLIST")))
					row.put("2".equals(c.get("SEQID")) ? "FNAME" : "FNAME" + k++, safe(c.get("CNAME"), "#:;") + ":"
							+ safe(shown(s, c, m.get(c.get("ENAME"))), "2".equals(c.get("SEQID")) ? "#:;" : "#;") + attrs(c));
			Double d = km.get(m);
			String dept = m.get("DEPT_ID");
			row.putAll(map("ifMyselfData", dept != null && dept.equals(mine) ? "1" : "0", "ifChildData",
					mine != null && mine.equals(m.get("DATA_PARENT")) ? "1" : "0", "data_deptId", dept, "data_mbid",
					m.get("N_MBID"), "data_mbName", m.get("DATA_MBNAME"), "scsj_value",
					m.get("V_YYSJ") == null ? "0:00-24:00" : m.get("V_YYSJ"), "iffp_value", nz(m.get("N_IFFP")),
					"scf_value", nz(m.get("N_SCF")), "mjyf_value", nz(m.get("N_MJYF")), "zfzt_value", nz(m.get("N_ZFZT")),
					"sjdh_value", m.get("V_PHONE"), "qsjg_value", nz(m.get("N_QSJG")), "distance",
					d == null ? "" : d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d), "distance_d",
					d == null ? "0" : String.format("%.3f", d), "scfw_value", nz(m.get("N_SCFW")), "n_plusminutes",
					nz(m.get("N_PLUSMINUTES")), "isYHQ", CouponMethods.coupons(s, dept, false).stream()
							.anyMatch(c -> "1".equals(c.get("N_FBZT"))) ? "1" : "0",
					"proname_value", safe(m.get(column(f, "2")), "#:;"), "N_XINGJIPF_value",
					m.get("N_XINGJIPF") == null ? "" : m.get("N_XINGJIPF")));
			out.add(row);
		}
		return out;
	}

	private static int compareValues(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/** Great-circle distance in km. */
	private static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String nz(String v) {
		return v == null ? "0" : v;
	}

	// ---- pictures

	static String url(String base, String picid) {
		return base + "/ImageHTTPClient?path=" + picid + ".jpg";
	}

	/** The URLs of a record's pictures (of one field, or all when field is null) joined by "###", or "". */
	static String pictures(StubServer s, String base, String table, String fid, String field) throws SQLException {
		StringJoiner j = new StringJoiner("###");
		for (Map<String, String> m : s.rows("SELECT PICID FROM APP_IMAGE WHERE TABLE_NAME = ? AND FID = ?"
				+ " AND (CAST(? AS VARCHAR) IS NULL OR ENAME = ?) ORDER BY N_ORDER, PICID", table, fid, field, field))
			j.add(url(base, m.get("PICID")));
		return j.toString();
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> parts(String type, byte[] body) {
		Map<String, byte[]> parts = new HashMap<>();
		Matcher b = BOUNDARY.matcher(type == null ? "" : type);
		if (!b.find())
			return parts;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find()) {
				String content = part.substring(head + 4);
				content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
				parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private static String text(Map<String, byte[]> parts, String name) {
		byte[] v = parts.get(name);
		return v == null || v.length == 0 ? null : new String(v, StandardCharsets.UTF_8).trim();
	}

	private static String html(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
