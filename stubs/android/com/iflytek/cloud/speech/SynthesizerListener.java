/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech.SynthesizerListener): not the vendor's code; progress of startSpeaking. */
package com.iflytek.cloud.speech;

public interface SynthesizerListener {
	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);
}
