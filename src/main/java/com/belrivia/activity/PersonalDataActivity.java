/*
 * Shows and edits the signed-in user's profile: nickname, phone, sex, avatar, email binding,
 * invite code and, for some roles, a declaration status. onResume reads the user, department and
 * role ids from stored user data, then requests the profile and, unless the role is 4 or 6, the
 * status through CurrencyTask. Every reply lands in the single handler wsh, which branches on the
 * method name. The avatar is changed through a chain of activity results: camera or gallery, then
 * crop, then a bitmap in photoBm. Pressing save uploads that bitmap if it changed, then sends an
 * update statement whose reply comes back through the same handler.
 */
package com.belrivia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.ImgUtil;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.UtilTool;
import com.gs.view.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Button clicks go to onClick, except the avatar and sex rows, which use PopupListener to open the
 * shared bottom popup.
 */
public class PersonalDataActivity extends Activity implements OnClickListener{
	private LinearLayout top_back_btn;
	private Button save_user_infomation;
	private RelativeLayout head_lay,name_lay,sex_lay,live_city_lay,phone_num_lay,yaoqingma_lay;
	private Button quit_user;
	private EditText name_edit,phone_edit;
	private RelativeLayout email_lay;
	private TextView sex_text,live_city_text,email_text,shzt_text,yaoqingma_text;
	private CircleImageView head_img;
	private View view;
	private PopupWindow popupWindow;
	private Button men_button,women_button,cannel_button,item;
	private LinearLayout partent_lay;
	/**
	 * Camera output file, named from the clock once, when the instance is constructed, so every
	 * photo taken in this activity instance reuses that same name.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
	private int crop=400;
	/**
	 * Filled from stored user data in onResume, and blank until then; every request below sends
	 * these values.
	 */
	private String user_id="",n_roleid="",dept_id="",sql="";
	private SharedPreferences sp;
	private Editor spEd;
	private String sjshzt="";
	private boolean is_flag=false;
	/**
	 * Set only after a cropped avatar has been read into photoBm, and cleared once save has
	 * handled it, so an avatar is uploaded at most once per change.
	 */
	private boolean isChange=false;
	private WebServicesMap servicesParameters;
	/**
	 * Single reply handler for all three requests; methodName says which request this reply
	 * belongs to.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// Stored in the shared list field, which all branches below read.
			list = (List<Map<String, Object>>) connMap.get("connList");
			if ("getDetailInformation_souBao".equals(methodName)) {
				if (list != null) {
					String name_value ="";
					String sex_value = "";
					String tel_value = "";
					String head_url = "";
					String yaoqingma = UtilTool.getUserStr(context, "V_EXTENSIONID");
					String 	yx = "";
					// Each profile field keeps only the text before the first '#', so "abc#def"
					// becomes "abc"; missing, empty or "null" values leave the empty default. Only
					// the first row is read, so a non-null reply is expected to have at least one
					// row.
					if (list.get(0).get("V_YX") != null
							&& !"".equals(list.get(0).get("V_YX"))&& !"null".equals(list.get(0).get("V_YX"))) {
						yx = list.get(0).get("V_YX").toString().split("#")[0];
					}
				if(list.get(0).get("USER_NAME")!=null&&!"".equals(list.get(0).get("USER_NAME"))&&!"null".equals(list.get(0).get("USER_NAME"))){
						name_value=list.get(0).get("USER_NAME").toString().split("#")[0];
				}
				if(list.get(0).get("N_SEX")!=null&&!"".equals(list.get(0).get("N_SEX"))&&!"null".equals(list.get(0).get("N_SEX"))){
						sex_value=list.get(0).get("N_SEX").toString().split("#")[0];
				}
				if(list.get(0).get("N_TEL")!=null&&!"".equals(list.get(0).get("N_TEL"))&&!"null".equals(list.get(0).get("N_TEL"))){
					  tel_value=list.get(0).get("N_TEL").toString().split("#")[0];
				}
				if(list.get(0).get("PICNAME")!=null&&!"".equals(list.get(0).get("PICNAME"))&&!"null".equals(list.get(0).get("PICNAME"))){
					head_url=list.get(0).get("PICNAME").toString().split("#")[0];
				}
				// An empty avatar path becomes the marker "default", which the save step later
				// reads as "no avatar on the server yet".
				if(head_url==null||head_url.equals("null")||head_url.equals("")){
					head_url ="default";
				}
				if(!head_url.equals("default")){//头像不是默认显示 清除里面内存中的数据
					FileCache2.getInstance().clearImgByImgUrl(head_url);
				}
				UtilTool.storeUser(PersonalDataActivity.this,"head_url",head_url);//把url存下来,上传头像时判断是修改还是新增
				// Shows the server avatar, or defaultBmp when the path is "default".
				FileCache2.initPhoto(head_img, head_url, defaultBmp, context, asyncImageLoader);
				if(name_value!=null&&!name_value.equals("null")){
					name_edit.setText(name_value);
					UtilTool.storeUser(PersonalDataActivity.this, "USER_NAME", name_value);
				}else{
					name_edit.setHint("\u6682\u65e0\u6635\u79f0");
				}
				// Code "1" and code "2" pick the two sex labels; any other code leaves the label
				// as it was.
				if(sex_value!=null&&!sex_value.equals("null")){
					if(sex_value.equals("1")){
						sex_text.setText("\u7537");
					}else if(sex_value.equals("2")){
						sex_text.setText("\u5973");
					}
				}else{
					sex_text.setText("\u6682\u65e0\u6027\u522b");
				}
				if(tel_value!=null&&!tel_value.equals("null")){
					phone_edit.setText(tel_value);
				}else{
					phone_edit.setHint("\u6682\u65e0\u7535\u8bdd\u53f7");
				}
				// Once an email is bound the row stops responding to clicks, so the bind screen
				// can no longer be opened from here.
				if(yx!=null&&!yx.equals("null")&&!yx.equals("")){
					email_text.setText(yx);
					email_lay.setClickable(false);
				}else{
					email_text.setText("\u7ed1\u5b9a\u90ae\u7bb1");
					email_lay.setClickable(true);
				}
				// The invite code comes from stored user data, not from this reply.
				if(!yaoqingma.equals("")){
					yaoqingma_text.setText(yaoqingma);
				}else{
					yaoqingma_text.setText("\u6682\u65e0");
				}
				}
			}else if("updateSql".equals(methodName)){
				// flag2 holds the avatar upload result from the last save, or true when no new
				// avatar was chosen. Only in that case is the new nickname stored again on
				// success.
				if(flag2){
					if (list != null) {
						if (list.get(0).get("updateSql").equals("true")) {
							UtilTool.storeUser(PersonalDataActivity.this, "USER_NAME", name_edit.getText().toString().trim());
							Toast.makeText(PersonalDataActivity.this, "\u4fe1\u606f\u4fee\u6539\u6210\u529f\uff01",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(PersonalDataActivity.this, "\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", 
									Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					if (list != null) {
						if (list.get(0).get("updateSql").equals("true")) {
								Toast.makeText(PersonalDataActivity.this, "\u4fe1\u606f\u4fee\u6539\u6210\u529f",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(PersonalDataActivity.this, "\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", 
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else if("getShzt_SouBao".equals(methodName)){
				List<Map<String, Object>> list_sh = (List<Map<String, Object>>)connMap.get("connList");
				if (list_sh != null) {
					// Each row overwrites the label, so the status shown is the one from the last
					// row.
					for (int i = 0; i < list_sh.size(); i++) {
						sjshzt = (String) list_sh.get(i).get("v_sqzt");
						shzt_text.setText(sjshzt);
					}
				}
			}
		}
		// Any request that returns no data shows the same toast, whatever the method.
		@Override
		public void noInfos(Context context, String methodName) {
			Toast.makeText(PersonalDataActivity.this, "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void netWorkError(Context context, String methodName) {
			Toast.makeText(PersonalDataActivity.this, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void getDataError(Context context, String methodName) {
		}
	};
	private SharedPreferences sp_City;
	private String shiName;
	private String shiId;
	private List<Map<String, Object>> list,newList;
	/**
	 * Result of the last avatar upload; it picks which branch of the updateSql reply runs.
	 */
	boolean flag2=false;
	AsyncImageLoader asyncImageLoader;
	Bitmap defaultBmp;
	String imgUrl = FileCache.strImgPath+"personal_head_img.JPG";
	private 	RelativeLayout more_lin_xgmm;
	private 	RelativeLayout shzt_lay;
	/**
	 * Static, so the last cropped bitmap stays on the class beyond this instance; save uploads it
	 * only when isChange is set.
	 */
	public static Bitmap photoBm=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题设置
		this.setContentView(R.layout.personaldata_activity);
		MapApps.addActivity(this);
		sp_City = getSharedPreferences(MapApps.localCity, Context.MODE_PRIVATE);
		asyncImageLoader = new AsyncImageLoader();
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.myself_head_img);
		defaultBmp = bd.getBitmap();
		// Fixed target path for the crop step's output; request 102 reads it and then deletes it.
		sdcardTempFile = new File(Environment.getExternalStorageDirectory(), "tmp_pic.jpg");
		findView();
	}
	private void findView() {
		top_back_btn= (LinearLayout)findViewById(R.id.top_back_left);
		save_user_infomation = (Button) findViewById(R.id.save_right_btn);
		save_user_infomation.setVisibility(View.VISIBLE);
		save_user_infomation.setBackgroundDrawable(null);
		save_user_infomation.setText("\u4fdd \u5b58");
		head_lay=(RelativeLayout)findViewById(R.id.head_lay);
		head_img=(CircleImageView)findViewById(R.id.head_imgs);
		name_lay=(RelativeLayout)findViewById(R.id.name_lay);
		sex_lay=(RelativeLayout)findViewById(R.id.sex_lay);
		sex_text=(TextView)findViewById(R.id.sex_text);
		live_city_lay=(RelativeLayout)findViewById(R.id.live_city_lay);
		live_city_text=(TextView)findViewById(R.id.live_city_text);
		phone_num_lay=(RelativeLayout)findViewById(R.id.phone_num_lay);
		yaoqingma_lay=(RelativeLayout)findViewById(R.id.yaoqingma_lay);
		quit_user=(Button)findViewById(R.id.quit_user);
		name_edit=(EditText)findViewById(R.id.name_text);
		phone_edit=(EditText)findViewById(R.id.phone_num_text);
		email_text=(TextView)findViewById(R.id.email_text);
		yaoqingma_text = (TextView)findViewById(R.id.yaoqingma_text);
		email_lay=(RelativeLayout)findViewById(R.id.email_lay);
		shzt_lay=(RelativeLayout)findViewById(R.id.shzt_lay);
		shzt_text=(TextView)findViewById(R.id.shzt_text);
		more_lin_xgmm=(RelativeLayout)findViewById(R.id.more_lin_xgmm);
		more_lin_xgmm.setOnClickListener(this);
		// Touching a text field makes it focusable. Returning false lets the normal touch handling
		// go on, so the keyboard and cursor still work.
		name_edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
					name_edit.setFocusable(true);
					name_edit.setFocusableInTouchMode(true); 
				return false;
			}
		});
		phone_edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
					phone_edit.setFocusable(true);
					phone_edit.setFocusableInTouchMode(true); 
				return false;
			}
		});
		//弹出框
		view = getLayoutInflater().inflate(R.layout.sex_popup_window, null);
		// One popup serves both the sex choice and the avatar source choice; initPopupWindow
		// changes its labels and click listeners before each showing.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);  
		// A background drawable is set alongside outside-touchable so that a tap outside the popup
		// dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		men_button=(Button) view.findViewById(R.id.men);
		women_button=(Button) view.findViewById(R.id.women);
		cannel_button=(Button) view.findViewById(R.id.popup_cannel);
		item = (Button)view.findViewById(R.id.item);  
		//父布局
		partent_lay = (LinearLayout)findViewById(R.id.partent_lay);
		setClick();
	}
	private void setClick() {
		top_back_btn.setOnClickListener(this);
		head_img.setOnClickListener(new PopupListener());
		quit_user.setOnClickListener(this);
		sex_lay.setOnClickListener(new PopupListener());
		live_city_lay.setOnClickListener(this);
		save_user_infomation.setOnClickListener(this);
		email_lay.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		Intent h;
		switch (view.getId()) {
		// Setting falg before leaving makes onResume reload the profile when the user comes back,
		// since that screen may have changed the data.
		case R.id.more_lin_xgmm:
			falg=true;
			 h = new Intent(this, UpdateUserPwdActivity.class);
				startActivity(h);
			break;
		case R.id.top_back_left:
			finish();
			break;
		case R.id.email_lay://未绑定邮箱 跳到绑定 绑定后不能点
				falg=true;
			  Intent i = new Intent(PersonalDataActivity.this,BindEmailActivity.class);
				startActivity(i);
			break;
		case R.id.quit_user:
			falg=true;
			Intent intents = new Intent(this,Login.class);
			startActivity(intents);
			break;
		case R.id.save_right_btn:
			// The avatar upload below runs before the nickname check, so it happens even when the
			// save is then refused for an empty nickname.
			UtilTool.storeString(PersonalDataActivity.this, "passFlag", "wusun");
			//用户头像上传
			if(isChange){
				UtilTool.storeString(PersonalDataActivity.this, "isRefresh_bocui", "true");
				if(photoBm!=null){
					//修改头像 和 添加头像 参数type判断
					String head_url = UtilTool.getUserStr(PersonalDataActivity.this,"head_url");
					String type_head;
					if(!head_url.equals("default")&&!"".equals(head_url)&&head_url!=null){
						 type_head ="update";
					}else{
						 type_head ="insert";
					}
					// The stored avatar path is cleared before uploading; the next profile load
					// writes it again from the server reply.
					UtilTool.storeUser(PersonalDataActivity.this, "head_url", "");//清空数据
					// The upload result is kept in flag2; the updateSql handler reads it to choose
					// its branch.
					flag2=ImgUtil.uploadFile_ApacheClient(PersonalDataActivity.this,55,"USER_PICTURE",
							user_id,type_head, imgUrl, MapApps.PC_IMGURL2, photoBm);
				}else{
					flag2=true; // 没有更改头像
				}
				// Reset even when the upload fails, so the next save will not try to upload the
				// same bitmap again.
				isChange=false;
			}
			String na=name_edit.getText().toString();
			if(na==null){
				na="";
			}
			String tel=phone_edit.getText().toString();
			if(phone_edit.getText().toString()==null){
				tel="";
			}
			String sex="";
			// The sex code is taken back from the label text: the second label gives "2", the
			// first gives "1", and "" is sent when neither was ever set.
			if(sex_text.getText().equals("\u5973")){
				sex="2";
			}else if(sex_text.getText().equals("\u7537")){
				sex="1";
			}
			if(!"".equals(na)&&na!=null){
				// 单引号转义，避免拼接出错误的SQL
				sql="update user_users a set a.user_name='"+na.replace("'", "''")+"',a.n_tel='"+tel.replace("'", "''")+"',a.N_SEX='"+sex+"' where a.user_id="+user_id;
				saveUserInformation(sql);
				UtilTool.storeUser(PersonalDataActivity.this, "USER_NAME", na);
			}else{
				Toast.makeText(PersonalDataActivity.this,"\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	//保存信息
	private synchronized void saveUserInformation(String sql){
		ProgressUtil.show(PersonalDataActivity.this,R.string.loading);
		// Parameters are put in this order: statement, "55", role id, department id. The same "55"
		// is sent whatever the role is.
		servicesParameters =new WebServicesMap();
		servicesParameters.put("String",sql);
		if(n_roleid.equals("8")){
			servicesParameters.put("String", "55");
		}else {
			servicesParameters.put("String", "55");
		}
		servicesParameters.put("String", n_roleid);
		servicesParameters.put("String", dept_id);
		if(GetNetWork.getDecideNetwork(this))
		new CurrencyTask("updateSql", servicesParameters, wsh,
				PersonalDataActivity.this) {
		}.execute();
		else{ ProgressUtil.hide();
		Intent intent=new Intent(PersonalDataActivity.this, NetworkPromptActivity.class);
		startActivity(intent);
		}
	}
	
	//申报状态
	public synchronized void getSHZT() {
		// Sends user id, department id and role id. The reply fills shzt_text in the
		// getShzt_SouBao branch of wsh.
		servicesParameters =new WebServicesMap();
		servicesParameters.put("String", user_id);
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String", n_roleid);
		if(GetNetWork.getDecideNetwork(this))
		new CurrencyTask("getShzt_SouBao", servicesParameters, wsh,
				PersonalDataActivity.this) {
		}.execute();
		else{ Intent intent=new Intent(PersonalDataActivity.this, NetworkPromptActivity.class);
		startActivity(intent);
		}
	}
	/**
	 * Requests the profile row with user id, 55, role id and 300; the reply is handled in the
	 * getDetailInformation_souBao branch. Without a network this activity also finishes, because
	 * it has nothing to show.
	 */
	private void loadPersonal() {
			ProgressUtil.show(PersonalDataActivity.this,R.string.loading);
			servicesParameters =new WebServicesMap();
			servicesParameters.put("String",user_id);
			if(n_roleid.equals("8")){
				servicesParameters.put("Integer", 55);
			}else {
				servicesParameters.put("Integer", 55);
			}
			servicesParameters.put("String", n_roleid);
			servicesParameters.put("Integer", 300);
		if(GetNetWork.getDecideNetwork(this))
			new CurrencyTask("getDetailInformation_souBao", servicesParameters, wsh,
					PersonalDataActivity.this) {
			}.execute();
		else{
			ProgressUtil.hide();
			Intent intent=new Intent(PersonalDataActivity.this, NetworkPromptActivity.class);
			startActivity(intent);
			finish();
		}
	}
	  /**
	   * Routes taps on the sex row to popup type 0 and taps on the avatar to type 2.
	   */
	  public class PopupListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sex_lay:
				initPopupWindow(0);
				break;
			case R.id.head_imgs:
				initPopupWindow(2);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Type 0 turns the popup into a sex picker, and type 2 into a choice between camera and
	 * gallery. Listeners are set again each time, so a button never keeps the action of the other
	 * type.
	 */
	@SuppressLint("InflateParams") public void initPopupWindow(int type){
		switch (type) {
		case 0:
			// The second button is made visible again in case something had hidden it.
			if(women_button.getVisibility()!=View.VISIBLE){
				women_button.setVisibility(View.VISIBLE);
			}
			item.setText("\u4fee\u6539\u6027\u522b");
			men_button.setText("\u7537");
			women_button.setText("\u5973");
			popupWindow.showAtLocation(partent_lay, Gravity.BOTTOM, 0, 0);
			men_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					sex_text.setText("\u7537");
				}
			});
			women_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					sex_text.setText("\u5973");
				}
			});
			cannel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			break;
		case 2:
			if(women_button.getVisibility()!=View.VISIBLE){
				women_button.setVisibility(View.VISIBLE);
			}
			item.setText("\u4fee\u6539\u5934\u50cf");
			men_button.setText("\u62cd\u7167");
			women_button.setText("\u4ece\u624b\u673a\u76f8\u518c\u91cc\u9009\u62e9");
			popupWindow.showAtLocation(partent_lay, Gravity.BOTTOM, 0, 0);
			men_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When external storage is present, the camera is told to write into tempFile,
					// and request 101 later crops that file; without storage no output path is
					// given.
					Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (SDCardUtil.checkSDCardPresent()) {
			            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
					}
					startActivityForResult(cameraintent,101);
					popupWindow.dismiss();
				}
			});
			// Request 100 opens the gallery; if no activity can handle the pick, the exception
			// leads to a toast.
			women_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					try {
						Intent intent = new Intent(Intent.ACTION_PICK,null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				        startActivityForResult(intent,100);
					} catch (Exception e) {
						Toast.makeText(PersonalDataActivity.this, "\u624b\u673a\u7cfb\u7edf\u4e2d\u672a\u627e\u5230\u76f8\u518c", Toast.LENGTH_SHORT).show();
					}
				}
			});
			cannel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Results form a chain: 100 (gallery) and 101 (camera) both lead to crop request 102, and 102
	 * loads the crop into photoBm. Results that are cancelled or not OK are ignored.
	 */
	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			//相册返回
			case 100:
				// The gallery returns the picked image's Uri in data; with no data, nothing
				// happens.
				if(data != null){
					Uri uri=data.getData();
					startPhotoZoom(uri);
				}
				break;
				//拍照返回，裁剪图片
	        case 101:
				if (SDCardUtil.checkSDCardPresent()) {
					Uri uri=Uri.fromFile(tempFile);
					startPhotoZoom(uri);
				}else{
					Toast.makeText(PersonalDataActivity.this, "\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01", Toast.LENGTH_SHORT).show();
				}
		        break;
			// The cropped image is read from sdcardTempFile, and then both temp files are deleted
			// so the next pick starts fresh.
			case 102:
				Uri photoUri=Uri.fromFile(sdcardTempFile);
		        if(photoUri!=null){
		        	sentPicToNext(photoUri);
				}
		        if (tempFile.exists()) {
					tempFile.delete();
				}
		        if (sdcardTempFile.exists()) {
					sdcardTempFile.delete();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Name pattern is IMG_ followed by the date and time to the second, then .jpg.
	 */
	@SuppressLint("SimpleDateFormat") private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	 private File sdcardTempFile;
	/**
	 * Asks the system crop activity for a square 300 by 300 image. If no crop activity exists, the
	 * exception is caught and a toast is shown.
	 */
	@SuppressLint("NewApi") private void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
		    intent.putExtra("crop","true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			// return-data is false, so the cropped image is not returned in the result; it is
			// written to the output Uri, sdcardTempFile.
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("output", Uri.fromFile(sdcardTempFile));
			startActivityForResult(intent, 102);
		} catch (Exception e) {
			Toast.makeText(PersonalDataActivity.this, "\u672a\u627e\u5230\u56fe\u7247\u88c1\u526a\u5de5\u5177", Toast.LENGTH_SHORT).show();
		}
	}
	 /**
	  * Loads the cropped file into photoBm, shows it and sets isChange. Any exception or
	  * OutOfMemoryError is swallowed and leaves isChange as it was.
	  */
	 @SuppressLint("NewApi") private void sentPicToNext(Uri uri) {
			try {
				photoBm = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
				if(photoBm==null){
					Toast.makeText(PersonalDataActivity.this, "\u8bfb\u53d6\u5934\u50cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}else{
					head_img.setImageBitmap(photoBm);
					isChange=true;
				}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}
	/**
	 * Starts true so the first onResume loads the profile; onResume clears it, and the buttons
	 * that leave for other screens set it again.
	 */
	boolean falg=true;
	/**
	 * Reloads only when falg is set, so returning from the camera, gallery or crop does not reload
	 * the profile and overwrite unsaved edits.
	 */
	protected void onResume() {
		if(falg){
			falg=false;
			user_id=UtilTool.getUserStr(PersonalDataActivity.this,"USER_ID");
			dept_id=UtilTool.getUserStr(PersonalDataActivity.this,"DEPT_ID");
			n_roleid=UtilTool.getUserStr(PersonalDataActivity.this,"N_ROLEID");
			sjshzt=UtilTool.getUserStr(PersonalDataActivity.this,"SJSHZT");
			//判断有没有申报状态
			if(n_roleid.equals("4") || n_roleid.equals("6")){
				shzt_lay.setVisibility(View.GONE);
			} else{
				shzt_lay.setVisibility(View.VISIBLE);
				getSHZT();
			}
			// Load the ids first, because getSHZT and loadPersonal send user_id, dept_id and
			// n_roleid.
			loadPersonal();
		}
		super.onResume();
	}
	/**
	 * Deletes both temp image files, then dismisses the popup if it is still showing so its window
	 * does not outlive the activity.
	 */
	protected void onDestroy() {
		if (tempFile.exists()) {
			tempFile.delete();
		}
		if (sdcardTempFile.exists()) {
			sdcardTempFile.delete();
		}
		if(popupWindow.isShowing()){
			try {
				popupWindow.dismiss();
			} catch (IllegalArgumentException e) {
				//忽略关闭时的异常
			}
		}
		MapApps.removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * The back key finishes the activity, and the event is still passed on to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
