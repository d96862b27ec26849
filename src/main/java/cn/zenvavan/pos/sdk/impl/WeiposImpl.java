package cn.zenvavan.pos.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IPrinterService;
import cn.zenvavan.service.IWeiposService;

import java.util.List;

/**
 * Entry point of the POS terminal's SDK: binds the terminal's device service and hands out its
 * capabilities (the data channel, authorization and the built-in printer).
 */
public class WeiposImpl {

	public interface OnInitListener {
		public void onInitOk();

		public void onError(String message);

		public void onDestroy();
	}

	/** Action the terminal's device service is declared with. */
	static final String ACTION_SERVICE = "cn.zenvavan.service.WEIPOS_SERVICE";
	private static final String SERVICE_PRINTER = "service_printer";

	private static WeiposImpl instance;

	private Context context;
	private OnInitListener listener;
	private IWeiposService weiposService;
	private boolean bound = false;
	private DataChannelImpl dataChannel;
	private AuthorizationManagerImp authorizationManager;

	public static WeiposImpl as() {
		if (instance == null) {
			instance = new WeiposImpl();
		}
		return instance;
	}

	/**
	 * Binds the device service; the listener hears onInitOk once it is connected, or onError.
	 */
	public void init(Context ctx, OnInitListener l) {
		context = ctx.getApplicationContext();
		listener = l;
		Intent intent = new Intent(ACTION_SERVICE);
		List<ResolveInfo> services = context.getPackageManager()
				.queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()) {
			sendInitErr("没有找到设备服务！");
			return;
		}
		ServiceInfo info = services.get(0).serviceInfo;
		intent.setClassName(info.packageName, info.name);
		bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!bound) {
			sendInitErr("无法连接设备服务！");
		}
	}

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			weiposService = IWeiposService.Stub.asInterface(binder);
			if (weiposService == null) {
				sendInitErr("无法连接设备服务！");
			} else if (listener != null) {
				listener.onInitOk();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			weiposService = null;
		}
	};

	public DataChannel getDataChannel() {
		if (dataChannel == null) {
			dataChannel = new DataChannelImpl(this);
		}
		return dataChannel;
	}

	public AuthorizationManager getAuthorizationManager() {
		if (authorizationManager == null) {
			authorizationManager = new AuthorizationManagerImp(this);
		}
		return authorizationManager;
	}

	/**
	 * The built-in printer, or null when the terminal has none (reported through onError).
	 * Throws DeviceStatusException before the service is connected.
	 */
	public Printer openPrinter() {
		if (checkWeiposService()) {
			try {
				IBinder binder = weiposService.getService(SERVICE_PRINTER);
				if (binder != null) {
					return new Printer(IPrinterService.Stub.asInterface(binder));
				}
				sendInitErr("不支持此能力！");
			} catch (RemoteException e) {
				sendInitErr(e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Releases the capabilities and unbinds the device service; the listener hears onDestroy.
	 */
	public void destroy() {
		if (dataChannel != null) {
			dataChannel.destory();
		}
		dataChannel = null;
		authorizationManager = null;
		if (bound) {
			context.unbindService(connection);
		}
		bound = false;
		weiposService = null;
		if (listener != null) {
			listener.onDestroy();
		}
		listener = null;
	}

	/**
	 * True while the service's binder is alive. Throws DeviceStatusException when it is not connected.
	 */
	boolean checkWeiposService() {
		if (weiposService == null) {
			throw new DeviceStatusException("设备服务未连接！");
		}
		return weiposService.asBinder().isBinderAlive();
	}

	public boolean isInit() {
		return weiposService != null;
	}

	IWeiposService getWeiposService() {
		return weiposService;
	}

	String getPkgName() {
		return context.getPackageName();
	}

	void sendInitErr(String msg) {
		if (listener != null) {
			listener.onError(msg);
		}
	}

	/**
	 * The terminal's built-in printer: prints text, a line at each newline.
	 */
	public class Printer {
		private final IPrinterService printer;

		Printer(IPrinterService printer) {
			this.printer = printer;
		}

		/** True while the device service is connected. */
		public boolean isReady() {
			return weiposService != null && printer.asBinder().isBinderAlive();
		}

		/** Throws DeviceStatusException when the printer is not ready. */
		public void printText(String text) {
			if (!isReady()) {
				throw new DeviceStatusException("打印机未连接！");
			}
			try {
				printer.printText(text);
			} catch (RemoteException e) {
				throw new DeviceStatusException(e.getMessage());
			}
		}
	}
}
