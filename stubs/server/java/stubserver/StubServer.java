/*
 * Stand-in for the app's "gsmobile" backend (not the real server): com.sun.net.httpserver on 127.0.0.1 over a
 * fresh in-memory H2 database (MODE=Oracle) loaded from /stubserver/schema.sql and /stubserver/seed.sql.
 * It serves the servlet methods the app calls (registered by the *Methods classes, one per business area),
 * the image upload and download, the detail page and the update check. Requests may come in absolute form
 * through the JVM proxy settings; they are answered by their path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
	/** A servlet method: the request's positional parameters in, the answer's rows out. */
	interface Method {
		List<Map<String, String>> call(Req r) throws Exception;
	}

	/** An endpoint outside the servlet (images, detail page, update check). */
	interface Page {
		void serve(HttpExchange ex, Req r) throws Exception;
	}

	/** One request: its path, query/form values, body, the servlet's positional values and the base URL. */
	static final class Req {
		final String path, base;
		final Map<String, String> form = new HashMap<>();
		final List<String> v = new ArrayList<>();
		byte[] body;

		Req(String path, String base) {
			this.path = path;
			this.base = base;
		}

		/** Parameter i as sent (null when left out). */
		String s(int i) {
			return i < v.size() ? v.get(i) : null;
		}

		/** Parameter i, or null when it is missing, empty or the text "null". */
		String t(int i) {
			String x = s(i);
			return x == null || x.trim().isEmpty() || "null".equals(x) ? null : x.trim();
		}

		Integer n(int i) {
			String x = t(i);
			return x == null ? null : Integer.valueOf(x);
		}

		int size() {
			return v.size();
		}
	}

	private static final AtomicInteger DATABASES = new AtomicInteger();
	private final Connection db;
	private final HttpServer http;
	private final Map<String, Method> methods = new HashMap<>();
	private final Map<String, Page> pages = new LinkedHashMap<>();

	private StubServer(int port) throws IOException, SQLException {
		// The driver itself, not DriverManager: each Robolectric sandbox (another @Config) loads its own H2
		// classes, and DriverManager only hands out the driver of the class loader that registered first.
		db = new org.h2.Driver().connect("jdbc:h2:mem:stubserver" + DATABASES.incrementAndGet() + ";MODE=Oracle",
				new java.util.Properties());
		script("schema.sql");
		script("seed.sql");
		AccountMethods.register(this);
		OrderMethods.register(this);
		FormMethods.register(this);
		MenuMethods.register(this);
		ManageMethods.register(this);
		CouponMethods.register(this);
		UpdateCheck.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a stand-in with a fresh database on 127.0.0.1 (port 0 = a free port). */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException | SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		try {
			db.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Rows of a query with their column values as the database gives them (for tests). */
	public synchronized List<Map<String, Object>> query(String sql, Object... params) {
		try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
			List<Map<String, Object>> out = new ArrayList<>();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> m = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++)
					m.put(md.getColumnLabel(c), rs.getObject(c));
				out.add(m);
			}
			return out;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs an INSERT, UPDATE or DELETE (for tests and the start command). */
	public synchronized int update(String sql, Object... params) {
		try {
			return exec(sql, params);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stubserver on 127.0.0.1:" + s.port());
	}

	// ---- registration and HTTP

	void on(String method, Method m) {
		methods.put(method, m);
	}

	void page(String pathPrefix, Page p) {
		pages.put(pathPrefix, p);
	}

	private void script(String name) throws IOException, SQLException {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name);
		if (in == null) // run from the repository without the test class path
			in = Files.newInputStream(Paths.get("stubs/server/sql", name));
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			org.h2.tools.RunScript.execute(db, r);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			String host = u.getRawAuthority() != null ? u.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
			Req r = new Req(u.getPath(), "http://" + host + "/gsmobile");
			r.body = ex.getRequestBody().readAllBytes();
			decode(u.getRawQuery(), r.form);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				decode(new String(r.body, StandardCharsets.ISO_8859_1), r.form);
			if ("/gsmobile/MobileCommonServlet".equals(r.path)) {
				servlet(ex, r);
				return;
			}
			for (Map.Entry<String, Page> p : pages.entrySet())
				if (r.path.startsWith(p.getKey())) {
					synchronized (this) {
						p.getValue().serve(ex, r);
					}
					return;
				}
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void servlet(HttpExchange ex, Req r) throws Exception {
		Method m = methods.get(r.form.get("method"));
		if (m == null) {
			send(ex, 404, "text/plain", ("no method " + r.form.get("method")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = r.form.get("n");
		for (int i = 0; n != null && i < Integer.parseInt(n); i++)
			r.v.add(r.form.get("v" + i));
		List<Map<String, String>> rows;
		synchronized (this) {
			rows = m.call(r);
		}
		send(ex, 200, "application/json;charset=UTF-8", json(rows).getBytes(StandardCharsets.UTF_8));
	}

	private static void decode(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	/** JsonService's format: one element, "key" = column names, "values" = a JSON string of value rows. */
	static String json(List<Map<String, String>> rows) {
		if (rows.isEmpty())
			return "[{\"key\":\"\",\"values\":\"[]\"}]";
		Set<String> keys = new LinkedHashSet<>();
		rows.forEach(m -> keys.addAll(m.keySet()));
		StringJoiner values = new StringJoiner(",", "[", "]");
		for (Map<String, String> m : rows) {
			StringJoiner row = new StringJoiner(";");
			for (String k : keys) {
				String x = m.get(k);
				row.add(x == null ? "null" : x.replace(';', ','));
			}
			values.add("{\"value\":" + quote(row.toString()) + "}");
		}
		return "[{\"key\":" + quote(String.join(";", keys)) + ",\"values\":" + quote(values.toString()) + "}]";
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	// ---- answers

	/** One row from key/value pairs. */
	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** A one-row answer from key/value pairs. */
	static List<Map<String, String>> answer(String... kv) {
		return new ArrayList<>(Collections.singletonList(map(kv)));
	}

	/** A write's answer: one row, its flag "true" or "false". */
	static List<Map<String, String>> flag(String key, boolean ok) {
		return answer(key, String.valueOf(ok));
	}

	/** A write whose answer the app does not read: one row on success, an HTTP error on failure. */
	static List<Map<String, String>> done(String method, boolean ok) {
		if (!ok)
			throw new IllegalStateException(method + " changed nothing");
		return flag(method, true);
	}

	/** Text with the given separator characters replaced by their full-width forms. */
	static String safe(String v, String separators) {
		if (v == null)
			return "";
		StringBuilder b = new StringBuilder(v);
		for (int i = 0; i < b.length(); i++)
			if (separators.indexOf(b.charAt(i)) >= 0)
				b.setCharAt(i, (char) (b.charAt(i) + 0xFEE0));
		return b.toString();
	}

	/** A date-time as the app sends it ("2016-1-5 9:03:07" or "2016-01-05 09:03"), or null. */
	static Timestamp time(String s) {
		if (s == null || s.trim().isEmpty())
			return null;
		String t = s.trim();
		return Timestamp.valueOf(LocalDateTime.parse(t.split(":").length == 2 ? t + ":0" : t,
				DateTimeFormatter.ofPattern("y-M-d H:m:s")));
	}

	// ---- database helpers (own SQL takes its values as parameters)

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement st = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			st.setObject(i + 1, params[i]);
		return st;
	}

	/** Rows of a query, keyed by column label, every value as text (null stays null). */
	List<Map<String, String>> rows(String sql, Object... params) throws SQLException {
		List<Map<String, String>> out = new ArrayList<>();
		try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, String> m = new LinkedHashMap<>();
				for (int c = 1; c <= md.getColumnCount(); c++)
					m.put(md.getColumnLabel(c), text(rs.getObject(c)));
				out.add(m);
			}
		}
		return out;
	}

	Map<String, String> row(String sql, Object... params) throws SQLException {
		List<Map<String, String>> r = rows(sql, params);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The first column of the first row, or null. */
	String one(String sql, Object... params) throws SQLException {
		Map<String, String> r = row(sql, params);
		return r == null ? null : r.values().iterator().next();
	}

	/** The bytes of the first column of the first row (a BLOB), or null. */
	byte[] bytes(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
			return rs.next() ? rs.getBytes(1) : null;
		}
	}

	int exec(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params)) {
			return st.executeUpdate();
		}
	}

	/** Runs SQL text the app built, as sent; a "?" in it stands for the given key. */
	int execGiven(String sql, Object key) throws SQLException {
		try (PreparedStatement st = db.prepareStatement(sql)) {
			if (st.getParameterMetaData().getParameterCount() > 0)
				st.setObject(1, key);
			return st.executeUpdate();
		}
	}

	int newId() throws SQLException {
		return Integer.parseInt(one("SELECT SEQ_ID.NEXTVAL FROM DUAL"));
	}

	static String text(Object o) {
		if (o == null)
			return null;
		if (o instanceof Timestamp)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Timestamp) o);
		if (o instanceof BigDecimal)
			return ((BigDecimal) o).signum() == 0 ? "0" : ((BigDecimal) o).stripTrailingZeros().toPlainString();
		return o.toString();
	}
}
