/*
 * Backend stand-in (not the real server): a shop's coupons.
 */
package stubserver;

import static stubserver.StubServer.flag;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

final class CouponMethods {
	private CouponMethods() {
	}

	static void register(StubServer s) {
		// Params: dept, 88, 0 current / 1 history, 0.
		s.on("getYHList", r -> coupons(s, r.n(0), Integer.valueOf(1).equals(r.n(2))));
		// Params: coupon, dept. Publishes it.
		s.on("changeYHQFbzt", r -> flag("flag",
				s.exec("UPDATE INI_YHQ SET N_FBZT = 1 WHERE N_YHID = ? AND DEPT_ID = ?", r.n(0), r.n(1)) > 0));
		s.on("delShangJiaYHQ", r -> flag("flag",
				s.exec("DELETE FROM INI_YHQ WHERE N_YHID = ? AND DEPT_ID = ?", r.n(0), r.n(1)) > 0));
		// Params: 88, coupon.
		s.on("getYHInfo", r -> s.rows("SELECT V_YHNAME, V_YHSJ, N_YHTJ, N_YHQJE, V_YHBZ FROM INI_YHQ WHERE N_YHID = ?",
				r.n(1)));
	}

	/** A dept's coupons: the current ones, or (history) those whose period "start至end" ended before today. */
	static List<Map<String, String>> coupons(StubServer s, Object dept, boolean history) throws SQLException {
		List<Map<String, String>> all = s.rows("SELECT N_YHID, V_YHNAME, N_YHTJ, N_FBZT, N_YHQJE, V_YHSJ FROM INI_YHQ"
				+ " WHERE DEPT_ID = ? ORDER BY N_YHID DESC", dept);
		all.removeIf(c -> expired(c.get("V_YHSJ")) != history);
		return all;
	}

	private static boolean expired(String period) {
		String[] p = period == null ? new String[0] : period.split("至");
		try {
			return p.length == 2 && LocalDate.parse(p[1].trim(), DateTimeFormatter.ofPattern("y-M-d")).isBefore(LocalDate.now());
		} catch (DateTimeParseException e) {
			return false;
		}
	}
}
