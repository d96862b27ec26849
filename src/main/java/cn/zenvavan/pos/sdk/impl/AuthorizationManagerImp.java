/*
 * Binds to the authorization service, which it looks up by name through the parent's weipos
 * service, registers a binder callback with it, and passes authorization results back to the app.
 * The constructor runs init only when the parent's service check passes. requestAuthorize first
 * checks that the binder is still alive and rebinds if it is not, then asks for authorization.
 * Each result status travels as arg1 of a message to a handler on the main looper. handleMessage
 * hands it to the AuthorizeCallback set at that moment, so a result that arrives while no callback
 * is set is dropped.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.authorize.IAuthorizeCallback;
import cn.zenvavan.service.authorize.IAuthorizeService;

public class AuthorizationManagerImp implements AuthorizationManager,
		Handler.Callback {
	public static final String TAG = "AuthorizationManagerImp";
	private IAuthorizeService mIAuthorizeService;
	private Handler mHandler = null;
	private static final String SERVICE_NAME = "service_authorize";
	private WeiposImpl parent;
	private String SHOW_AUTHORIZE_DIALOG = "weipos.intent.action.authorize_dialog";
	private AuthorizeCallback mAuthorizeCallback;

	protected AuthorizationManagerImp(WeiposImpl parent)
			throws DeviceStatusException {
		this.parent = parent;
		Log.i(TAG, "create AuthorizationManagerImp");
		if (parent.checkWeiposService()) {
			init();
		}
	}

	private void init() {
		Log.i(TAG, "init AuthorizationManagerImp");
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME);
			if (null != binder) {
				mIAuthorizeService = IAuthorizeService.Stub.asInterface(binder);
				mHandler = null;
				// The handler uses the main looper because getAuthorizeResult runs on a binder
				// thread, and results must reach the app callback on the main thread.
				mHandler = new Handler(Looper.getMainLooper(), this);
				// mIAuthorizeCallbackImp is set by a field initializer, which runs before the
				// constructor body, so it is not null here.
				mIAuthorizeService.setAuthorizeCallback(mIAuthorizeCallbackImp);
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	/**
	 * The service counts as dead unless its binder is alive and answers a ping; a dead service is
	 * cleared and init runs again, which may leave it null if the service is no longer found.
	 */
	private void checkSelf() {
		boolean isAlive = false;
		if (mIAuthorizeService != null) {
			IBinder binder = mIAuthorizeService.asBinder();
			if (binder.isBinderAlive()
					&& binder.pingBinder()) {
				isAlive = true;
			}
		}
		if (!isAlive) {
			mIAuthorizeService = null;
			init();
		}
	}

	/**
	 * 发起授权
	 */
	@Override
	public void requestAuthorize(String pkgName) {
		if (parent.checkWeiposService()) {
			// If the first init never bound the service, the request returns here without trying
			// checkSelf.
			if (mIAuthorizeService == null) {
				return;
			}

			checkSelf();
			// Checked again because the rebind in checkSelf can fail and leave the field null.
			if (mIAuthorizeService == null) {
				return;
			}
			try {
				mIAuthorizeService.askAuthorize(pkgName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置授权事件回调
	 */
	@Override
	public void setAuthorizeCallback(AuthorizeCallback callback) {
		this.mAuthorizeCallback = callback;
	}

	class IAuthorizeCallbackImp extends IAuthorizeCallback.Stub {

		@Override
		public void getAuthorizeResult(int status) throws RemoteException {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = status;
				mHandler.sendMessage(msg);
			}
		}
	}

	private IAuthorizeCallbackImp mIAuthorizeCallbackImp = new IAuthorizeCallbackImp();

	@Override
	public boolean handleMessage(Message msg) {
		if (null != mAuthorizeCallback) {
			mAuthorizeCallback.getAuthorizeResult(msg.arg1);
		}
		return false;
	}

}
