package com.belrivia.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bluetoothprinter.BlueToothService;

import java.util.ArrayList;
import java.util.List;

/**
 * The bluetooth receipt printer (from Install): lists the paired devices and connects to the one
 * tapped. The connection stays in mBTService, which order receipts are printed through.
 */
public class PrintXiaoPiaoActivity extends Activity {
	public static BlueToothService mBTService;
	private TextView print_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.print_xiaopiao);
		if (mBTService == null) {
			mBTService = new BlueToothService(getApplicationContext());
		}
		print_state = (TextView) findViewById(R.id.print_state);
		final List<String> addresses = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (BluetoothDevice device : mBTService.getBondedDevices()) {
			addresses.add(device.getAddress());
			names.add(device.getName() + "\n" + device.getAddress());
		}
		ListView devices = (ListView) findViewById(R.id.print_devices);
		devices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBTService.connect(addresses.get(position));
				showState();
			}
		});
		showState();
	}

	private void showState() {
		print_state.setText(mBTService.getState() == BlueToothService.STATE_CONNECTED ? "打印机已连接" : "打印机未连接");
	}
}
