/* Stand-in for the iFlytek TTS SDK (com.iflytek.cloud.speech.SpeechSynthesizer): not the vendor's code; no
 * audio: "speaking" records the text (read back with spoken()) and runs the listener's callbacks in order. */
package com.iflytek.cloud.speech;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
	private static final List<String> spoken = new ArrayList<String>();
	private final Map<String, String> parameters = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer();
	}

	/** Run hook: every text spoken so far in this process, oldest first. */
	public static List<String> spoken() {
		synchronized (spoken) {
			return new ArrayList<String>(spoken);
		}
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public void startSpeaking(String text, SynthesizerListener listener) {
		if (text == null || text.length() == 0) {
			listener.onCompleted(new SpeechError("no text to speak"));
			return;
		}
		synchronized (spoken) {
			spoken.add(text);
		}
		listener.onSpeakBegin();
		listener.onBufferProgress(100, 0, text.length(), null);
		listener.onSpeakProgress(100, 0, text.length());
		listener.onCompleted(null);
	}

	/** Speaking ends within startSpeaking, so there is nothing left to stop. */
	public void stopSpeaking() {
	}
}
