/* Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesNotAvailableException): not the vendor's code; a checked exception. */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
	private GooglePlayServicesNotAvailableException() {
	}
}
