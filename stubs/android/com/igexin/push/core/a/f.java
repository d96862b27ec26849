/* Stand-in for a Getui SDK internal (com.igexin.push.core.a.f): not the vendor's code; reads and writes the
 * cached entries as JSON text {"id": "file name", ...}. */
package com.igexin.push.core.a;

import com.igexin.push.core.bean.d;
import com.igexin.push.core.bean.e;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
	private static final f instance = new f();

	public static f a() {
		return instance;
	}

	public d a(JSONObject json) throws JSONException {
		d entries = new d();
		for (Iterator<String> ids = json.keys(); ids.hasNext();) {
			String id = ids.next();
			entries.b().put(id, new e(json.getString(id)));
		}
		return entries;
	}

	public String b(d entries) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, e> entry : entries.b().entrySet())
				json.put(entry.getKey(), entry.getValue().c());
		} catch (JSONException ex) {
			// put throws only for a null key, which the map does not hold
		}
		return json.toString();
	}
}
