/*
 * Shows the user's menu templates in a list and lets them add, open, rename, copy and delete
 * templates through a remote web service. Each action builds a WebServicesMap of String arguments,
 * checks the network, and starts a CurrencyTask that names a service method. The result comes back
 * to the shared handler wsh, which branches on that method name, edits listMap and passes it to
 * CaiDanAdapter. Full-screen popups built by initPopWindow collect names and confirmations, and
 * only one of them at a time is held in the popupWindow field. The row picked by the last press is
 * kept in position, and the rename, copy and delete replies read it when they arrive.
 */
package com.belrivia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.GetNetWork;
import com.gs.util.ProgressUtil;
import com.gs.util.UtilTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the touch listener of the back bar, the click listener of the add button,
 * and both item listeners of the template list.
 */
public class GuanLiCaiDan extends Activity implements OnTouchListener,OnClickListener,OnItemClickListener,OnItemLongClickListener{
	private LinearLayout back;
	private PopupWindow popupWindow;
	private Button btn_save_address;
	private ListView listView;
	private CaiDanAdapter adapter;
	/**
	 * Index of the row last tapped or long-pressed. The rename, copy and delete replies in wsh use
	 * it to find the row to change, so it must still name that row when the reply arrives.
	 */
	private int position = 0;
	private View currentView;
	private TextView guanLiCaiDan;   //标题
	private LinearLayout addCaidan_ll; //添加模板按钮
	private LinearLayout tvLL;
	private TextView usertv; //用户文本框
	/**
	 * Set just before the rename request, and written into the row only if the service answers
	 * with flag "true".
	 */
	private String updateName = ""; //记录修改后的模板名字
	private String user_name = "";
	private String dept_id = "";
	/**
	 * Rows from the service, each a map with keys such as N_MBID (sent as the id in rename, copy
	 * and delete), V_MBNAME and COUNT. The adapter holds its own reference, so changes reach the
	 * screen only through adapter.notify.
	 */
	List<Map<String, Object>> listMap = new ArrayList<Map<String,Object>>();
	/**
	 * Inflates the template layout into the shared main container and reads the department id and
	 * user name from stored user data. It then wires the listeners, attaches an adapter over the
	 * still-empty listMap, shows a progress dialog and requests the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come after requestWindowFeature, because Android requires window features to be
		// requested before any content is set.
		setContentView(R.layout.main);
		// Registered with MapApps here and removed again in onDestroy.
		MapApps.addActivity(this);
		btn_save_address = (Button) findViewById(R.id.btn_save_address);
		// Made visible here because this screen uses the shared button to add a template.
		btn_save_address.setVisibility(View.VISIBLE);
		btn_save_address.setOnClickListener(this);
		LinearLayout main_ll = (LinearLayout) findViewById(R.id.main_tab_container);
		LinearLayout caiDanLL = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.guanlicaidan, null);
		main_ll.addView(caiDanLL);
		main_ll.setBackgroundColor(getResources().getColor(R.color.gouwuche_gray));
		
		dept_id = UtilTool.getUserStr(this,"DEPT_ID");
		user_name = UtilTool.getUserStr(this,"USER_NAME");
		
		usertv = (TextView)caiDanLL.findViewById(R.id.usertv);
		// A blank, null or literal "null" name falls back to the generic greeting; for example, a
		// stored value "null" gives the second text. "".equals(null) is false, so a null name
		// passes the first test and is caught by the null test without an exception.
		if(!"".equals(user_name) && user_name != null && !"null".equals(user_name)){
			usertv.setText("尊敬的 "+user_name+" 您好！");
		}else{
			usertv.setText("尊敬的 用户您好！");
		}
		
		tvLL = (LinearLayout) caiDanLL.findViewById(R.id.tvLL);
		addCaidan_ll = (LinearLayout) caiDanLL.findViewById(R.id.addCaidan_ll);
		back = (LinearLayout) findViewById(R.id.maintop_button_fh);
		back.setVisibility(View.VISIBLE);
		back.setOnTouchListener(this);
		guanLiCaiDan = (TextView) findViewById(R.id.guanlicaidan);
		guanLiCaiDan.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.caiDanListView);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		adapter = new CaiDanAdapter(this,listMap);
		// The adapter starts over the empty listMap, and the getCD_new reply swaps in the server's
		// list.
		listView.setAdapter(adapter);
		
		// Shown before getCD so that the offline branch there can hide it at once.
		ProgressUtil.show(this, "加载中，请稍候...");
		getCD();
	}

	/**
	 * Loads all templates for this department and user. Parameters are positional, so their order
	 * must match what getCD_new expects; the third is deliberately null. Without a network it
	 * hides the progress dialog and opens the prompt screen.
	 */
	private synchronized void getCD(){
		WebServicesMap servicesParameters = new WebServicesMap();
		servicesParameters.put("String", dept_id);
		servicesParameters.put("String",MapApps.int_OP_ID_value_1);
		servicesParameters.put("String", null);
		if(GetNetWork.getDecideNetwork(this)){
			new CurrencyTask("getCD_new", servicesParameters, wsh, this) {}.execute();
		}else{
			ProgressUtil.hide();
			Intent intent = new Intent(this,NetworkPromptActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * On the back bar, the activity finishes only when the finger lifts (ACTION_UP), not on the
	 * down event. The btn_save_address case builds the same add popup as onClick. Returning true
	 * consumes every touch delivered here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.btn_save_address:
				final View popupWindow_view = initPopWindow(R.layout.guanlicaidan_add);
				final EditText et = (EditText) popupWindow_view.findViewById(R.id.caidanmingcheng);
				//提交按钮
				View add_tiJiao = popupWindow_view
						.findViewById(R.id.mb_add_tiJiao);
				add_tiJiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Concatenating with "" turns the Editable into a String, so this is a
						// check for empty text; a name made only of spaces passes.
						if("".equals(""+et.getText())){
							Toast.makeText(GuanLiCaiDan.this, "模板名称不能为空", Toast.LENGTH_SHORT).show();
						}else{
							ProgressUtil.show(GuanLiCaiDan.this, "加载中，请稍候...");
							WebServicesMap servicesParameters = new WebServicesMap();
							// Arguments go in this order: name, department id, operator id, then
							// an empty string.
							servicesParameters.put("String",et.getText());
							servicesParameters.put("String",dept_id);
							servicesParameters.put("String",MapApps.OP_ID_value_1);
							servicesParameters.put("String","");
							if(GetNetWork.getDecideNetwork(GuanLiCaiDan.this)){
								new CurrencyTask("addCaiDanMoBan_new", servicesParameters, wsh, GuanLiCaiDan.this) {}.execute();
							}else{
								ProgressUtil.hide();
								Intent intent = new Intent(GuanLiCaiDan.this,NetworkPromptActivity.class);
								startActivity(intent);
							}
							// The popup is closed and the keyboard hidden right after the request
							// starts, so the form is gone while the progress dialog runs.
							if(popupWindow != null && popupWindow.isShowing()){
								popupWindow.dismiss();
								// Clearing the field makes any later dismiss check a no-op until
								// initPopWindow builds the next popup.
								popupWindow = null;
								UtilTool.hiddeSoftInput(GuanLiCaiDan.this, v);
							}
						}
					}
				});
				//取消按钮
				View add_quXiao = popupWindow_view
						.findViewById(R.id.mb_add_quXiao);
				add_quXiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
				// popupWindow was just set by initPopWindow above, so this shows the popup whose
				// buttons were wired here.
				popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
			break;
			case R.id.maintop_button_fh:
				if(event.getAction() == MotionEvent.ACTION_UP){
					finish();
				}
			break;
  		}
		return true;
	}
	//初始化popwindow
		public View initPopWindow(int resourceId) {
			// Inflates the layout into a full-screen, focusable popup, stores it in popupWindow in
			// place of any earlier one, and returns the content view so callers can wire its
			// buttons before showing it. An alpha of 100 out of 255 on the black background gives
			// a partly see-through dim over the screen.
			View popupWindow_view = getLayoutInflater().inflate(resourceId,
					null, false);
			popupWindow_view.setBackgroundColor(Color.BLACK);
			popupWindow_view.getBackground().setAlpha(100);
			popupWindow = new PopupWindow(popupWindow_view,
					LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that, with outside touch enabled, a touch outside
			// the content can dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			//当popwindow中有EditText时弹出键盘会挡住popwindw中的控件，设置下面的属性就好了
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			return popupWindow_view;
		}
		
	/**
	 * Sends the same add request as the popup's submit button, but inside an AlertDialog whose
	 * view is a single EditText. AlertDialog buttons close the dialog themselves, so an empty name
	 * shows its toast after the dialog is already gone.
	 */
	public void showDialog(){
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		
		final EditText et = new EditText(this);
		et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		et.setHint("请输入模板名称");
		dialog.setView(et);
		dialog.setMessage("请您输入要添加的模板名称");
    	dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog_, int which) {
				if("".equals(""+et.getText())){
					Toast.makeText(GuanLiCaiDan.this, "模板名称不能为空", Toast.LENGTH_SHORT).show();
				}else{
					ProgressUtil.show(GuanLiCaiDan.this, "加载中，请稍候...");
					WebServicesMap servicesParameters = new WebServicesMap();
					servicesParameters.put("String",et.getText());
					servicesParameters.put("String",dept_id);
					servicesParameters.put("String",MapApps.OP_ID_value_1);
					servicesParameters.put("String","");
					if(GetNetWork.getDecideNetwork(GuanLiCaiDan.this)){
						new CurrencyTask("addCaiDanMoBan_new", servicesParameters, wsh, GuanLiCaiDan.this) {}.execute();
					}else{
						ProgressUtil.hide();
						Intent intent = new Intent(GuanLiCaiDan.this,NetworkPromptActivity.class);
						startActivity(intent);
					}
				}
			}
		});
    	dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	dialog.show();
	}

	/**
	 * Only the add button is handled. It opens the add popup; submit sends addCaiDanMoBan_new and
	 * cancel just closes the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save_address:
				final View popupWindow_view = initPopWindow(R.layout.guanlicaidan_add);
				final EditText et = (EditText) popupWindow_view.findViewById(R.id.caidanmingcheng);
				//提交按钮
				View add_tiJiao = popupWindow_view
						.findViewById(R.id.mb_add_tiJiao);
				add_tiJiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if("".equals(""+et.getText())){
							Toast.makeText(GuanLiCaiDan.this, "模板名称不能为空", Toast.LENGTH_SHORT).show();
						}else{
							ProgressUtil.show(GuanLiCaiDan.this, "加载中，请稍候...");
							WebServicesMap servicesParameters = new WebServicesMap();
							// Same argument order as the add request in onTouch: name, department
							// id, operator id, empty string.
							servicesParameters.put("String",et.getText());
							servicesParameters.put("String",dept_id);
							servicesParameters.put("String",MapApps.OP_ID_value_1);
							servicesParameters.put("String","");
							if(GetNetWork.getDecideNetwork(GuanLiCaiDan.this)){
								new CurrencyTask("addCaiDanMoBan_new", servicesParameters, wsh, GuanLiCaiDan.this) {}.execute();
							}else{
								ProgressUtil.hide();
								Intent intent = new Intent(GuanLiCaiDan.this,NetworkPromptActivity.class);
								startActivity(intent);
							}
							if(popupWindow != null && popupWindow.isShowing()){
								popupWindow.dismiss();
								popupWindow = null;
								UtilTool.hiddeSoftInput(GuanLiCaiDan.this, v);
							}
						}
					}
				});
				//取消按钮
				View add_quXiao = popupWindow_view
						.findViewById(R.id.mb_add_quXiao);
				add_quXiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
				popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
		   break;
		}
	}

	/**
	 * Opens an action popup for the pressed row with rename, copy and delete entries. The row's id
	 * and name are captured as final locals for the nested listeners, while position goes into the
	 * field because the wsh replies read it later. Each entry dismisses the action popup and
	 * replaces it with its own form through initPopWindow.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final Map<String, Object> map = listMap.get(position);
		// Concatenation turns a missing key into the text "null" rather than a null reference.
		final String ID = ""+map.get("N_MBID");
		final String name = ""+map.get("V_MBNAME");
		this.position = position;
		currentView = view;
		//弹出窗口
		final View popupWindow_view = initPopWindow(R.layout.guanlicaidan_caozuo);
		//重新命名布局
		View xiuGaiMingCheng = popupWindow_view.findViewById(R.id.xiugaimingcheng);
		xiuGaiMingCheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				final View popupWindow_view = initPopWindow(R.layout.guanlicaidan_caozuo_xiugai);
				final EditText et = (EditText) popupWindow_view.findViewById(R.id.caidanmingcheng);
				// The form starts with the current name and the cursor after its last character;
				// for a 4-character name, setSelection(4) puts the cursor at the end.
				et.setText(name);
				et.setSelection(name.length());
				//提交按钮
				View add_tiJiao = popupWindow_view
						.findViewById(R.id.add_tiJiao);
				add_tiJiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if("".equals(""+et.getText())){
							Toast.makeText(GuanLiCaiDan.this, "模板名称不能为空", Toast.LENGTH_SHORT).show();
						}else{
							// Saved before the request so that the success reply can write the new
							// name into listMap without reading the EditText.
							updateName = ""+et.getText();
							ProgressUtil.show(GuanLiCaiDan.this, "加载中，请稍候...");
							WebServicesMap servicesParameters = new WebServicesMap();
							// Rename sends the id, the new name, the operator id and an empty
							// string, in that order.
							servicesParameters.put("String",ID);
							servicesParameters.put("String",et.getText());
							servicesParameters.put("String",MapApps.OP_ID_value_1);
							servicesParameters.put("String","");
							if(GetNetWork.getDecideNetwork(GuanLiCaiDan.this)){
								new CurrencyTask("updateCaiDanMoBan_new", servicesParameters, wsh, GuanLiCaiDan.this) {}.execute();
							}else{
								ProgressUtil.hide();
								Intent intent = new Intent(GuanLiCaiDan.this,NetworkPromptActivity.class);
								startActivity(intent);
							}
							// Here the field is not cleared, so it keeps the dismissed popup until
							// the next initPopWindow replaces it.
							if(popupWindow != null && popupWindow.isShowing()){
								popupWindow.dismiss();
							}
							UtilTool.hiddeSoftInput(GuanLiCaiDan.this, v);
						}
					}
				});
				//取消按钮
				View add_quXiao = popupWindow_view.findViewById(R.id.add_quXiao);
				add_quXiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
					}
				});
				popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
			}
		});
		//另存为布局
		View caiDanLingCun = popupWindow_view.findViewById(R.id.caidanlingcun);
		caiDanLingCun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// The copy form starts with an empty name, unlike the rename form.
				final View popupWindow_view = initPopWindow(R.layout.guanlicaidan_caozuo_lingcun);
				final EditText et = (EditText) popupWindow_view.findViewById(R.id.caidanmingcheng);
				//提交按钮
				View add_tiJiao = popupWindow_view.findViewById(R.id.add_tiJiao);
				add_tiJiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if("".equals(""+et.getText())){
							Toast.makeText(GuanLiCaiDan.this, "模板名称不能为空", Toast.LENGTH_SHORT).show();
						}else{
							ProgressUtil.show(GuanLiCaiDan.this, "正在保存模板，请稍候...");
							WebServicesMap servicesParameters = new WebServicesMap();
							// Copy sends the source id, the new name as a String, the department
							// id, the operator id and an empty string.
							servicesParameters.put("String",ID);
							servicesParameters.put("String",""+et.getText());
							servicesParameters.put("String",dept_id);
							servicesParameters.put("String",MapApps.OP_ID_value_1);
							servicesParameters.put("String","");
							if(GetNetWork.getDecideNetwork(GuanLiCaiDan.this)){
								new CurrencyTask("copyCaiDanMoBan_new_new", servicesParameters, wsh, GuanLiCaiDan.this) {}.execute();
							}else{
								ProgressUtil.hide();
								Intent intent = new Intent(GuanLiCaiDan.this,NetworkPromptActivity.class);
								startActivity(intent);
							}
							if(popupWindow != null && popupWindow.isShowing()){
								popupWindow.dismiss();
							}
							UtilTool.hiddeSoftInput(GuanLiCaiDan.this, v);
						}
					}
				});
				//取消按钮
				View add_quXiao = popupWindow_view.findViewById(R.id.add_quXiao);
				add_quXiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
					}
				});
				popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
			}
		});
		//删除此条布局
		View shanChuCiTiao = popupWindow_view
				.findViewById(R.id.shanchucitiao);
		shanChuCiTiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// The delete confirmation has no text field, so its submit sends the request at
				// once.
				final View popupWindow_view = initPopWindow(R.layout.guanlicaidan_caozuo_shanchu);
				//提交按钮
				View add_tiJiao = popupWindow_view.findViewById(R.id.add_tiJiao);
				add_tiJiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProgressUtil.show(GuanLiCaiDan.this, "正在删除，请稍候...");
						WebServicesMap servicesParameters = new WebServicesMap();
						// Delete sends only the id, the operator id and an empty string.
						servicesParameters.put("String",ID);
						servicesParameters.put("String",MapApps.OP_ID_value_1);
						servicesParameters.put("String","");
						if (GetNetWork.getDecideNetwork(GuanLiCaiDan.this)) {
							new CurrencyTask("deleteCaiDanMoBan_new", servicesParameters, wsh, GuanLiCaiDan.this) {}.execute();
						}else {
							ProgressUtil.hide();
							Intent intent = new Intent(GuanLiCaiDan.this,	NetworkPromptActivity.class);
							startActivity(intent);
						}
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						UtilTool.hiddeSoftInput(GuanLiCaiDan.this, v);
					}
				});
				//取消按钮
				View add_quXiao = popupWindow_view.findViewById(R.id.add_quXiao);
				add_quXiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popupWindow != null && popupWindow.isShowing()){
							popupWindow.dismiss();
						}
					}
				});
				popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
			}
		});
		// Shows the action popup; the nested forms above open only when one of its entries is
		// clicked.
		popupWindow.showAtLocation((View) findViewById(R.id.main_tab_container), Gravity.CENTER, 0, 0);
		// Returning true consumes the long press so no normal item click follows it.
		return true;
	}

	/**
	 * Opens the template's item list in CaiDanLieBiao and passes the id, a header text with the
	 * template name, and guanli "yes". Request code 890 is the code onActivityResult checks before
	 * reloading.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		this.position = position;
		Intent intent = new Intent(GuanLiCaiDan.this,CaiDanLieBiao.class);
		intent.putExtra("N_MBID", (Serializable)listMap.get(position).get("N_MBID"));
		intent.putExtra("topTip", "您正在浏览模板 "+(Serializable)listMap.get(position).get("V_MBNAME")+" 的商品");
		intent.putExtra("guanli", "yes");
		startActivityForResult(intent, 890);
	}

	/**
	 * Reloads only when request 890 returns result code 890 with isChecked "true". Any other
	 * return, including going back with no data, leaves the rows as they were.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 890 && resultCode == 890 
				&& data != null && "true".equals(data.getStringExtra("isChecked"))
				&& adapter != null && adapter != null && listMap != null){
			// The getCD_new reply replaces listMap as a whole, so the server's list takes the
			// place of every row shown.
			getCD();
		}
	}
	
	/**
	 * Receives every CurrencyTask result of this screen. methodName tells which request finished,
	 * and connList in the result map holds the returned rows.
	 */
	private WebServicesHandler wsh = new WebServicesHandler(this) {
		@Override
		public void successGetInfos(Context mContext,Map<String, Object> connMap_info, String methodName) {
			// Every branch below except the list load reads list.get(0), so those replies must
			// carry at least one row.
			List<Map<String, Object>> list = (List<Map<String, Object>>)connMap_info.get("connList");
			//获取用户所有的模板
			if("getCD_new".equals(methodName)){
				// The list load replaces listMap, and notify hands the new list to the adapter,
				// which would otherwise keep showing the old one.
				listMap = list;
				adapter.notify(listMap);
			}
			//添加模板
			else if("addCaiDanMoBan_new".equals(methodName)){
				// Add counts anything other than flag "false" as success and appends the returned
				// rows themselves as the new template. For example, a reply of one row with flag
				// "true" adds one row and scrolls to it.
				if("false".equals(list.get(0).get("flag"))){
					Toast.makeText(GuanLiCaiDan.this, "添加模板出错！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(GuanLiCaiDan.this, "添加成功！", Toast.LENGTH_SHORT).show();
					listMap.addAll(list);
					adapter.notify(listMap);
					// getCount() - 1 is the index of the last row, the one just appended.
					listView.setSelection(adapter.getCount() - 1);
				}
			}
			//删除模板
			else if("deleteCaiDanMoBan_new".equals(methodName)){
				// Delete and rename need flag "true"; a reply with no flag counts as a failure.
				if("true".equals(list.get(0).get("flag"))){
					Toast.makeText(GuanLiCaiDan.this, "删除成功！", Toast.LENGTH_SHORT).show();
					// Removes the row at the stored position. Rows after it move up by one, and
					// since getView numbers rows from their position, their shown numbers drop by
					// one too.
					listMap.remove(position);
					adapter.notify(listMap);
				}else{
					Toast.makeText(GuanLiCaiDan.this, "删除模板出错！", Toast.LENGTH_SHORT).show();
				}
			}
			//修改模板名称
			else if("updateCaiDanMoBan_new".equals(methodName)){
				if("true".equals(list.get(0).get("flag"))){
					Toast.makeText(GuanLiCaiDan.this, "修改模板成功！", Toast.LENGTH_SHORT).show();
					listMap.get(position).put("V_MBNAME", updateName);
					adapter.notify(listMap);
				}else{
					Toast.makeText(GuanLiCaiDan.this, "修改模板出错！", Toast.LENGTH_SHORT).show();
				}
			}
			//模板另存为
			else if("copyCaiDanMoBan_new_new".equals(methodName)){
				// The duplicate-name check comes first, so isChong "true" wins even when flag is
				// also "true".
				if("true".equals(list.get(0).get("isChong"))){
					Toast.makeText(GuanLiCaiDan.this, "已有重名模板，请重新填写！", Toast.LENGTH_SHORT).show();
				}
				else if("true".equals(list.get(0).get("flag"))){
					Toast.makeText(GuanLiCaiDan.this, "复制模板成功！", Toast.LENGTH_SHORT).show();
					Map<String, Object> map = listMap.get(position);
					// The copy takes its COUNT from the source row at position, so the new row
					// shows the same COUNT as the original.
					list.get(0).put("COUNT", map.get("COUNT"));
					// With no adapter, the returned list becomes listMap and a new adapter is
					// built over it; otherwise the returned rows are appended.
					if(adapter == null){
						listMap = list;
						adapter = new CaiDanAdapter(GuanLiCaiDan.this, listMap);
					}else{
						listMap.addAll(list);
					}
					adapter.notify(listMap);
					listView.setSelection(adapter.getCount() - 1);
				}else if("false".equals(list.get(0).get("flag"))){
					Toast.makeText(GuanLiCaiDan.this, "复制模板失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		@Override
		public void netWorkError(Context mContext,String methodName) {
			Toast.makeText(GuanLiCaiDan.this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void getDataError(Context mContext,String methodName) {
			
		}
		@Override
		public void noInfos(Context mContext,String methodName) {
			// An empty reply leaves listMap unchanged; the checks below only make sure an adapter
			// exists and is attached to the list.
			Toast.makeText(GuanLiCaiDan.this, "您还没有添加模板数据", Toast.LENGTH_SHORT).show();
			if (adapter == null) {
				adapter = new CaiDanAdapter(GuanLiCaiDan.this, listMap);
			}
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			}
		}
	};

	/**
	 * Binds each map in its own listMap reference to a row that shows a number, a name and a
	 * COUNT. The activity reads rows straight from listMap by position instead of through getItem.
	 */
	class CaiDanAdapter extends BaseAdapter{

		private Context context;
		public List<Map<String, Object>> listMap;
		/**
		 * Call this after listMap is replaced or changed. It swaps the adapter's reference and
		 * then asks the list to redraw.
		 */
		public void notify(List<Map<String, Object>> listMap){
			this.listMap = listMap;
			this.notifyDataSetChanged();
		}
		public CaiDanAdapter(Context context,List<Map<String, Object>> listMap){
			this.context = context;
			this.listMap = listMap;
		}
		@Override
		public int getCount() {
			return listMap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled row views through the ViewHolder stored as their tag, so findViewById
		 * runs only when a row is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.guanlicaidan_item, null);
				viewHolder.bianHao_tv = (TextView) convertView.findViewById(R.id.bianhao);
				viewHolder.mingCheng_tv = (TextView) convertView.findViewById(R.id.mingcheng);
				viewHolder.caiShu_tv = (TextView) convertView.findViewById(R.id.caishu);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Row numbers are 1-based display numbers taken from position, not template ids: row 0
			// shows "1".
			viewHolder.bianHao_tv.setText(""+(position+1));
			viewHolder.mingCheng_tv.setText(""+listMap.get(position).get("V_MBNAME"));
			// A missing COUNT shows "0" instead of the text "null".
			viewHolder.caiShu_tv.setText(listMap.get(position).get("COUNT") == null ? "0" : ""+listMap.get(position).get("COUNT"));
			return convertView;
		}
		
		public class ViewHolder {
			//编号、模板名称、菜数
			TextView bianHao_tv,mingCheng_tv,caiShu_tv;
			//名称编辑控件
			EditText mingchengEt;
		}
	}
	
	/**
	 * Undoes the MapApps.addActivity call made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapApps.removeActivity(this);
	}
}
