/*
 * Checks a server for a newer APK and installs it. checkUpdate runs isUpdate on a worker thread to
 * fetch and parse the version XML into hashMap, then posts an Integer code to handler, which runs
 * on the thread that built the service. Depending on updatetype it offers an optional download or
 * starts a forced one. Both show a progress dialog and run downloadApkThread, whose progress,
 * finish and error codes return through the same handler. On finish, installAPK opens the system
 * installer and ends the process.
 */
package com.gs.UpdateVersion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belrivia.activity.MapApps;
import com.belrivia.activity.MoreActivity;
import com.belrivia.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 后台升级版本检测
 */
public class UpdateVersionService {
	private SeekBar sk;// 进度条
	private Dialog downLoadDialog;
	private String updateVersionXMLPath;
	private Context context;
	private Message message;
	// 是否取消更新标识
	private boolean cancelUpdate = false;
	private boolean isShow;// 为true时已是最新版本也提示

	/**
	 * Filled by isUpdate from the server XML and later read for "updatetype", "loadUrl" and
	 * "fileName", so every dialog and download step needs a completed check first.
	 */
	private HashMap<String, String> hashMap;
	private static final int DOWN_FINISH = 0;// 下载完毕
	private static final int DOWN = 1;// 下载中
	private static final int SHOW_DIALOG = 2;
	private static final int SHOW_TOAST = 3;
	private static final int DOWN_ERROR = 4;// 下载失败
	private String fileSavePath;// 下载文件的保存路径
	/**
	 * Percentage written by the download thread and applied to sk when a DOWN message arrives.
	 */
	private int progress;

	/**
	 * 构造器
	 * 
	 * @param updateVersionXMLPath
	 * @param context
	 */
	public UpdateVersionService(String updateVersionXMLPath, Context context,
			boolean isShow) {
		this.updateVersionXMLPath = updateVersionXMLPath;
		this.context = context;
		this.isShow = isShow;
	}

	public void checkUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// isUpdate also returns false when the fetch or parse fails, so with isShow true
				// the up-to-date toast appears in that case as well.
				if (isUpdate()) {
					message = new Message();
					message.obj = SHOW_DIALOG;
					handler.sendMessage(message);

				} else if (isShow) {
					message = new Message();
					message.obj = SHOW_TOAST;
					handler.sendMessage(message);
				}
		
    			// Set after every check, whatever its outcome.
    			MoreActivity.isShow=true;
				
