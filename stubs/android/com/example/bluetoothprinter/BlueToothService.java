/* Stand-in for the bluetooth printer library's BlueToothService (com.example.bluetoothprinter): not the
 * vendor's code; a device, not rebuilt: no radio link. It "connects" to a printer paired with this phone
 * (the adapter's bonded devices) and keeps every byte written to it (getWritten()). */
package com.example.bluetoothprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

public class BlueToothService {
	public static final int STATE_CONNECTED = 3;
	/** Not connected to a printer: the app prints nothing in this state. */
	public static final int STATE_NOT_CONNECTED = 6;

	private final BluetoothAdapter adapter;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private int state = STATE_NOT_CONNECTED;

	public BlueToothService(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		adapter = manager == null ? null : manager.getAdapter();
	}

	/** The devices paired with this phone, to choose a printer from. */
	public Set<BluetoothDevice> getBondedDevices() {
		Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
		return devices == null ? Collections.<BluetoothDevice> emptySet() : devices;
	}

	/** Connects to the paired device with this address; getState tells whether it succeeded. */
	public void connect(String address) {
		state = STATE_NOT_CONNECTED;
		for (BluetoothDevice device : getBondedDevices()) {
			if (device.getAddress().equals(address))
				state = STATE_CONNECTED;
		}
	}

	public int getState() {
		return state;
	}

	/** Sends raw printer bytes (ESC/POS); nothing is sent while not connected. */
	public void write(byte[] data) {
		if (state == STATE_CONNECTED)
			written.write(data, 0, data.length);
	}

	/** Sends text in the printer's Chinese character set (GBK). */
	public void PrintCharacters(String text) {
		write(text.getBytes(Charset.forName("GBK")));
	}

	/** Run hook: every byte sent to the printer so far. */
	public byte[] getWritten() {
		return written.toByteArray();
	}
}
