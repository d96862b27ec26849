package com.belrivia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.gs.adapter.ImgAdapter;
import com.gs.model.ItemBean;
import com.gs.util.MyTable_Register;
import com.gs.util.StrUtils;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener,
        View.OnTouchListener {
    public int bsService = 0;
	// 返回的经纬度信息
	private String latitude = "";
	private String longitude = "";
    private int OP_ID = 0;
    private String TBL_NAME = null;

	private String address = "";		//详细地址信息
	private String[] address_ssx = new String[3];


	private int index = -1;

	private String layerCode = "";
	private TableLayout tableLayout;
	private List<ItemBean> listItemBeans;
	//图片展示控件
	private LinearLayout layout_img;
	private List<String> list_imgUrl = null;
	private Gallery gallery = null;
	private Gallery imgFailGallery =null;
	private TextView tv_gallery = null;

	private ImgAdapter imgAdapter = null;
	private ImgAdapter imgFailAdapter = null;
	public static List<String> img_fail = new ArrayList<String>();

	private Dialog timeShowDialog = null;
	private Button btn_map = null;

	private Button currency_btn = null;

	private MyDialog ll_img_dialog_new = null;
	private Button btn_text;


	private String CATEGORY = "";
	private String CATEGORY_NAME = "";


	private MyDialog is_pay_ment = null;
	private Button payment_yes = null;
	private Button payment_cannel = null;
	private TextView tv_payment = null;
	private Intent intent = null;
	//记录用户当前点击的图片
	private String currentClickPicName = "图片";
	//***图片布局-----***//
	private LinearLayout currentShowPicGallery=null;
	private List<Map<String, Object>> list= null;

	public void onClick(final View v) {
		switch (v.getId()) {
			case 888://点击图片控件
				currentClickPicName =  (String)(v.getTag());
				//->设置当前点击的图片在哪个展示布局上
				currentShowPicGallery = (LinearLayout)v.getTag(R.id.btn);

				List<String> hasPicUrl_ = (List<String>)currentShowPicGallery.getTag();//已经有了的图片，判断大小
				String picCname_ = (String)currentShowPicGallery.getTag(R.id.Cname);//中文名
				if(picCname_!=null&&!"".equals(picCname_)&&"null".equals(picCname_)){
				}

				// Adding stops once the gallery already holds MapApps.MOST_NUM pictures; the same
				// check is repeated before the camera opens.
				if(hasPicUrl_!=null&&hasPicUrl_.size() == MapApps.MOST_NUM) {

					Toast.makeText(this,"最多可上传"+MapApps.MOST_NUM+"张",Toast.LENGTH_LONG).show();
					break;// 图片数量已达上限，不能继续添加了
				}

				if(ll_img_dialog_new!=null){if(!ll_img_dialog_new.isShowing()){try {
					ll_img_dialog_new.show();
				} catch (Exception e) {
				}}}
				break;
			case R.id.maintop_button_right_btn://保存
				// Marks that the list screen should reload after a save.
				UtilTool.storeString(this, "isRefresh_bocui", "true");

				// The "yhq" action means this form is a user registration, so name, phone,
				// password and duplicate-phone checks must pass before the confirm dialog appears.
				if (getIntent().getAction() != null && getIntent().getAction().equals("yhq")) {
					////用户注册：判断用户名、手机号、密码，以及号码是否已注册
					if(!MyTable_Register.isUser){Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();break;}
					if(!MyTable_Register.isPhone){Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();break;}
					if(!MyTable_Register.isPassword){Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_LONG).show();break;}
					if(MyTable_Register.isExistPhone){Toast.makeText(this, "此号码已注册", Toast.LENGTH_LONG).show();break;}
					payment_yes.setText("确定");
					payment_cannel.setText("取消");
					tv_payment.setText("        您确定要保存这条记录吗？");
					payment_yes.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();
							getRefer("0");//保存
						}
					});
					payment_cannel.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();// 关闭对话框
						}
					});
					if(is_pay_ment!=null){if(!is_pay_ment.isShowing()){try {
						is_pay_ment.show();
					} catch (Exception e) {
					}}}



				} else {
					payment_yes.setText("确定");
					payment_cannel.setText("取消");
					tv_payment.setText("        您确定要保存这条记录吗？");
					payment_yes.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();
							getRefer("0");//保存
						}
					});
					payment_cannel.setOnClickListener(new View.OnClickListener() {

						public void onClick(final View v) {
							is_pay_ment.dismiss();// 关闭对话框

						}
					});
					if(is_pay_ment!=null){if(!is_pay_ment.isShowing()){try {
						is_pay_ment.show();
					} catch (Exception e) {
					}}}

				}

				break;
			case 12345:
				Intent intent1 = new Intent(this, TableAdd_Map.class);//我的位置
				SharedPreferences sett2 = getSharedPreferences(StrUtils.SHARE_ip_info,0);
				latitude = sett2.getString("latitude", "");
				longitude = sett2.getString("longitude", "");
				intent1.putExtra("latitude", latitude);
				intent1.putExtra("longitude", longitude);
				// Request code 110000 routes the picked coordinates back through onActivityResult.
				startActivityForResult(intent1, 110000);
				break;
			case R.id.quxiao://取消
				if (ll_img_dialog_new != null) {
					if (ll_img_dialog_new.isShowing()) {
						try {
							ll_img_dialog_new.dismiss();
						} catch (Exception e) {
						}
					}
				}
				break;
			case R.id.pri_add_shouji://手机
				ll_img_dialog_new.dismiss();
				List<String> hasPicUrl = (List<String>)currentShowPicGallery.getTag();//已经有了的图片，判断大小
				String picCname = (String)currentShowPicGallery.getTag(R.id.Cname);//中文名
				if(hasPicUrl!=null&&hasPicUrl.size() == MapApps.MOST_NUM) {
					Toast.makeText(this,"当前最多支持同时上传"+MapApps.MOST_NUM+"张图片",Toast.LENGTH_LONG).show();
					break;// 图片数量已达上限，不能继续添加了
				}
				intent = new Intent(this, Camera.class);
				intent.putExtra("FLAG_BROADCAST", "FLAG_IMAGE_INSERT");
				// The camera screen receives how many photos already exist so it can limit further
				// captures; a gallery with no tag counts as zero.
				intent.putExtra("currentPhotoCounts", hasPicUrl ==null?0:hasPicUrl.size());
				intent.putExtra("picCname", picCname);
				startActivity(intent);
				break;
			case R.id.pri_add_bendi://本地
				ll_img_dialog_new.dismiss();
				try{
					// ACTION_PICK on external images opens the system gallery; if no app handles
					// it, startActivityForResult throws and the toast is shown.
					Intent intent = new Intent(Intent.ACTION_PICK,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent,150001);
				}catch(Exception e){
					Toast.makeText(this, "手机系统中未找到相册", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.start_time:
				btn_text = (Button) v;
				currency_btn = (Button) btn_text;
				if (timeShowDialog == null) {
					timeShowDialog = showDayShowDialog(R.string.choosetime);
				}
				timeShowDialog.show();
				break;
			case R.id.end_time:
				btn_text = (Button) v;
				currency_btn = (Button) btn_text;
				if (timeShowDialog == null) {
					timeShowDialog = showDayShowDialog(R.string.choosetime);
				}
				timeShowDialog.show();
				break;
			case 555:
				// The parent row carries the bean index under tag_first; the index is kept in the
				// field so the chosen time can be written back to that item.
				index = (Integer)((View)v.getParent()).getTag(R.id.tag_first);
				btn_text = (Button) v;
				listItemBeans.get(index).getDataType();
				currency_btn = (Button) btn_text;
				if (timeShowDialog == null) {
					timeShowDialog = showTimeShowDialog(R.string.choosetime);
				}
				timeShowDialog.show();
			  break;
			//删除时的回调事件
			case R.id.pub_imgdel_del:
				int index = (Integer)v.getTag(R.id.tag_del);
				v.setBackgroundResource(R.drawable.img_del_close);
				if (UtilTool.getString(this, "img_fail_flag") != null) {
					// When the failed-upload mode flag is set, deletions act on the shared static
					// img_fail list instead of the selected pictures.
					img_fail.remove(index);
					// Once every failed image is removed, the screen returns to the data list for
					// the same table and category.
					if (img_fail.size() == 0) {
						Intent intent = new Intent(this, DataListPage.class);
						intent.putExtra("OP_ID", String.valueOf(OP_ID));
						intent.putExtra("tableName", TBL_NAME);
						intent.putExtra("layerCode",layerCode);
						intent.putExtra("CATEGORY", CATEGORY);
						intent.putExtra("NAME", CATEGORY_NAME);
						startActivity(intent);
						finish();
					} else {
						imgFailAdapter = null;
						imgFailAdapter = new ImgAdapter(TableAdd.this,
								img_fail, "true");
						imgFailGallery.setAdapter(imgFailAdapter);
					}

				} else {
					// The tag index refers to the current list order; after removal the adapter is
					// rebuilt so the remaining thumbnails get fresh indexes.
					String imgPath = list_imgUrl.get(index);
					list_imgUrl.remove(index);
					String fileName = imgPath.split("/")[imgPath.split("/").length -1];

					if (list_imgUrl.size() == 0) {
						layout_img.removeAllViews();
					} else {
						imgAdapter = null;
						imgAdapter = new ImgAdapter(TableAdd.this, list_imgUrl);
						gallery.setAdapter(imgAdapter);
						tv_gallery.setText("您已选择 "+ list_imgUrl.size()+ " 张图片" + MapApps.MOST);
					}
				}

				break;
			case R.id.register_map_textview:
				Intent intent2 = new Intent(this, TableAdd_Map.class);//我的位置
				SharedPreferences sett = getSharedPreferences(StrUtils.SHARE_ip_info,0);
				latitude = sett.getString("latitude", "");
				longitude = sett.getString("longitude", "");
				intent2.putExtra("latitude", latitude);
				intent2.putExtra("longitude", longitude);
				startActivityForResult(intent2, 110000);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The condition is an OR: any request with RESULT_OK and extras lands here, not only
		// request 110000, as long as it is not the gallery pick 150001.
		if ((requestCode == 110000 || resultCode == RESULT_OK)
				&& data != null && data.getExtras() != null && requestCode!= 150001) {
			latitude = data.getExtras().getString("latitude");
			longitude = data.getExtras().getString("longitude");
			// Only latitude is dereferenced directly, so a result whose extras lack "latitude"
			// throws here; an empty string for either value aborts before anything is stored.
			if (latitude.equals("") || "".equals(longitude)) {
				Toast.makeText(this, "网络信号不佳,获取坐标失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			SharedPreferences share = getSharedPreferences(StrUtils.SHARE_ip_info, 0);
			SharedPreferences.Editor edt = share.edit();
			edt.putString("longitude", longitude);
			edt.putString("latitude", latitude);
			edt.commit();
			// The map button is looked up by the fixed id 12345, the same id the click handler
			// uses for it.
			btn_map = (Button) findViewById(12345);
			btn_map.setText("已标注 点此修改");
			//系统标注的点
			for (int i = 0; i < tableLayout.getChildCount(); i++) {
				TableRow view_tl = (TableRow) tableLayout.getChildAt(i);
				if (listItemBeans.size() == i)
					return;
				if (listItemBeans.get(i).getDataType()
						.equals("PICTURE"))
					return;
				// Items with seqid "5" get the longitude and seqid "6" the latitude, written into
				// the second child of the row, which must be an EditText.
				if ("5".equals(listItemBeans.get(i).getSeqid())) {
					EditText et = (EditText) view_tl.getChildAt(1);
					et.setText(longitude);
					// Records that the coordinates came from the map picker rather than manual
					// entry.
					bsService = 1; // 获取经纬度赋值
				} else if ("6".equals(listItemBeans.get(i).getSeqid())) {
					EditText et = (EditText) view_tl.getChildAt(1);
					et.setText(latitude);
					bsService = 1; // 获取经纬度赋值
				}
			}

		}else if(requestCode==150001 && data != null){
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// The result of moveToFirst is not checked; an empty cursor makes getString fail or
			// return null for the path.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			final String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// The path is handed to the handler on a message with arg1 150001, so the handler can
			// tell a gallery pick apart from other messages.
			new Thread(){
				public void run() {

					ArrayList<String> list = new ArrayList<String>();
					String Android_imgUrl = picturePath;
					list.add(Android_imgUrl);
					Message msg = new Message();
					msg.obj = list;
					msg.arg1 = 150001;
					handler.sendMessage(msg);
				};

			}.start();
		}else{
			Log.v("intent 返回数据失败","intent 返回数据失败");
		}
	}


	/**
	 * Builds the address from province, city and county joined with "%", e.g. "A", "B", "C" gives
	 * "A%B%C"; it only joins when all three parts are set.
	 */
	public String getAddress_tableLayout(TableLayout tableLayout,List<ItemBean> listItemBeans){
		// 地址组装, 省市县
		if(address_ssx[0]!=null&&address_ssx[1]!=null&&address_ssx[2]!=null){
			for (int i=0; i<address_ssx.length; i++) {
				// The parts are appended to the existing address field, so calling this twice
				// appends the parts again.
				address +=address_ssx[i]+"%";
			}
			// Drops the trailing "%" left by the loop.
			address =address.substring(0,address.length()-1);
		}
		String adc = address;
		return adc;
	}




}
