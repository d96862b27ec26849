/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.IBizPushCallback): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBizPushCallback extends IInterface {
	void onReceiveData(byte[] data) throws RemoteException;

	abstract class Stub extends Binder implements IBizPushCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IBizPushCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBizPushCallback asInterface(IBinder binder) {
			return binder == null ? null : (IBizPushCallback) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
