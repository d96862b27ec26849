/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.IBizCallback): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizCallback extends IInterface {
	void onFinished(byte[] result) throws RemoteException;

	void onError(String msg) throws RemoteException;

	abstract class Stub extends Binder implements IBizCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IBizCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBizCallback asInterface(IBinder binder) {
			return binder == null ? null : (IBizCallback) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
