package cn.zenvavan.pos.sdk;

/**
 * The terminal's business channel: requests to it and data it pushes.
 */
public interface DataChannel {

	public interface OnPushDataListener {
		public void onDataReceived(String data);
	}

	public interface ResponseCallback {
		public void onResponse(String data);

		public void onError(String msg);
	}

	public void setOnPushDataListener(OnPushDataListener listener);

	public void request(String data_josn, ResponseCallback callback);
}
