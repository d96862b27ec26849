/* Stand-in for the XG push SDK (com.tencent.android.tpush.service.cache.CacheManager): not the vendor's code; the kept registration. */
package com.tencent.android.tpush.service.cache;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

public class CacheManager {
	/** The kept token, or null before the first registration. */
	public static String getRegisterInfo(Context context) {
		return XGPushConfig.getToken(context);
	}
}
