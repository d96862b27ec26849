/* Stand-in for a Getui SDK internal (com.igexin.push.core.bean.d): not the vendor's code; the cached
 * entries by id (com.igexin.push.a.k.x). */
package com.igexin.push.core.bean;

import java.util.HashMap;
import java.util.Map;

public class d {
	private final Map<String, e> entries = new HashMap<String, e>();

	public Map<String, e> b() {
		return entries;
	}
}
