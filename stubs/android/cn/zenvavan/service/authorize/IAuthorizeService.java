/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.authorize.IAuthorizeService): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service.authorize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthorizeService extends IInterface {
	void askAuthorize(String pkgName) throws RemoteException;

	void setAuthorizeCallback(IAuthorizeCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAuthorizeService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.authorize.IAuthorizeService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAuthorizeService asInterface(IBinder binder) {
			return binder == null ? null : (IAuthorizeService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