				// Thread.interrupted only reads and clears this thread's interrupt flag; the
				// thread ends when run returns.
				Thread.interrupted();
			}
		}).start();
	}

	/**
	 * Created when the service is constructed, so it binds to that thread's Looper. Each message
	 * carries its code in obj as a boxed Integer, which the switch unboxes.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch ((Integer) msg.obj) {

			case SHOW_TOAST:
				Toast.makeText(context, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			case SHOW_DIALOG:
				// "0" means an optional update that asks first and can be cancelled; any other
				// value, including a missing key, starts the forced download at once.
				if ("0".equals(hashMap.get("updatetype"))) {
					showUpdateVersionDialog();
				} else {
					showDownloadDialog2();

				}

				break;
			case DOWN_FINISH:
				Toast.makeText(context, "文件下载完成,正在安装更新",Toast.LENGTH_SHORT).show();
				installAPK();
				break;
			case DOWN_ERROR:
				// Only the optional download's dialog closes; the forced update's stays up.
				if (downLoadDialog != null && "0".equals(hashMap.get("updatetype"))) {
					downLoadDialog.dismiss();
				}
				Toast.makeText(context, "下载失败,请检查网络或SD卡", Toast.LENGTH_SHORT).show();
				break;
			case DOWN:
				sk.setProgress(progress);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 检测软件更新对话框
	 */
	private void showUpdateVersionDialog() {
		// 设置更新
		Context ctx = new ContextWrapper(context);
		// Stores gx = 1 in the shared settings each time an optional update is offered, before the
		// dialog shows; commit writes synchronously.
		SharedPreferences settings = ctx.getSharedPreferences(
				MapApps.IP_Info, Context.MODE_PRIVATE);
		SharedPreferences.Editor shares = settings.edit();
		shares.putInt("gx", 1);
		shares.commit();
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("软件更新");
			builder.setMessage("检测到新版本,是否下载更新");
			// 更新
			builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showDownloadDialog();
				}
			});
			// 稍后更新
			builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.setCanceledOnTouchOutside(false);
			noticeDialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * 下载对话框
	 */
	protected void showDownloadDialog2() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");

		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Both download dialogs inflate the same layout, and sk is reassigned each time, so the
		// most recent dialog's bar receives the progress.
		View v = inflater.inflate(R.layout.downloaddialog, null);
		sk = (SeekBar) v.findViewById(R.id.seekBar1);
		sk.setMax(100);

		builder.setView(v);
		// 点击按钮时不关闭对话框
		builder.setNegativeButton("请不要关闭,否则程序将不可用!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {
							// The dialog is an AlertDialog whose superclass Dialog declares
							// mShowing. If the field is not found, the exception is ignored and
							// the button closes the dialog as usual.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，让对话框以为已关闭而不再关闭
							field.set(dialog, false);
						} catch (Exception e) {
						}

					}
				});
		// Nothing on this dialog sets cancelUpdate, so this download stops only at end of stream
		// or on an exception.
		downLoadDialog = builder.create();
		downLoadDialog.setCanceledOnTouchOutside(false);
		downLoadDialog.show();

		// 下载文件
		downloadApk();
	}

	/**
	 * 下载对话框
	 */
	protected void showDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");

		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.downloaddialog, null);
		sk = (SeekBar) v.findViewById(R.id.seekBar1);
		sk.setMax(100);

		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download loop tests this flag after each written chunk and exits. The
				// partial file is left in place and no finish message is sent.
				cancelUpdate = true;
			}
		});
		downLoadDialog = builder.create();
		downLoadDialog.setCanceledOnTouchOutside(false);
		downLoadDialog.show();

		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk的线程
	 */
	private void downloadApk() {
		downloadApkThread downloadApkThread = new downloadApkThread();
		downloadApkThread.start();
	}

	public class downloadApkThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// 判断SD卡存在,并且挂在上
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "";
					// Same folder IntroduceDialog uses for VersionIntroduce.txt; the delete below
					// succeeds only on an empty folder, so existing files remain.
					fileSavePath = sdpath + MapApps.GSKJ + "download";
					URL url = new URL(hashMap.get("loadUrl"));

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setReadTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");

					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(fileSavePath);
					if (file.exists()) {
						file.delete();
					}

					if (!file.exists()) {
						file.mkdirs();
					}

					File apkFile = new File(fileSavePath, hashMap
							.get("fileName")
							+ ".apk");
					FileOutputStream fos = new FileOutputStream(apkFile);

					int count = 0;
					byte[] buf = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;

						// Example: with length 4096, count 1024 after the first read gives 25, and
						// four full reads reach 100.
						progress = (int) (((float) count / length) * 100);
						// 下载中
						message = new Message();
						message.obj = DOWN;
						handler.sendMessage(message);

						// read returns -1 at end of stream; the dialog closes and DOWN_FINISH is
						// queued so the handler installs the file.
						if (numread <= 0) {
							downLoadDialog.dismiss();
							// 下载完毕通知
							message = new Message();
							message.obj = DOWN_FINISH;
							handler.sendMessage(message);
							break;
						}
						fos.write(buf, 0, numread);

					} while (!cancelUpdate);
					fos.close();
					is.close();
				} else {
					message = new Message();
					message.obj = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// Any failure, whether URL, connection or file write, ends here and is reported to
				// the user as DOWN_ERROR.
				message = new Message();
				message.obj = DOWN_ERROR;
				handler.sendMessage(message);
			
			}
		}
	}

	/**
	 * 判断是否更新
	 * 
	 * @return
	 */
	private boolean isUpdate() {
		InputStream inputStream;
		try {
			// A plain GET with a 5 s read timeout; any failure while connecting or parsing returns
			// false, the same result as "no update".
			URL url = new URL(updateVersionXMLPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			inputStream = conn.getInputStream();
			ParseXmlService service = new ParseXmlService();
			hashMap = service.parseXml(inputStream);
		} catch (Exception e1) {
			return false;
		}
		if (null != hashMap) {
			int serverCode = 0;// 服务端版本

			// If the package lookup fails the installed code stays 0, so any positive server code
			// counts as newer.
			int versionCode = 0;
			try {
				// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
				PackageManager packageManager = context.getPackageManager();
				PackageInfo pinfo = packageManager.getPackageInfo(context
						.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				// 获取当前程序的版本号
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {					
			}
			String temp = hashMap.get("versionCode");
			// 取出服务端版本号进行比较
			if (!"null".equals(temp + "")) {
				// 转化为int整数
				serverCode = Integer.valueOf(hashMap.get("versionCode"));
				if (serverCode > versionCode) {					
					return true;
				}
			}
		} else
			return false;
		return false;
	}

	/**
	 * 获取软件版本号
	 * 
	 * @param context
	 * @return
	 */
	private int getVersionCode(Context context) {
		// Returns 0 if the lookup throws.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager p = context.getPackageManager();
			PackageInfo pinfo = p.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// 获取当前程序的版本号
			versionCode = pinfo.versionCode;

		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 安装apk
	 */
	private void installAPK() {

		File apkfile = new File(fileSavePath, hashMap.get("fileName") + ".apk");
		// Returns without installing when no file with hashMap's fileName plus ".apk" exists in
		// fileSavePath.
		if (!apkfile.exists()) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		System.out.println("filepath=" + apkfile.toString() + "  "
				+ apkfile.getPath());

		// Required because context may not be an Activity; starting an activity from a
		// non-Activity context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// 为了升级后自动退出程序

		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * 卸载安装的apk
	 */
	public void uninstallAPK() {

		// Opens the system uninstall prompt for the fixed package name in this URI, not for
		// context's own package.
		Uri packageUri = Uri.parse("package:com.example.updateversion");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		context.startActivity(uninstallIntent);
	}

}
