/* Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushRegisterResult): not the vendor's code; a registration's token. */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
