/*
 * Backend stand-in (not the real server): connection, sign-in, session token, password, e-mail and
 * suggestion methods.
 */
package stubserver;

import static stubserver.StubServer.answer;
import static stubserver.StubServer.flag;
import static stubserver.StubServer.time;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountMethods {
	private static final Random RANDOM = new Random();
	/** An active account whose phone, user name or e-mail is ?. */
	private static final String MATCH = " WHERE (u.N_TEL = ? OR u.USER_NAME = ? OR u.V_YX = ?) AND u.N_SHRZT = 1";
	private static final String ACCOUNT = " FROM USER_USERS u" + MATCH;

	private AccountMethods() {
	}

	static void register(StubServer s) {
		s.on("getDBType", r -> s.rows("SELECT DBTYPE \"DBType\", PUSH \"push\", ITEMNAME \"itemName\" FROM APP_CONFIG"));

		// Params: account, password, type (2 phone, 3 e-mail), "", [push token,] "1". Wrong password: no row.
		s.on("userLanding", r -> {
			Map<String, String> u = s.row("SELECT u.N_YDSHID, NVL(u.USER_NAME, u.N_TEL) USER_NAME, u.USER_ID, u.DEPT_ID,"
					+ " u.REAL_NAME, d.DEPT_NAME, u.N_ROLEID, u.N_CLAIM, u.V_EXTENSIONID FROM USER_USERS u"
					+ " LEFT JOIN USER_DEPTINFO d ON d.DEPT_ID = u.DEPT_ID" + MATCH + " AND u.USER_PASSWORD = ?",
					r.t(0), r.t(0), r.t(0), r.s(1));
			if (u == null)
				return List.of();
			s.exec("UPDATE USER_USERS SET V_TOKEN = ? WHERE USER_ID = ?", r.size() >= 6 ? r.t(4) : null, u.get("USER_ID"));
			return List.of(u);
		});

		// Params: user_id, online flag (1/0), push token or client id.
		s.on("updateIsOnlineNew", r -> flag("updateIsOnlineNew", s.exec("UPDATE USER_USERS SET N_ISONLINE = ?,"
				+ " V_TOKEN = CASE WHEN CAST(? AS INT) = 1 AND CAST(? AS VARCHAR) IS NOT NULL THEN ? ELSE V_TOKEN END WHERE USER_ID = ?",
				r.n(1), r.n(1), r.t(2), r.t(2), r.n(0)) > 0));

		// token "1": the account signed in since with another token.
		s.on("judgeUser_TokenOrNull", r -> {
			String stored = s.one("SELECT V_TOKEN FROM USER_USERS WHERE USER_ID = ?", r.n(0));
			return answer("token", stored != null && !stored.equals(r.t(1)) ? "1" : "0");
		});

		s.on("clearToken", r -> flag("clearToken",
				s.exec("UPDATE USER_USERS SET V_TOKEN = NULL WHERE USER_ID = ?", r.n(0)) > 0));

		// Params: user_id, start, end, null.
		s.on("recordLineTime", r -> flag("recordLineTime", s.exec("INSERT INTO USER_ONLINE VALUES (?, ?, ?, ?)",
				s.newId(), r.n(0), time(r.s(1)), time(r.s(2))) > 0));

		// Params: phone, password (RegiserActivity). A phone already registered gets no account.
		s.on("registerUser", r -> {
			if (s.one("SELECT u.USER_ID" + ACCOUNT, r.t(0), r.t(0), r.t(0)) != null)
				return answer("tellIsEmploied", "true", "bool", "false");
			return flag("bool", s.exec("INSERT INTO USER_USERS (USER_ID, USER_NAME, USER_PASSWORD, N_TEL)"
					+ " VALUES (?, ?, ?, ?)", s.newId(), r.s(0), r.s(1), r.s(0)) > 0);
		});

		// Forgotten password: a code for a known phone; the app compares it with what the user types.
		s.on("registerByTel_soubao", r -> {
			if (s.one("SELECT u.USER_ID" + ACCOUNT, r.t(0), r.t(0), r.t(0)) == null)
				return answer("flag1", "false", "flag2", "false", "yzm", "");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			s.exec("MERGE INTO SMS_CODE KEY (V_PHONE) VALUES (?, ?, ?)", r.t(0), code,
					new Timestamp(System.currentTimeMillis()));
			return answer("flag1", "true", "flag2", "true", "yzm", code);
		});

		// Params: phone, new password, "".
		s.on("setNewPassword", r -> flag("bool", r.t(1) != null && s.exec("UPDATE USER_USERS SET USER_PASSWORD = ?"
				+ " WHERE N_TEL = ? OR USER_NAME = ?", r.s(1), r.t(0), r.t(0)) > 0));

		// Params: user_id, old password, new password. flag "0": the old password is wrong.
		s.on("updateUserPwd", r -> {
			String stored = s.one("SELECT USER_PASSWORD FROM USER_USERS WHERE USER_ID = ?", r.n(0));
			if (stored == null || !stored.equals(r.s(1)))
				return answer("flag", "0");
			return flag("flag", r.t(2) != null
					&& s.exec("UPDATE USER_USERS SET USER_PASSWORD = ? WHERE USER_ID = ?", r.s(2), r.n(0)) > 0);
		});

		// Params: e-mail, account, user_id. isuser: the account is this user's; isyx: the e-mail is free.
		s.on("addYx", r -> {
			boolean user = s.one("SELECT USER_ID FROM USER_USERS WHERE USER_ID = ? AND (USER_NAME = ? OR N_TEL = ?)",
					r.n(2), r.t(1), r.t(1)) != null;
			boolean free = r.t(0) != null
					&& s.one("SELECT USER_ID FROM USER_USERS WHERE V_YX = ? AND USER_ID <> ?", r.t(0), r.n(2)) == null;
			boolean ok = user && free && s.exec("UPDATE USER_USERS SET V_YX = ? WHERE USER_ID = ?", r.t(0), r.n(2)) > 0;
			return answer("isuser", String.valueOf(user), "isyx", String.valueOf(free), "bool", String.valueOf(ok));
		});

		// Is this phone number taken already?
		s.on("tellIsEmploied", r -> flag("tellIsEmploied",
				s.one("SELECT u.USER_ID" + ACCOUNT, r.t(0), r.t(0), r.t(0)) != null));

		// Params: content, phone, user_id, app version, "1", "".
		s.on("saveSuggestBack", r -> flag("bool", r.t(0) != null && s.exec(
				"INSERT INTO TBL_SUGGEST VALUES (?, ?, ?, ?, ?, ?, ?)", s.newId(), r.s(0), r.s(1), r.n(2), r.s(3),
				r.s(4), new Timestamp(System.currentTimeMillis())) > 0));
	}
}
