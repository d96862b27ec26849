/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.authorize.IAuthorizeCallback): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthorizeCallback extends IInterface {
	void getAuthorizeResult(int status) throws RemoteException;

	abstract class Stub extends Binder implements IAuthorizeCallback {
		private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAuthorizeCallback asInterface(IBinder binder) {
			return binder == null ? null : (IAuthorizeCallback) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
