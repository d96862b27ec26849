/*
 * An activity that starts the system camera as soon as it is created and reports the captured
 * photo's path by broadcast. The camera writes a JPEG named from the current time into the
 * external-storage folder built from MapApps.SD_CAMERAIMG_0. onActivityResult then broadcasts the
 * collected path list and finishes. This happens on cancel too, in which case the list extra may
 * be null. The broadcast action and extra key are both the FLAG_BROADCAST string from the starting
 * intent. The receiver is registered for that same action in onCreate and unregistered in
 * onDestroy.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Camera extends Activity implements View.OnClickListener {
	/**
	 * <p>
	 * 标题: Camera.java
	 * </p>
	 * <p>
	 * 描述: 调用系统相机拍照
	 * </p>
	 */
	// 相关name设置
	private static final int GET_IMAGE_VIA_CAMERA = 0;// 获取相机

	/**
	 * The broadcast action, filter action and extra key all come from the type field, not this
	 * intent.
	 */
	private Intent intent;// 启动本页面的意图
	private TextView textView_top;// 头部标题
	private Button button_top_back;// 导航条左键
	private Button rotate_btn1, rotate_btn2;// 图片旋转按钮
	private String strImgPath;// 图片保存路径
	private Button openCamera;// 打开相机
	private Button ok_picture;
	private InputStream iStream;
	private Bitmap fistBitmap;// 添加初始图片
	private LinearLayout camera_l2;
	private ImageView imageView;
	private static final int RESULT_CAPTURE_IMAGE = 1;

	// 广播接收
	private BroadcastReceiver myReceiver_img = new BroadcastReceiver() {
		// The branches test the activity's type field, not the received intent's action. Since the
		// filter holds only that action, any matching broadcast finishes the activity when type is
		// one of the two strings. The isFinishing guard matters because this activity's own result
		// broadcast uses the same action and may arrive after finish() has already run.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 照片插入成功广播接收时，关闭此页面
			if ("FLAG_IMAGE_INSERT".equals(type)) {
				if (!Camera.this.isFinishing())
					finish();
				// 照片更新成功广播接收时，关闭此页面
			} else if ("FLAG_IMAGE_UPDATE".equals(type)) {
				if (!Camera.this.isFinishing())
					finish();
			}
		}
	};

	private String strImgPath1 = "";
	private String fileName = null;
	private String type = null;
	private int degree = 0;
	private FileOutputStream out = null;
	private int count = 0;
	/**
	 * Holds the captured paths. Each new path is inserted at index 0, so the newest photo comes
	 * first.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	private IntentFilter filter = null;
	private Uri cameraUri = null;
	private int currentPhotoCounts = 0;
	private String picCname="图片";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MapApps.addActivity(this);
		intent = getIntent();
		// 获取广播标识
		type = intent.getStringExtra("FLAG_BROADCAST");
		currentPhotoCounts = intent.getIntExtra("currentPhotoCounts",
				0);
		picCname=intent.getStringExtra("picCname");
		// 注册广播接收
		if (filter == null) {
			filter = new IntentFilter();
			filter.addAction(type);
			registerReceiver(myReceiver_img, filter);
		}
		// After recreation (for example while the camera app is in front), the saved paths are
		// restored and the camera is not launched a second time. That lets onActivityResult still
		// find the photo.
		if (savedInstanceState != null) {
			strImgPath = savedInstanceState.getString("strImgPath");
			strImgPath1 = savedInstanceState.getString("strImgPath1");
		} else {
			cameraMethod();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("strImgPath", strImgPath);
		outState.putString("strImgPath1", strImgPath1);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver_img);
		super.onDestroy();
		MapApps.removeActivity(this);
	}

		/****
		 * 
		 * 拍照设置
		 ****/
		private void cameraMethod() {
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// strImgPath is formed by plain concatenation with fileName, so the folder string must
			// end in a separator for the photo to land inside it. Names are to the second, so two
			// captures in the same second share one file name.
			strImgPath1 = Environment.getExternalStorageDirectory()
					.toString() + MapApps.SD_CAMERAIMG_0;
			// 得到当前时间并格式化
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			// 用当前时间给相片命名
			fileName = (formatter.format(new Date())) + ".jpg";

			// 创建路径
			File file = new File(strImgPath1);
			if (!file.exists())
				file.mkdirs();
			strImgPath = strImgPath1 + fileName;
			File photoPath = new File(strImgPath);
			// The camera app writes the full-size image to this file URI instead of returning it
			// in the result intent.
			cameraUri = Uri.fromFile(photoPath);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(imageCaptureIntent,
					GET_IMAGE_VIA_CAMERA);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local list is only the null fallback sent when the field list is empty.
		ArrayList<String> pathList = null;
		// 相片组List

		// 拍照未成功
		if (resultCode != Camera.RESULT_OK) {
			// On cancel or failure, the current list is still broadcast so the listener learns the
			// capture ended.
			Intent intent = new Intent();
			intent.setAction(type);
			intent.putStringArrayListExtra(type,
					this.pathList.size() != 0 ? this.pathList : pathList);
			sendBroadcast(intent);
			this.finish();
			return;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// 获取图片
			switch (requestCode) {
			// 调用摄像头
			case GET_IMAGE_VIA_CAMERA:
				// This checks only the folder in strImgPath1, not the photo file itself, before
				// recording the path.
				File f = new File(strImgPath1);
				if (f.exists()) {
					this.pathList.add(0, strImgPath);
					// The limit is reached only when the running total equals MOST_NUM exactly.
					// For example, with MOST_NUM 5 and currentPhotoCounts 4, the first photo
					// triggers the notice. Both branches broadcast and finish; this one also shows
					// the toast.
					if (this.pathList.size() + currentPhotoCounts == MapApps.MOST_NUM) {
						Toast.makeText(this, "最多可上传" + MapApps.MOST_NUM + "张",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						intent.setAction(type);
						intent.putStringArrayListExtra(type,this.pathList.size() != 0 ? this.pathList : pathList);
						sendBroadcast(intent);
						this.finish();
						break;
					}
					Intent intent = new Intent();
					intent.setAction(type);
					intent.putStringArrayListExtra(type,this.pathList.size() != 0 ? this.pathList : pathList);
					sendBroadcast(intent);
					this.finish();
				} else {
					Toast.makeText(this, "网络信号不佳,获取图片失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		} else {
			// When storage is not mounted, nothing is broadcast and the activity stays open.
			Log.v("TestFile","SD card is not avaiable/writeable right now.");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}
}
