/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud.speech.SpeechError): not the vendor's code; why speaking failed. */
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
	public SpeechError(String description) {
		super(description);
	}
}
