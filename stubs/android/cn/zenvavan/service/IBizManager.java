/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.IBizManager): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizManager extends IInterface {
	void registePushCallback(String pkgName, IBizPushCallback callback) throws RemoteException;

	void unRegistePushCallback(String pkgName) throws RemoteException;

	void requestBiz(String pkgName, byte[] data, IBizCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IBizManager {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IBizManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBizManager asInterface(IBinder binder) {
			return binder == null ? null : (IBizManager) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
