/* Stand-in for the Weipos POS terminal's device service (cn.zenvavan.service): not the vendor's code; a
 * device, not rebuilt. Bound by cn.zenvavan.pos.sdk.impl.WeiposImpl; of the terminal's capabilities it has
 * only the built-in printer ("service_printer"), which keeps what it was asked to print (printed()). */
package cn.zenvavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class WeiposService extends Service {
	private static final List<String> printed = new ArrayList<String>();

	/** Run hook: every text the printer was asked to print in this process, oldest first. */
	public static List<String> printed() {
		synchronized (printed) {
			return new ArrayList<String>(printed);
		}
	}

	private final IPrinterService.Stub printer = new IPrinterService.Stub() {
		@Override
		public void printText(String text) {
			synchronized (printed) {
				printed.add(text);
			}
		}
	};

	private final IWeiposService.Stub service = new IWeiposService.Stub() {
		@Override
		public IBinder getService(String name) {
			return "service_printer".equals(name) ? printer : null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return service;
	}
}
