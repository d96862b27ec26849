package cn.zenvavan.pos.sdk.execption;

/**
 * The device service is not connected. Unchecked, so callers may leave it to the caller above.
 */
public class DeviceStatusException extends RuntimeException {

	public DeviceStatusException(String message) {
		super(message);
	}
}
