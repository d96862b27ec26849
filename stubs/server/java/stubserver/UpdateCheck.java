/*
 * Backend stand-in (not the real server): the app-update check. It serves
 * /gsmobile/updateversion/<project>/versionlpdcsj.xml with the version kept in APP_CONFIG (a test may raise
 * it) and the APK file that XML points to.
 */
package stubserver;

import static stubserver.StubServer.send;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class UpdateCheck {
	private UpdateCheck() {
	}

	static void register(StubServer s) {
		s.page("/gsmobile/updateversion/", (ex, r) -> {
			Map<String, String> c = s.row("SELECT ITEMNAME, VERSIONCODE, UPDATETYPE, FILENAME FROM APP_CONFIG");
			String dir = "/gsmobile/updateversion/" + c.get("ITEMNAME") + "/", apk = c.get("FILENAME") + ".apk";
			if (r.path.equals(dir + "versionlpdcsj.xml"))
				send(ex, 200, "text/xml;charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
						+ "\t<versionCode>" + c.get("VERSIONCODE") + "</versionCode>\n\t<updatetype>" + c.get("UPDATETYPE")
						+ "</updatetype>\n\t<fileName>" + c.get("FILENAME") + "</fileName>\n\t<loadUrl>" + r.base
						+ "/updateversion/" + c.get("ITEMNAME") + "/" + apk + "</loadUrl>\n</update>\n")
						.getBytes(StandardCharsets.UTF_8));
			else if (r.path.equals(dir + apk))
				send(ex, 200, "application/vnd.android.package-archive", s.bytes("SELECT APK FROM APP_CONFIG"));
			else
				send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
		});
	}
}
