/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech.SpeechListener): not the vendor's code; answer of SpeechUser.login. */
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
	void onEvent(int eventType, Bundle params);

	void onData(byte[] data);

	void onCompleted(SpeechError error);
}
