/* Stand-in for a Getui SDK internal (com.igexin.push.core.bean.e): not the vendor's code; one cached entry,
 * kept as a file under com.igexin.push.core.g.ad. */
package com.igexin.push.core.bean;

public class e {
	private final String file;

	public e(String file) {
		this.file = file;
	}

	/** The entry's file name. */
	public String c() {
		return file;
	}
}
