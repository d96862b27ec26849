/* Stand-in for the Weipos POS device service's AIDL interface (cn.zenvavan.service.IPrinterService): not the vendor's code;
 * in-process only: asInterface hands back the local Stub, there is no cross-process proxy. */
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinterService extends IInterface {
	/** Prints the text; a line ends at each newline. */
	void printText(String text) throws RemoteException;

	abstract class Stub extends Binder implements IPrinterService {
		private static final String DESCRIPTOR = "cn.zenvavan.service.IPrinterService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrinterService asInterface(IBinder binder) {
			return binder == null ? null : (IPrinterService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
