/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech.SpeechUser): not the vendor's code; a sign-in
 * service, not rebuilt: login completes at once and speaking does not depend on it. */
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	public boolean login(Context context, String user, String password, String params, SpeechListener listener) {
		listener.onCompleted(null);
		return true;
	}
}
