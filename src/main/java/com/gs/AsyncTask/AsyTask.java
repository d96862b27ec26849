/*
 * Builds one Baidu map marker from a single record map, off the UI thread. doInBackground picks
 * setMap_background or setMap_store by the method code, and each inflates a layout, fills it from
 * the record, renders it with BitmapDescriptorFactory.fromView and pairs it with a position in
 * MarkerOptions. onPostExecute wraps the result map in a Message whose what is the method code and
 * sends it to the AsyTaskHandler. The builders share the instance fields as scratch state.
 * Failures are swallowed, so the receiver must handle an empty map.
 */
package com.gs.AsyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gs.googlemaps.util.DistanceUtis;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache;
import com.gs.view.CircleImageView;
import com.belrivia.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AsyTask extends AsyncTask<Void, Void, Map<String, Object>> {
	private Context context;
	private Map<String, Object> object, map, hashmap;
	private Object object_string;
	private String G_longitude, G_latitude, information,ddid;
	private String lat, lon;
	private float number;
	private Bitmap defaultBmp, bitmap;
	private OverlayOptions options;
	private LatLng position, latlon;
	private BitmapDescriptor bdmap;
	private View layout;
	private LayoutInflater inflater;
	private Message AsyMessage;
	private AsyTaskHandler handler;
	private int methodName, index;
	private AsyncImageLoader asyncImageLoader;
	private MapStatusUpdate msu;

	/**
	 * map is the record to render, and index is read only by the MAPLABEL_GETDATALIST path; the
	 * inflater is taken from context so that layouts use that context's resources.
	 */
	public AsyTask(Context context, Map<String, Object> map, int index,
			int methodName,AsyTaskHandler handler) {
		this.map = map;
		this.index = index;
		this.handler=handler;
		this.context = context;
		this.methodName = methodName;
		 this.inflater=LayoutInflater.from(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		// A code matching neither constant leaves object null, so the handler receives a null obj.
		if (methodName == AsyConstant.MAINMAP_GETSJDDXX) {
			object = setMap_background(map);
		} else if (methodName == AsyConstant.MAPLABEL_GETDATALIST) {
			object = setMap_store(map, index);
		}
		return object;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		// sendMessage hands the result to the handler's own Looper thread, where
		// AsyTaskHandler.handleMessage passes it on to setInfo.
		AsyMessage = new Message();
		AsyMessage.what = methodName;
		AsyMessage.obj = result;
		handler.sendMessage(AsyMessage);
	}

	/**
	 * 在后台线程中设置map界面中后台信息
	 * 
	 * @param hashMap
	 */
	private Map<String, Object> setMap_background(Map<String, Object> hashMap) {
		// A fresh map is made on every call; any early exit or swallowed error returns it empty.
		hashmap = new HashMap<String, Object>();
		// Reads the field map, not the parameter; a missing key reads as "null" here,
		// so no marker is built.
		lat = String.valueOf(map.get("n_latitude")).trim();
		lon = String.valueOf(map.get("n_longitude")).trim();
		// A marker is built only when both coordinate texts are non-empty and are not the literal
		// "null"; otherwise the empty map is returned.
		if (lat != null && lon != null && !"".equals(lat) && !"".equals(lon)
				&& !"null".equals(lat) && !"null".equals(lon)) {
			try {
				try {
					// A missing n_dingdanid throws NullPointerException here, which is caught
					// below, so nothing is stored.
					ddid = map.get("n_dingdanid").toString();
					layout = inflater.inflate(R.layout.locationview, null);
					// This local hides the index field; it stays null unless the status is "9" or
					// "4", so Z_INDEX can be stored as null.
					String index = null;
					if (map.containsKey("PICNAME")) {
						object_string = map.get("PICNAME");
						if (object_string != null) {
							information = object_string.toString();
							if (information != null
									&& !"".equals(information.trim())
									&& !"null".equals(information.trim())) {
								// PICNAME can join several names with "###", and only the first is
								// loaded: "a.jpg###b.jpg" gives "a.jpg", while "###b.jpg" gives
								// "", which the next check skips.
								if (information.contains("###")) {
									information = map.get("PICNAME").toString()
											.split("###")[0];
								}
								if (!"".equals(information.trim())
										&& !"null".equals(information.trim())) {
									try {
										// Fetches the image over the network; an IOException is
										// ignored, and the view keeps the layout's own image.
										bitmap=FileCache.getBitmapNet(information);
										((CircleImageView) layout
												.findViewById(R.id.user_image))
												.setImageBitmap(bitmap);
									} catch (IOException e) {
									}
								}
							}
						}
					}
					// Status "9" gives a green bubble with the accepted-order text, the courier
					// name and the phone, and z-index "0"; a missing n_ddztid throws
					// NullPointerException, which is caught below.
					if ("9".equals(map.get("n_ddztid").toString().trim())) {
						index = "0";
						layout.setBackgroundResource(R.drawable.bc_background_green);
						((TextView) layout.findViewById(R.id.condition))
								.setText("卖家已接单");
						((TextView) layout.findViewById(R.id.condition))
								.setTextColor(context.getResources().getColor(
										R.color.map_green));
						if (map.containsKey("user_name")) {
							object_string = map.get("user_name");
							if (object_string != null) {
								information = object_string.toString();
								if (information != null
										&& !"".equals(information.trim())
										&& !"null".equals(information.trim())) {
									((TextView) layout
											.findViewById(R.id.deliver))
											.setText("派送员：" + information);
								}
							}
						}
						if (map.containsKey("n_tel")) {
							object_string = map.get("n_tel");
							if (object_string != null) {
								information = object_string.toString();
								if (information != null
										&& !"".equals(information.trim())
										&& !"null".equals(information.trim())) {
									((TextView) layout
											.findViewById(R.id.telphone))
											.setText(information);
								}
							}
						}
					} else if ("4".equals(map.get("n_ddztid").toString().trim())) {
						// Status "4" gives a red bubble showing only the phone, with z-index "1";
						// any other status keeps the layout's default look.
						index = "1";
						layout.setBackgroundResource(R.drawable.bc_background_red);
						if (map.containsKey("n_tel")) {
							object_string = map.get("n_tel");
							if (object_string != null) {
								information = object_string.toString();
								if (information != null
										&& !"".equals(information.trim())
										&& !"null".equals(information.trim())) {
									((TextView) layout
											.findViewById(R.id.telphone))
											.setText(information);
								}
							}
						}
					}
					// fromView renders the layout as it is at this point, so every view change
					// above must come before this call.
					bdmap = BitmapDescriptorFactory.fromView(layout);
					if ("baidu".equals("baidu")) {
						// Bad coordinate text throws NumberFormatException, a subclass of
						// IllegalArgumentException, so it is caught below and the map stays empty.
						latlon = new LatLng(Double.parseDouble(lat),
								Double.parseDouble(lon));
					} else {
						com.google.android.gms.maps.model.LatLng latlon1=new com.google.android.gms.maps.model.LatLng(Double
								.parseDouble(lat), Double.parseDouble(lon));
						latlon=DistanceUtis.transformFromWGSToGCJ(latlon1);
					}
					options = new MarkerOptions().position(latlon).icon(bdmap);
					
					// All three puts come after every step that can throw, so the result holds
					// either all three keys or none.
					hashmap.put(AsyConstant.OVERLAYOPTIONS, options);
					hashmap.put(AsyConstant.DDID, ddid);
					hashmap.put(AsyConstant.Z_INDEX, index);
					// The bitmap is recycled only after fromView has rendered the layout that
					// shows it.
					if (bitmap != null) {
						bitmap.recycle();
					}
				} catch (NullPointerException e) {
				}
			} catch (OutOfMemoryError e) {
			} catch (IllegalArgumentException e) {

			}
		}
		return hashmap;
	}

	/**
	 * 在后台线程中设置地图中标签的信息
	 * 
	 * @param hashMap
	 */
	private Map<String, Object> setMap_store(Map<String, Object> hashMap,
			int index) {
		// Same approach as setMap_background, but for a store popup with a star rating, a name, a
		// merchant label and INDEX instead of an order id and a z-index.
		hashmap = new HashMap<String, Object>();
		try {
			layout = inflater.inflate(R.layout.popview, null);
			// The rating and the picture are read from the field map, while the other values are
			// read from the hashMap argument; doInBackground passes the same object for both.
			if (map.containsKey("N_XINGJIPF_value")) {
				object_string = map.get("N_XINGJIPF_value");
				if (object_string != null) {
					information = object_string.toString();
					if (information != null && !"".equals(information.trim())
							&& !"null".equals(information.trim())) {
						// Text that is not a number throws NumberFormatException, which is caught
						// below, so no marker is produced.
						number = Float.parseFloat(information);
					} else {
						// A blank or missing rating counts as one star; a key that is present with
						// a null value leaves number at its earlier value.
						number = 1.0f;
					}
				}
			} else {
				number = 1.0f;
			}
			// Only the exact values 1 to 5 light up stars, so "3" fills imageView1 to imageView3,
			// while "3.5" or "0" matches no branch and no star is changed.
			if (number == 1.0f) {
				layout.findViewById(R.id.imageView1).setBackgroundResource(
						R.drawable.yellowstar);
			} else if (number == 2.0f) {
				layout.findViewById(R.id.imageView1).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView2).setBackgroundResource(
						R.drawable.yellowstar);
			} else if (number == 3.0f) {
				layout.findViewById(R.id.imageView1).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView2).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView3).setBackgroundResource(
						R.drawable.yellowstar);
			} else if (number == 4.0f) {
				layout.findViewById(R.id.imageView1).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView2).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView3).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView4).setBackgroundResource(
						R.drawable.yellowstar);
			} else if (number == 5.0f) {
				layout.findViewById(R.id.imageView1).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView2).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView3).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView4).setBackgroundResource(
						R.drawable.yellowstar);
				layout.findViewById(R.id.imageView5).setBackgroundResource(
						R.drawable.yellowstar);
			}
			if (map.containsKey("PICNAME")) {
				object_string = map.get("PICNAME");
				if (object_string != null) {
					information = object_string.toString();
					if (information != null && !"".equals(information.trim())
							&& !"null".equals(information.trim())) {
						// Only the first "###"-separated picture name is used, as in
						// setMap_background.
						if (information.contains("###")) {
							information = map.get("PICNAME").toString()
									.split("###")[0];
						}
						if (!"".equals(information.trim())
								&& !"null".equals(information.trim())) {
							try {
								bitmap=FileCache.getBitmapNet(information);
							((CircleImageView) layout
									.findViewById(R.id.user_image))
									.setImageBitmap(bitmap);
							} catch (IOException e) {
							}
						}
					}
				}
			}
			if (hashMap.containsKey("proname_value")) {
				object_string = hashMap.get("proname_value");
				if (object_string != null) {
					information = object_string.toString();
					if (information != null && !"".equals(information.trim())
							&& !"null".equals(information.trim())) {
						((TextView) layout.findViewById(R.id.name))
								.setText(information);
					}
				}
			}
			// The merchant name is the text after the first "商家名称:" up to the next "#":
			// "x商家名称:ABC#y" shows "ABC".
			if (hashMap.containsKey("FNAME")) {
				object_string = hashMap.get("FNAME");
				if (object_string != null) {
					information = object_string.toString();
					if (information != null && !"".equals(information.trim())
							&& !"null".equals(information.trim())
							&& information.contains("商家名称:")) {
						((TextView) layout.findViewById(R.id.number))
								.setText(information.split("商家名称:")[1].split("#")[0]);
					}
				}
			}
			bdmap = BitmapDescriptorFactory.fromView(layout);
			if ("baidu".equals("baidu")) {
				// Y_POINT is passed as the latitude and X_POINT as the longitude; a missing point
				// throws NullPointerException, and bad text throws NumberFormatException, and both
				// are caught below.
				latlon = new LatLng(Double.parseDouble(hashMap.get("Y_POINT")
						.toString()), Double.parseDouble(hashMap.get("X_POINT")
						.toString()));
			} else {
				com.google.android.gms.maps.model.LatLng latlon1=new com.google.android.gms.maps.model.LatLng(Double.parseDouble(hashMap.get("Y_POINT")
						.toString()), Double.parseDouble(hashMap.get("X_POINT")
						.toString()));
				latlon =DistanceUtis.transformFromWGSToGCJ(latlon1);
			}
			options = new MarkerOptions().position(latlon).icon(bdmap);
			hashmap.put(AsyConstant.OVERLAYOPTIONS, options);
			// A negative index is clamped, so -1 becomes 0; the value is stored boxed as an
			// Integer.
			if (index < 0) {
				index = 0;
			}
			hashmap.put(AsyConstant.INDEX, index);
			// The bitmap is recycled only after fromView has drawn the popup that uses it.
			if (bitmap != null) {
				bitmap.recycle();
			}
		} catch (NullPointerException e) {
		} catch (OutOfMemoryError e) {
		} catch (IllegalArgumentException e) {

		}
		// The map holds OVERLAYOPTIONS and INDEX together, or is empty after a caught error.
		return hashmap;
	}

}
