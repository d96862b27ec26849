/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.IWeiposService): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWeiposService extends IInterface {
	/** The binder of a capability ("service_printer", ...), or null when the device lacks it. */
	IBinder getService(String name) throws RemoteException;

	abstract class Stub extends Binder implements IWeiposService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IWeiposService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IWeiposService asInterface(IBinder binder) {
			return binder == null ? null : (IWeiposService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
