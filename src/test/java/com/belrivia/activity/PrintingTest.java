package com.belrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.example.bluetoothprinter.BlueToothService;
import com.gs.util.PrinterUtil;
import com.gs.util.UtilTool;

import cn.zenvavan.service.WeiposService;

/** The print settings screen, the bluetooth printer screen and the POS terminal's printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
	/** Lets Robolectric bind the manifest's own services (the POS terminal's device service). */
	private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";
	private final String bindRealServices = System.getProperty(BIND_REAL_SERVICES);

	@After
	public void tearDown() {
		if (bindRealServices == null)
			System.clearProperty(BIND_REAL_SERVICES);
		else
			System.setProperty(BIND_REAL_SERVICES, bindRealServices);
		PrintXiaoPiaoActivity.mBTService = null;
	}

	@Test
	public void installSetsCopiesAndOpensPrinterScreen() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_lin_sz).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(Install.class.getName(), next.getComponent().getClassName());
		Install install = Robolectric.buildActivity(Install.class, next).setup().get();
		EditText count = (EditText) install.findViewById(R.id.tv_dayinfenshu);

		count.setText("2");
		install.findViewById(R.id.str_queding).performClick();
		assertEquals("2", UtilTool.getString(install, "FENSHU"));
		count.setText("  ");
		install.findViewById(R.id.str_queding).performClick();
		assertEquals("3", UtilTool.getString(install, "FENSHU"));
		assertEquals("设置份数成功！", ShadowToast.getTextOfLatestToast());

		install.findViewById(R.id.layout_dayinji).performClick();
		assertEquals(PrintXiaoPiaoActivity.class.getName(),
				shadowOf(install).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void printerScreenConnectsToPairedPrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		PrintXiaoPiaoActivity screen = Robolectric.buildActivity(PrintXiaoPiaoActivity.class).setup().get();
		TextView state = (TextView) screen.findViewById(R.id.print_state);
		assertEquals("打印机未连接", state.getText().toString());

		ListView devices = (ListView) screen.findViewById(R.id.print_devices);
		assertEquals(1, devices.getAdapter().getCount());
		devices.performItemClick(null, 0, 0);
		assertEquals(BlueToothService.STATE_CONNECTED, PrintXiaoPiaoActivity.mBTService.getState());
		assertEquals("打印机已连接", state.getText().toString());
	}

	@Test
	public void homeScreenStartsPosPrinterThatPrintsReceipt() {
		System.setProperty(BIND_REAL_SERVICES, "true");
		ActivityController<MainTabActivity_NEW> home = Robolectric.buildActivity(MainTabActivity_NEW.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		int before = WeiposService.printed().size();
		StringBuffer receipt = new StringBuffer("单号：20240101\n时间：2024-01-01 12:00\n宫保鸡丁 x1 28.00\n");
		PrinterUtil.print(home.get(), receipt);
		List<String> printed = WeiposService.printed();
		assertEquals(before + 1, printed.size());
		assertEquals(receipt.toString(), printed.get(before));

		home.pause().stop().destroy();
		PrinterUtil.print(home.get(), receipt);
		assertEquals(before + 1, WeiposService.printed().size());
	}

	@Test
	public void withoutDeviceServiceHomeWarnsAndPrintsNothing() {
		System.clearProperty(BIND_REAL_SERVICES);
		MainTabActivity_NEW home = Robolectric.buildActivity(MainTabActivity_NEW.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("无法连接设备服务！"));
		int before = WeiposService.printed().size();
		PrinterUtil.print(home, new StringBuffer("单号：20240101\n"));
		assertEquals(before, WeiposService.printed().size());
	}
}
