/*
 * Gives the app a request/response channel and a push-data channel over the "service_biz" business
 * service. registerPushCallback binds the service, registers a push callback under the app's
 * package name and creates a main-looper handler. request checks that the binder is alive, rebinds
 * if needed, encodes the JSON string as UTF-8 and sends it with a wrapper that holds the caller's
 * ResponseCallback. Replies and pushes arrive on binder threads, are decoded from UTF-8 and posted
 * to the handler. As a result ResponseCallback and OnPushDataListener run on the main thread.
 * destory unregisters the push callback.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IBizCallback;
import cn.zenvavan.service.IBizManager;
import cn.zenvavan.service.IBizPushCallback;
import cn.zenvavan.service.IWeiposService;

import java.io.UnsupportedEncodingException;

class DataChannelImpl implements DataChannel, Initializer, Handler.Callback {

	private static final String SERVICE_BIZ = "service_biz";

	/**
	 * Used both to encode outgoing requests and to decode replies and pushed data.
	 */
	static final String charsetName = "UTF-8";

	private IBizManager mIBizManager;

	private WeiposImpl parent;
	/**
	 * Set after a successful push registration; it stops duplicate registration and is cleared by
	 * checkSelf when the binder dies.
	 */
	private boolean registed = false;
	private Handler mHandler = null;
	private OnPushDataListener mOnPushDataListener;

	protected DataChannelImpl(WeiposImpl p) throws DeviceStatusException {
		parent = p;
		if (parent.checkWeiposService()) {
			registerPushCallback();
		}
	}

	void registerPushCallback() throws DeviceStatusException {
		// Returns early while the parent is not initialized or registration is done, so the repeat
		// call from request costs nothing once bound.
		if (!parent.isInit() || registed)
			return;
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder b = weiposService.getService(SERVICE_BIZ);
			if (b != null) {
				mIBizManager = IBizManager.Stub.asInterface(b);
				mIBizManager.registePushCallback(parent.getPkgName(),
						new IBizPushCallbackImpl());
				registed = true;
				mHandler = null;
				// The handler exists only after registration succeeds; until then
				// sendBizCallbackMsg and onReceiveData find it null and drop their messages.
				mHandler = new Handler(Looper.getMainLooper(), this);
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private void checkSelf() {
		boolean isAlive = false;
		if (mIBizManager != null) {
			IBinder binder = mIBizManager.asBinder();
			if (binder.isBinderAlive()
					&& binder.pingBinder()) {
				isAlive = true;
			}
		}
		if (!isAlive) {
			// Clearing registed as well as the manager is what lets registerPushCallback bind and
			// register again.
			mIBizManager = null;
			registed = false;
			registerPushCallback();
		}
	}

	class IBizPushCallbackImpl extends IBizPushCallback.Stub {
		@Override
		public void onReceiveData(byte[] data) throws RemoteException {
			try {
				String result = new String(data, charsetName);
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(MSG_PUSH_CALLBACK);
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private class IBizCallbackImp extends IBizCallback.Stub {
		ResponseCallback callback;

		IBizCallbackImp(ResponseCallback cb) {
			callback = cb;
		}

		@Override
		public void onFinished(byte[] result) throws RemoteException {
			// A null reply is turned into an error and delivered through onError rather than
			// onResponse.
			if (result == null) {
				this.sendError("没有返回数据！");
				return;
			}
			try {
				String data = new String(result, charsetName);
				// The array order {callback, text} must match handleMessage, which reads objs[0]
				// as the ResponseCallback and objs[1] as the String.
				sendBizCallbackMsg(MSG_REQ_CALLBACK, new Object[] { callback,
						data });
			} catch (Exception e) {
				e.printStackTrace();
				sendError(e.getMessage());
			}
		}

		@Override
		public void onError(String msg) throws RemoteException {
			sendError(msg);
		}

		private void sendError(String msg) {
			sendBizCallbackMsg(MSG_REQ_CALLBACK_ERR,
					new Object[] { callback, msg });
		}
	}

	@Override
	public void setOnPushDataListener(OnPushDataListener listener) {
		this.mOnPushDataListener = listener;
	}

	@Override
	public void request(String data_josn, ResponseCallback callback) {
		try {
			if (data_josn == null) {
				return;
			}
			if (parent.checkWeiposService()) {
				checkSelf();
				// Covers the case where the parent was not yet initialized when the constructor
				// ran; once registered this call returns at once.
				registerPushCallback();

				// If binding failed, nothing is sent and the callback is never called.
				if (mIBizManager != null) {
					String pkgName = parent.getPkgName();
					byte[] data = data_josn.getBytes(charsetName);
					mIBizManager.requestBiz(pkgName, data, new IBizCallbackImp(
							callback));
				}
			}
		} catch (Exception e) {
			// Local failures such as RemoteException or an encoding error reach the callback
			// directly on the calling thread, not through the handler.
			e.printStackTrace();
			if (callback != null)
				callback.onError(e.getMessage());
		}
	}

	@Override
	public void destory() {
		try {
			if (mIBizManager != null) {
				// Unregisters by package name only; the manager reference and the registed flag
				// are left as they are.
				mIBizManager.unRegistePushCallback(parent.getPkgName());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private static final int MSG_REQ_CALLBACK = 0;
	private static final int MSG_REQ_CALLBACK_ERR = 1;
	private static final int MSG_PUSH_CALLBACK = 2;
	private static final int MSG_PUSH_CALLBACK_ERR = 3;

	@Override
	public boolean handleMessage(Message msg) {
		Object[] objs = null;
		switch (msg.what) {
		case MSG_REQ_CALLBACK:
			objs = (Object[]) msg.obj;
			if (objs != null) {
				ResponseCallback callback = (ResponseCallback) objs[0];
				String result = (String) objs[1];
				if (callback != null)
					callback.onResponse(result);
			} else {
				Log.e("Weipos", "缺少回调类和结果！");
			}
			msg.obj = null;
			break;
		case MSG_REQ_CALLBACK_ERR:
			objs = (Object[]) msg.obj;
			if (objs != null) {
				ResponseCallback callback = (ResponseCallback) objs[0];
				String errMsg = (String) objs[1];
				if (callback != null)
					callback.onError(errMsg);
			} else {
				Log.e("Weipos", "缺少回调类和结果！");
			}
			break;
		case MSG_PUSH_CALLBACK:
			String data = (String) msg.obj;
			if (mOnPushDataListener != null)
				mOnPushDataListener.onDataReceived(data);
			break;
		}
		return false;
	}

	/**
	 * Messages are dropped when no handler has been created yet, so callers get no reply in that
	 * state.
	 */
	private void sendBizCallbackMsg(int what, Object obj) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what);
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}
}
