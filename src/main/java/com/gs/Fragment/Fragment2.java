/*
 * Shows one menu category's goods as a grid. The goods come from a web service, and a user whose
 * department matches an item can edit or delete it. searchData sends getChildTableInfo_souBao
 * through CurrencyTask. The shared handler wsh parses the reply into per-category lists, then
 * appends the entries of the category it picks to the parallel lists al, alID, alDeptID, alINFO
 * and alURLS, which the adapter and the click handlers read by grid position. A tap opens
 * DataDetailPage_new. The long-press dialog's attribute button chains getDetailInformation and
 * then getTableFormation (served from an SD card cache when that file parses) before opening
 * TableUpdate. Its delete button sends deleteEntityInfo_SouBao, then clears the lists and reloads.
 */
package com.gs.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.CurrencyTask;
import com.gs.task.WebServicesHandler;
import com.gs.task.WebServicesMap;
import com.gs.util.AsyncImageLoader;
import com.gs.util.FileCache2;
import com.gs.util.GetNetWork;
import com.gs.util.GoodsProperty;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;
import com.gs.view.MyDialog;
import com.belrivia.activity.DataDetailPage_new;
import com.belrivia.activity.DealData;
import com.belrivia.activity.MapApps;
import com.belrivia.activity.NetworkPromptActivity;
import com.belrivia.activity.R;
import com.belrivia.activity.TableUpdate;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Fragment2 extends Fragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnClickListener{
	private GridView gridView;
	public GridViewAdapter gvAdapter;
	// 存储图片名称
	private ArrayList<String> al = new ArrayList<String>();
	/**
	 * alID, alDeptID, alINFO and alURLS run parallel to al: index i in each describes the same
	 * grid cell, so they are filled together in successGetInfos and cleared together after a
	 * delete.
	 */
	private ArrayList<String> alID = new ArrayList<String>();
	private ArrayList<String> alDeptID = new ArrayList<String>();
	/**
	 * Each entry is the goods' property text: records separated by "^^", which getView parses into
	 * name, prices and styled lines.
	 */
	private ArrayList<String> alINFO = new ArrayList<String>();
	/**
	 * Each entry holds one goods' picture URLs, split from its PICPATH on "###".
	 */
	private ArrayList<ArrayList<String>> alURLS = new ArrayList<ArrayList<String>>();
	/**
	 * OP_ID, tableName and layerCode are overwritten by each list reply with the values of the
	 * shown category, then sent with the detail, edit and delete requests.
	 */
	private String OP_ID = "";
	private String tableName = "";
	private String layerCode = "";
	/**
	 * Lets onCreateView start a load only on the first view creation; later recreations reuse the
	 * lists already held.
	 */
	private boolean isFristGet = true;   //是否是第一次加载数据
	/**
	 * Stays 0 in the shown code, so the category taken is the first entry of the per-category
	 * lists.
	 */
	private int selectPosition = 0;
	/**
	 * After a list reply this refers to the same list object as goodsData.
	 */
	private ArrayList<HashMap<String, Object>> goodsDataFirst = new ArrayList<HashMap<String, Object>>();
	private List<Map<String, Object>> list_value = new ArrayList<Map<String, Object>>();
	private List<ItemBean> listBean = new ArrayList<ItemBean>();
	private List<Map<String, Object>> list_table = new ArrayList<Map<String, Object>>();
	
	//我的页面投放相关
	private String dept_id = "";
	private String user_id = "";

	/**
	 * One map per category, with the keys LABEL, OPID, TABLENAME, LAYERCODE and CHILDINFO (a list
	 * of goods maps, or the marker "123" when the category has none).
	 */
	private ArrayList<HashMap<String, Object>> goodsData = new ArrayList<HashMap<String, Object>>();
	/**
	 * titleName and titleId receive one label and id per category on every list reply.
	 */
	private ArrayList<String> titleName = new ArrayList<String>();
	private ArrayList<String> titleId = new ArrayList<String>();
	/**
	 * viewPagerGoodsInfo, detailPictureUrl, goodsId and goodsDeptId are indexed per category in
	 * step, and hold per goods the info text, picture URL list, id and department id.
	 */
	private ArrayList<ArrayList<String>> viewPagerGoodsInfo = new
		ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> detailPictureUrl = new
		ArrayList<ArrayList<ArrayList<String>>>();
	private ArrayList<ArrayList<String>> goodsId = new
		ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<String>> goodsDeptId = new
			ArrayList<ArrayList<String>>();
	/**
	 * Set by each list reply. onCreateView reads it so a recreated view shows the "no goods" panel
	 * again.
	 */
	private boolean isContentNull = false;
	private String caidan_id;
	private String FID;
	private String OP_ID_PK;
	private String roleId;
	private String telephone ="";
	private String scf_value = "";
	private String zfzt_value = "";
	private String mjyf_value = "";
	private String qsjg_value = "";
	private String n_roleid="";
	/**
	 * Confirmation dialog for deletes. Its buttons get new listeners each time a delete is
	 * requested.
	 */
	private MyDialog is_pay_ment;
	private Button payment_cannel, payment_yes;
	/**
	 * Built on the first long press that passes the permission test, then reused.
	 */
	private Dialog dialog_calZuo;
	/**
	 * Grid index of the last tapped or long-pressed cell. The edit and delete requests and the
	 * later getTableFormation reply read it to pick the goods id from alID.
	 */
	private int position;
	private int imageSize;
	private String mTableName;
	private String shangJiaDeptId;
	private String shangJiaName;
	
	private TextView tv_payment,tv_wxts,tv_hengxian;
	
	private RelativeLayout wait_lay;//请等待
	private ProgressBar wait_pro;//进度
	private TextView wait_text;// 加载字样
	public LinearLayout lodingLL;
	AsyncImageLoader asyncImageLoader;
	Bitmap defaultBmp;
	/**
	 * Message code 100 is the one searchData hands to CurrencyTask for a network problem; it turns
	 * the waiting panel into a retry control.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100://网络问题
				clickanain();
				break;
			}
		};
	};
	/**
	 * Leaves caidan_id, FID, OP_ID_PK, roleId and the other constructor fields null.
	 */
	public Fragment2(){};
	private LinearLayout ll_img_dialog;
	
	/**
	 * Keeps the menu, table and role values that searchData sends; the telephone and *_value
	 * fields are only stored here.
	 */
	public Fragment2(String caidan_id, String FID,String OP_ID_PK, String roleId,String telephone,String scf_value,
			String zfzt_value, String mjyf_value, String qsjg_value, String n_roleid) {
		this.caidan_id = caidan_id;
		this.FID = FID;
		this.OP_ID_PK = OP_ID_PK;
		this.roleId = roleId;
		this.telephone=telephone;
		this.scf_value=scf_value;
		this.zfzt_value=zfzt_value;
		this.mjyf_value=mjyf_value;
		this.qsjg_value=qsjg_value;
		this.n_roleid=n_roleid;
	}
  //网络问题
	private void clickanain(){
		wait_pro.setVisibility(View.GONE);
		wait_text.setText("点击重新加载");
		wait_text.setTextSize(21);
		wait_text.setTextColor(0xff6c6c6c);  
		// Each call replaces the previous listener. A tap restores the loading text and reruns
		// searchData with the same caidan_id, without re-checking anything else.
		wait_lay.setOnClickListener(new View.OnClickListener() {//点击后，必须重新加载相应数据
			@Override
			public void onClick(View v) {
				wait_pro.setVisibility(View.VISIBLE);
				wait_text.setText("数据加载中，请稍候...");
				searchData(caidan_id);
				
			}
		});
	}
	
	
	private Context parentContext;
   //将组合set 转换成组合list
	public ArrayList<Integer> changeSetToList(Set<Integer> set){
			ArrayList<Integer> al = new ArrayList<Integer>();
			for(Integer i : set){
				al.add(i);
			}
			return al;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The delete confirmation dialog and its views are looked up once per view creation and
		// used later by onClick.
		is_pay_ment = MyDialog.createDialog(getActivity(),R.layout.is_pay_ment);
		payment_cannel=(Button)is_pay_ment.findViewById(R.id.pay_cannel);
		payment_yes=(Button)is_pay_ment.findViewById(R.id.pay_yes);
		tv_payment=(TextView)is_pay_ment.findViewById(R.id.tv_payment);
		tv_wxts=(TextView)is_pay_ment.findViewById(R.id.tv_wxts);
		tv_hengxian=(TextView)is_pay_ment.findViewById(R.id.tv_hengxian);
		View view = inflater.inflate(R.layout.gridview_lay, container, false);
		
		
		// The loop body runs once. It takes getActivity() only when context2 is still null, so a
		// context kept from an earlier view creation is reused.
		boolean bool1 = true;
		while(bool1) {
			if(context2 == null) {
				context2 = getActivity();
				bool1 = false;
			}else {
				bool1 = false;
			}
		}
		
		//获取屏幕宽数值
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context2).getWindowManager().getDefaultDisplay().getMetrics(dm);//dm给与属性值

		
		wait_lay=(RelativeLayout)view.findViewById(R.id.wait_lay);
		wait_pro=(ProgressBar)view.findViewById(R.id.wait_pro_img);
		wait_text=(TextView)view.findViewById(R.id.wait_text);
		
		// Only the first view creation starts a request. The reply may arrive after the adapter
		// below is attached and fills the lists it reads.
		if(isFristGet == true) {
			searchData(caidan_id);
			isFristGet = false;
		}

		user_id = UtilTool.getUserStr(context2, "USER_ID");
		dept_id = UtilTool.getUserStr(context2, "DEPT_ID");
		// Inflated with no parent because it becomes the content view of the AlertDialog built on
		// long press. Both of its buttons are routed to this fragment's onClick.
		ll_img_dialog = (LinearLayout) ((Activity) context2)
				.getLayoutInflater().inflate(
						R.layout.pri_update_img1, null);
		
		View btn_shuXing = ll_img_dialog
				.findViewById(R.id.pri_update_shuxing);
		View btn_shanChu = ll_img_dialog
				.findViewById(R.id.shanchu);

		btn_shuXing.setOnClickListener(this);
		btn_shanChu.setOnClickListener(this);

		btn_shuXing.setVisibility(View.VISIBLE);
		btn_shanChu.setVisibility(View.VISIBLE);
		
		// Restores the "no goods" state that an earlier reply recorded, since the new waiting
		// panel starts in its layout default.
		if(isContentNull) {
			wait_lay.setVisibility(View.VISIBLE);
			isContentNull =true;
			wait_pro.setVisibility(View.GONE);
			wait_text.setText("暂无商品！");
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c); 
		}
		
		gridView = (GridView) view.findViewById(R.id.gridView_goods);
		// The adapter constructor also sets the fragment's asyncImageLoader and defaultBmp, which
		// getView uses for every image.
		gvAdapter = new GridViewAdapter(context2);
		gridView.setAdapter(gvAdapter);
		//设置监听事件	
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		return view;
	}

	
	//列表监听
	@Override
	public void onItemClick(AdapterView<?> parentView, View item, int position,
			long id) {
		
		// lodingLL is public and assigned outside this file. While it is visible, taps are ignored
		// with a toast.
		if (lodingLL != null && lodingLL.getVisibility() == View.VISIBLE) {
			Toast.makeText(context2, "正在加载数据，请稍候...", Toast.LENGTH_SHORT).show();
			return;
		}
		this.position = position;
        
		ArrayList<String> list = alURLS.get(position);
		String s = alINFO.get(position);
        
		// The detail page gets the goods id at this position plus the table values stored by the
		// last list reply. The action is set twice and "caidan" is the one kept.
		Intent intent6 = new Intent(context2, DataDetailPage_new.class);
		intent6.setAction("caipinDetial");
		Bundle bundle = new Bundle();
		bundle.putString("OP_ID", OP_ID);//商品所属表OP_ID 
		bundle.putString("FID", alID.get(position)); //商品dmic ID
		bundle.putString("tableName", tableName); //当前所在表名字
		bundle.putString("layerCode", layerCode); //图层表类型ID
		bundle.putString("showdetailFlag", "yes");
		intent6.putExtras(bundle);
		intent6.setAction("caidan");
		startActivity(intent6);
		
	}

	//查询 图片。。
	public synchronized void searchData(String caileiid){
		WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("String", FID);
				// A missing, empty or literal "null" OP_ID_PK is sent as 0.
				if(OP_ID_PK != null&&!"".equals(OP_ID_PK)&&!"null".equals(OP_ID_PK)){
					servicesParameters.put("Integer", OP_ID_PK);
				}else{
					servicesParameters.put("Integer", 0);
				}
				
				servicesParameters.put("String", roleId);
				servicesParameters.put("Integer", 150);
				servicesParameters.put("Integer", "0");
				servicesParameters.put("Integer",8);
				servicesParameters.put("String",  UtilTool.getString(context2, "sj_dept_id"));
				servicesParameters.put("String", UtilTool.getString(context2, "mbid"));
				servicesParameters.put("String", "1");
				servicesParameters.put("String", caileiid);
	
				// When offline, no request starts and the network prompt screen opens instead,
				// leaving the waiting panel as it was.
				if (GetNetWork.getDecideNetwork(context2)) {
					CurrencyTask cTask = new CurrencyTask("getChildTableInfo_souBao",
							servicesParameters, wsh, context2,handler,100) {
					};
					cTask.execute();
				} else {
					Intent intent = new Intent(context2,
							NetworkPromptActivity.class);
					startActivity(intent);
				}
				
	}
	
	/**
	 * The one handler for all four requests made here; successGetInfos branches on methodName.
	 */
	private WebServicesHandler 	wsh = new WebServicesHandler(parentContext) {
		private String[] eachChildInfo;

		@Override
		public void successGetInfos(Context context,
				Map<String, Object> connMap, String methodName) {
			// The reply's rows are under "connList". The list branch reads only the first row's
			// childInfo, so it needs at least one row.
			List<Map<String, Object>> list = (List<Map<String, Object>>) connMap
					.get("connList");
			if ("getChildTableInfo_souBao".equals(methodName)) {//列表内容
				ArrayList<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
				goodsData.clear();//全部商品数据存储区
				goodsDataFirst.clear();
				eachChildInfo = null;
				if(lodingLL != null) {
					lodingLL.setVisibility(View.GONE);
				}
				// childInfo holds categories separated by "@#@". Each has "@@" fields: label,
				// OPID, table name, layer code and goods. The -1 limit keeps a trailing empty
				// field, so "Soup@@12@@T1@@L1@@" still yields five fields, and its empty fifth
				// field makes CHILDINFO the marker "123".
				String childInfo = (String) list.get(0).get("childInfo");
				if(childInfo != null && !"".equals(childInfo) && !"null".equals(childInfo)) {
					String[] eachInfo = childInfo.split("@#@");
					for (int j = 0; j < eachInfo.length; j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("LABEL", eachInfo[j].split("@@",-1)[0]);
						map.put("OPID", eachInfo[j].split("@@",-1)[1]);
						map.put("TABLENAME", eachInfo[j].split("@@",-1)[2]);
						map.put("LAYERCODE", eachInfo[j].split("@@",-1)[3]);
						
						List<HashMap<String, Object>> child = new ArrayList<HashMap<String, Object>>();
						if (eachInfo[j].split("@@",-1)[4] != null
								&& !"".equals(eachInfo[j].split("@@",-1)[4])
								&& !"null".equals(eachInfo[j].split("@@",-1)[4])) {
							
							child.clear();
							// Goods are separated by "~~" and their fields by "&&" (id, picture
							// paths, show info); -1 keeps empty fields so indexes 1 and 2 exist.
							eachChildInfo = eachInfo[j].split("@@",-1)[4].split("~~");
							for (int k = 0; k < eachChildInfo.length; k++) {
								String[] fidChildInfo = eachChildInfo[k].split("&&", -1);
								HashMap<String, Object> newMap = new HashMap<String, Object>();
								String fid = fidChildInfo[0];
								String picPath = fidChildInfo[1];
								String showInfo = fidChildInfo[2];
								
								String caiType;
								String caiDept_id;
								
								newMap.put("FID", fid);
								newMap.put("PICPATH", picPath);
								newMap.put("SHOWINFO", showInfo);
								// Only in a category whose OPID is "9" do goods records carry a
								// type and a department id. Elsewhere CAIDEPTID stays absent, so
								// alDeptID gets null for those goods.
								if("9".equals(eachInfo[j].split("@@",-1)[1])){
									caiType = fidChildInfo[3];
									caiDept_id = fidChildInfo[4];
									newMap.put("CAITYPE", caiType);
									newMap.put("CAIDEPTID", caiDept_id);
								}
								child.add(newMap);
							}
								map.put("CHILDINFO", child);
						} else {
							map.put("CHILDINFO", "123");
						}
						listMap.add(map);
					}
				}
				// Hidden here first; the empty check further down shows it again with the "no
				// goods" text.
				wait_lay.setVisibility(View.GONE);
				goodsData = listMap;
				goodsDataFirst = goodsData;
				
				goodsId.clear();
				goodsDeptId.clear();
				viewPagerGoodsInfo.clear();
				detailPictureUrl.clear();
				// When a category with goods is met, all four lists are cleared and restarted from
				// it. Example: categories [empty, A, empty] leave A at index 0, an empty list at
				// index 1, and shownIndex 1, so the last category with goods is the one shown.
				int categoryIndex = -1;
				int shownIndex = 0;
				for (HashMap<String, Object> map : goodsData) {
					categoryIndex++;
					titleName.add((String) map.get("LABEL"));
					titleId.add((String) map.get("OPID"));
					OP_ID = (String) map.get("OPID");
					tableName = (String) map.get("TABLENAME");
					layerCode = (String) map.get("LAYERCODE");
					// A category without goods still gets empty lists so the indexes stay aligned
					// with the categories that follow it.
					if (map.get("CHILDINFO") == "123"|| map.get("CHILDINFO").equals("123")) {
						goodsId.add(new ArrayList<String>());
						goodsDeptId.add(new ArrayList<String>());
						viewPagerGoodsInfo.add(new ArrayList<String>());
						detailPictureUrl.add(new ArrayList<ArrayList<String>>());
					} else {
						goodsId.clear();
						goodsDeptId.clear();
						viewPagerGoodsInfo.clear();
						detailPictureUrl.clear();
						shownIndex = categoryIndex;

						ArrayList<String> everyGoodsId = new ArrayList<String>();
						ArrayList<String> everyGoodsDeptId = new ArrayList<String>();
						ArrayList<ArrayList<String>> pagePictureUrl = new ArrayList<ArrayList<String>>();
						ArrayList<String> pageGoodsInfo = new ArrayList<String>();
						for (HashMap<String, Object> childMap : (List<HashMap<String, Object>>) map.get("CHILDINFO")) {
							everyGoodsId.add((String) childMap.get("FID"));
							everyGoodsDeptId.add((String) childMap.get("CAIDEPTID"));
							pageGoodsInfo.add((String)childMap.get("SHOWINFO"));
							String s = (String) childMap.get("PICPATH");
							ArrayList<String> everyPictureUrl = new ArrayList<String>();
							// Splitting "a.jpg###b.jpg" gives two URLs; the first becomes the grid
							// image through al below.
							for (String s1 : ((String) childMap.get("PICPATH")).split("###")) {
								everyPictureUrl.add(s1);
							}
							pagePictureUrl.add(everyPictureUrl);
						}
						
						goodsId.add(everyGoodsId);
						goodsDeptId.add(everyGoodsDeptId);
						viewPagerGoodsInfo.add(pageGoodsInfo);
						detailPictureUrl.add(pagePictureUrl);
					}
				}
				
				// These lists are appended to here, not cleared; only the delete branch clears
				// them before it reloads.
				if(goodsId != null && goodsId.size() > 0) {
					alID.addAll(goodsId.get(selectPosition));
				}
				
				if(goodsDeptId != null && goodsDeptId.size() > 0) {
					alDeptID.addAll(goodsDeptId.get(selectPosition));
				}
				
				if(viewPagerGoodsInfo != null && viewPagerGoodsInfo.size() > 0) {
					alINFO.addAll(viewPagerGoodsInfo.get(selectPosition));
				}
				
				if(detailPictureUrl != null && detailPictureUrl.size() > 0) {
					alURLS.addAll(detailPictureUrl.get(selectPosition));
					if(al != null) {
						al.clear();
					}
					
					// al is rebuilt with one first-picture URL per goods, or null when a goods'
					// URL list is empty.
					for(ArrayList<String> arr : detailPictureUrl.get(selectPosition)){
						if(arr.size() != 0) {
							al.add(arr.get(0));
						}else {
							al.add(null);
						}
					}
					
				}
				
				if(goodsData != null && goodsData.size() > 0) {
					// shownIndex is the category's index in goodsData. With selectPosition 0 and
					// the example above, get(1) gives A's OPID, table name and layer code.
					OP_ID = (String) goodsData.get(shownIndex + selectPosition).get("OPID");
					tableName = (String) goodsData.get(shownIndex + selectPosition).get("TABLENAME");
					layerCode = (String) goodsData.get(shownIndex + selectPosition).get("LAYERCODE");
				}
				
				// eachChildInfo still holds the split goods of the last category that had goods,
				// and is null when no category had any. Either case, or empty lists, shows "no
				// goods".
				if( eachChildInfo == null || eachChildInfo.length ==0 || goodsDeptId == null || goodsDeptId.size() == 0
						|| goodsDeptId == null || goodsDeptId.size() == 0|| goodsData == null || goodsData.size() == 0){
					wait_lay.setVisibility(View.VISIBLE);
					isContentNull =true;
					wait_pro.setVisibility(View.GONE);
					wait_text.setText("暂无商品！");
					wait_text.setTextSize(21);
					wait_text.setTextColor(0xff6c6c6c); 
				} else {
					isContentNull = false;
				}
				
			}  else if ("getDetailInformation".equals(methodName)) {
				// The goods' values are kept in list_value so the getTableFormation reply can
				// merge them with the table layout; the new request asks for OP_ID's layout with
				// "3".
				isHide = false;
				list_value = (List<Map<String, Object>>) connMap
						.get("connList");

				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("Integer", OP_ID);
				servicesParameters.put("String", "3");
				new CurrencyTask("getTableFormation", servicesParameters, wsh,
						context2) {
					// Offline, createDefaultMap is returned. Online, the layout is read from the
					// cache file OPID_<OP_ID> on the SD card. getInfos fetches it instead when the
					// file is missing, unreadable or parses to no rows, and when getInfos leaves
					// arg1 at 100001 its map is returned at once.
					@Override
					protected Map<String, Object> doInBackground(
							Void... params) {
						Map<String, Object> map;
						if (!getNetConnectStatus()) {
							map = createDefaultMap();
						} else {
							
							String fileName = "OPID_" + OP_ID;
							TableVersionUtil vUtil = new TableVersionUtil();
							// 获取SD卡地址
							String SDCardRoot = null;
							// 当SD卡存在或者不为只读状态
							if (SDCardUtil.checkSDCardPresent()) {
								// 取得sdcard文件路径
								SDCardRoot = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
							}
							// The cache path is the SD card root plus MapApps.SD_DOWNLOAD_DATA
							// plus the file name; the getTableFormation branch builds the same
							// path to decide whether to save.
							File XMLFile = new File(SDCardRoot+ MapApps.SD_DOWNLOAD_DATA + fileName);
							if (!XMLFile.exists()) {
								currencyMap = getInfos();
								if (currencyMessage.arg1 == 100001) {
									return currencyMap;
								}
							} else {
								if (SDCardUtil.checkSDCardPresent()
										&& SDCardUtil.checkSDCardRead()) {
									String tblStr_xml = null;
									try {
										tblStr_xml = vUtil.readXMLFile(fileName);
									} catch (Exception e) {
										tblStr_xml=null;
									}
									if (tblStr_xml != null) {
										currencyMessage.arg1 = 100000;
										List<Map<String, Object>> listMaps = null;
										try {
											JsonService jsonService = new JsonService();
											listMaps = jsonService.JsontoListMaps(tblStr_xml);
										} catch (Exception e) {
											listMaps=null;
										}
										if(listMaps == null || listMaps.size() == 0){
											currencyMap = getInfos();
											if (currencyMessage.arg1 == 100001) {
												return currencyMap;
											}
										}else{
											currencyMap.put("connXML", tblStr_xml);
											currencyMap.put("connList", listMaps);
											currencyMap.put("methodName", "getTableFormation");
										}
									} else {
										currencyMap = getInfos();
										if (currencyMessage.arg1 == 100001) {
											return currencyMap;
										}
									}
								}
							}
							map = currencyMap;
						}
						return map;
					}
				}.execute();
			} else if ("getTableFormation".equals(methodName)) {
				// The layout text is written to the cache only when the file does not exist yet,
				// so an existing cache file is kept as is. A failed save is dropped, and the next
				// request fetches from the server again.
				isHide = true;
				String sstrXMl = (String) connMap.get("connXML");
				TableVersionUtil vUtil = new TableVersionUtil();
				String fileName = "OPID_" + OP_ID;
				String SDCardRoot = "";
				// 当SD卡存在或者不为只读状态
				if (SDCardUtil.checkSDCardPresent()) {
					// 取得sdcard文件路径
					SDCardRoot = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				File XMLFile = new File(SDCardRoot+ MapApps.SD_DOWNLOAD_DATA + fileName);
				if (!XMLFile.exists()) {
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e) {
					}
				}

				list_table = (List<Map<String, Object>>) connMap.get("connList");
				listBean.clear();
				// DealData merges the layout rows with the stored values; an empty result only
				// shows a toast.
				listBean = DealData.getData_T_V_New(list_table, list_value);
				
				if(listBean.size() == 0){
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				} else {
					// The goods page's own values, under the names TableUpdate reads to return to it.
					Intent tableUpdateIntent = new Intent(context2, TableUpdate.class);
					// The host activity's extras are copied first, so the puts and the bundle
					// added after them override any same-named values.
					tableUpdateIntent.putExtras(((Activity) context2).getIntent());
					tableUpdateIntent.putExtra("needreturn", "yes");
					tableUpdateIntent.putExtra("MFID", FID);
					tableUpdateIntent.putExtra("mTableName", ((Activity) context2).getIntent().getStringExtra("tableName"));
					Bundle bundle = new Bundle();
					ArrayList bundlelist = new ArrayList();
					bundlelist.add(list_value);
					bundlelist.add(list_table);
					bundle.putParcelableArrayList("list_map", bundlelist);
					// position is the cell last long-pressed, which alID must still cover when
					// this reply arrives.
					bundle.putString("FID", alID.get(position));
					bundle.putString("OP_ID", OP_ID);
					bundle.putString("tableName", tableName);
					bundle.putString("layerCode", layerCode);
					tableUpdateIntent.putExtras(bundle);
					startActivity(tableUpdateIntent);
				}
			}else if ("deleteEntityInfo_SouBao".equals(methodName)) {
				// The grid is emptied and redrawn before the reload, so it shows no cells until
				// the new list reply fills the lists again.
				Toast.makeText(context, "删除成功!",Toast.LENGTH_SHORT).show();
				al.clear();
				alID.clear();
				alDeptID.clear();
				alINFO.clear();
				alURLS.clear();
				gvAdapter.notifyDataSetChanged();
				goodsDataFirst.clear();
				searchData(caidan_id);
			}
		}

		@Override
		public void noInfos(Context context, String methodName) {
			// noInfos, netWorkError and getDataError only change the waiting text and hide the
			// spinner; unlike message 100, they install no retry listener.
			wait_text.setText("暂无数据，请稍后再试！");
			wait_pro.setVisibility(View.GONE);
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);  
		}

		@Override
		public void netWorkError(Context context, String methodName) {
			wait_text.setText("网络异常，请重试！");
			wait_pro.setVisibility(View.GONE);
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);  
		}

		@Override
		public void getDataError(Context context, String methodName) {
			wait_text.setText("网络异常，请重试！");
			wait_pro.setVisibility(View.GONE);
			wait_text.setTextSize(21);
			wait_text.setTextColor(0xff6c6c6c);  
		}
	};
	  /**
	   * Set once in onCreateView and used as the context by wsh, the adapter and every request.
	   */
	  private Context context2 = null;
	  private int totalCount = 0;
	
	
		/**
		 * Cell count comes from al, while getView reads alINFO and al at the same index, so both
		 * must have the same length.
		 */
		public class GridViewAdapter extends BaseAdapter{
	
			LayoutInflater inflater;
			Context context;
			String goodsInfo;
			
			public GridViewAdapter(Context context){
				this.context=context;
				this.inflater = LayoutInflater.from(context);
				// Sets the fragment's shared image loader and placeholder bitmap, which getView
				// passes to FileCache2 for each cell.
				asyncImageLoader = new AsyncImageLoader();
					BitmapDrawable bd= (BitmapDrawable) context.getResources()
							.getDrawable(R.drawable.nopic);
					defaultBmp = bd.getBitmap();
			}
			
			@Override
			public int getCount() {
				return al.size();
			}
			
			@Override
			public Object getItem(int position) {
				return al.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				// After the first load started, the waiting panel is hidden only once alINFO has
				// entries; each getView call reapplies this.
				if ((!isFristGet)&&(alINFO != null && alINFO.size() != 0)) {
					wait_lay.setVisibility(View.GONE);
				}else{
					wait_lay.setVisibility(View.VISIBLE);
				}
				
				// When the position equals alINFO's size there is no info for the cell, and a
				// plain "loading" placeholder is returned instead.
				if(alINFO.size() != position) {
					goodsInfo = alINFO.get(position);
					ViewHolder viewHolder;
					if(convertView == null){
						viewHolder = new ViewHolder();
						convertView = inflater.inflate(R.layout.grid_item, null);
						viewHolder.iv = (ImageView) convertView.findViewById(R.id.goodsShow_iv);
						viewHolder.sj_name = (TextView) convertView.findViewById(R.id.sj_name);
						viewHolder.new_jia = (TextView) convertView.findViewById(R.id.new_jia);
						viewHolder.old_jia= (TextView) convertView.findViewById(R.id.old_jia);
						viewHolder.sheng= (TextView) convertView.findViewById(R.id.sheng_jia);
						
						
						viewHolder.parcelimage = (ImageView) convertView.findViewById(R.id.parcel);
						convertView.setTag(viewHolder);
					}else{
						viewHolder = (ViewHolder) convertView.getTag();
					}
					//处理分包盒价格	
					String name="",price="",pack = "0.0",yuanjia="0.0", chajia="";
					// Each "^^" record must have at least nine comma fields; field 8 is the
					// property's sequence number. The value is the text after the first ":" up to
					// the next ",". For example, a record with sequence 42 whose text reads
					// "price:12元,…" gives price "12元".
					String[] allinfo=goodsInfo.split("\\^\\^");
					for (int i = 0; i < allinfo.length; i++) {
						if ("2".equals(allinfo[i].split(",")[8].trim())) {//商品名称
							name=allinfo[i].split(":")[1].split(",")[0].trim();
						}
						if ("42".equals(allinfo[i].split(",")[8].trim())) {//商品价格
							price=allinfo[i].split(":")[1].split(",")[0].trim();//建议零售价
						}
						if ("58".equals(allinfo[i].split(",")[8].trim())) {//商品分销价
							pack=allinfo[i].split(":")[1].split(",")[0].trim();//建议零售价
						}
						if ("65".equals(allinfo[i].split(",")[8].trim())) {//商品原价
							yuanjia=allinfo[i].split(":")[1].split(",")[0].trim();//原价
						}
						if ("68".equals(allinfo[i].split(",")[8].trim())) {//商品直降
							chajia=allinfo[i].split(":")[1].split(",")[0].trim();//差价
						}
					}
					// The "元" suffix is cut off so the prices parse as numbers below, e.g. "12元"
					// becomes "12".
					if(pack.contains("元")){
						pack =  pack.split("元")[0].trim();
					}
					if(price.contains("元")){
						price =  price.split("元")[0].trim();
					}
					if(yuanjia.contains("元")){
						yuanjia =  yuanjia.split("元")[0];
					}
					if(chajia.contains("元")){
						chajia = chajia.split("元")[0];
					}

					// The parcel icon shows only when the distribution value is non-empty and not
					// zero.
					if("".equals(pack) || "0.0".equals(pack) || "0".equals(pack)){
						viewHolder.parcelimage.setVisibility(View.GONE);
					}else{
						viewHolder.parcelimage.setVisibility(View.VISIBLE);
					}
					String goodsinfo=name.trim()+","+price.trim()+","+pack.trim()+","+chajia.trim();

					ArrayList<GoodsProperty> pros = new ArrayList<GoodsProperty>();
					for(String s1: goodsInfo.split("\\^\\^")){
					    // Records mentioning 打包盒 are left out of the displayed properties.
					    if(s1 != null && !"".equals(s1) && !s1.contains("打包盒") ){
					    	pros.add(new GoodsProperty(s1));
					    }
				}
					
					
					//按行号分组属性
					HashMap<Integer, ArrayList<GoodsProperty>> hm = new HashMap<Integer, ArrayList<GoodsProperty>>();
					for(GoodsProperty pro:pros){
						if(hm.get(pro.getRow())!=null){
							hm.get(pro.getRow()).add(pro);
						}else{
							ArrayList<GoodsProperty> alist = new ArrayList<GoodsProperty>();
							alist.add(pro);
							hm.put(pro.getRow(), alist);	
						}
					}
					ArrayList<Integer> keyList = changeSetToList(hm.keySet());// 独立出一个set集合，执行行号排序逻辑
					Collections.sort(keyList);
					for (Integer inte : keyList) {
						ArrayList<GoodsProperty> itemData = hm.get(inte);
						if(itemData.size()!=0){
							
							Collections.sort(itemData,new MyCompatator());
							for (GoodsProperty pro :itemData) {
								if(pro.getSqID()==2){
									addText(viewHolder.sj_name, pro);
								}
								else if(pro.getSqID()==65){
									if (pro.getNameValue() != null&& !"".equals(pro.getNameValue())){
										viewHolder.old_jia.setVisibility(View.VISIBLE);
										viewHolder.sheng.setVisibility(View.VISIBLE);
										addText(viewHolder.old_jia, pro);
									}
								}
								else if(pro.getSqID()==42){
									addText(viewHolder.new_jia, pro);
								}
							}
						}
					}
					
					
					// Example: original 15 and price 12 give a difference of 3, so the
					// struck-through old price shows. When a reduction value is present, sheng
					// also shows that value; a difference of 0 or less hides both.
					float disparity=0;//原价与零售价的差价
					if(chajia==null || "".equals(chajia) || "null".equals(chajia)|| "0.0".equals(chajia) || "0".equals(chajia)){//开始走程序判断
						viewHolder.sheng.setVisibility(View.GONE);
						if(yuanjia==null || "".equals(yuanjia) || "null".equals(yuanjia)|| price == null || "".equals(price) || "null".equals(price)){
						}else{
							disparity=Float.parseFloat(yuanjia)-Float.parseFloat(price);
						}
						if(disparity>0){
							viewHolder.old_jia.setVisibility(View.VISIBLE);
						}else{
							viewHolder.old_jia.setVisibility(View.GONE);
						}
					}else{//有值的话，必显示：
						if(yuanjia==null || "".equals(yuanjia) || "null".equals(yuanjia)|| price == null || "".equals(price) || "null".equals(price)){
						}else{
							disparity=Float.parseFloat(yuanjia)-Float.parseFloat(price);
						}
						
						if(disparity>0){
							viewHolder.old_jia.setVisibility(View.VISIBLE);
							viewHolder.sheng.setVisibility(View.VISIBLE);
							viewHolder.sheng.setText(chajia);
						}else{
							viewHolder.old_jia.setVisibility(View.GONE);
							viewHolder.sheng.setVisibility(View.GONE);
						}
					}
					// Strike-through and anti-aliasing are set on every call, since recycled views
					// keep their paint flags.
					viewHolder.old_jia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
					
					
					//图片
					String path = al.get(position).toString();
					// Empty or "null" paths are replaced by "default" before FileCache2 loads the
					// image into the cell, with defaultBmp as the fallback bitmap.
					if (path==null||path.equals("")||"null".equals(path)) {
						path="default";
					}
					FileCache2.initPhoto(viewHolder.iv, path, defaultBmp, context, asyncImageLoader);
					
					return convertView;
				}else {
					// A fresh centred layout is built each time for the placeholder cell; it is
					// not recycled through ViewHolder.
					LinearLayout ll = new LinearLayout(context);
					ll.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					ll.setBackgroundColor(getResources().getColor(R.color.gray_item));
					ll.setGravity(Gravity.CENTER);
					TextView tv = new TextView(context);
					tv.setText("加载中，请稍候...");
					tv.setBackgroundColor(Color.BLACK);
					ll.addView(tv);
					return ll;
				}
			}
	
			/**
			 * 商品属性
			 * @param tv
			 * @param gp
			 */
			public void addText(TextView tv, GoodsProperty gp) {
				// Bold is only switched on here, never off, so a recycled TextView keeps bold from
				// an earlier property.
				if (gp.getThick() == 1) {// 如果加粗则设置为加粗
					tv.getPaint().setFakeBoldText(true);;
				}
				tv.setTextSize(gp.getTextSize());
				tv.setTextColor(0xff7c7c7c); // 设置默认颜色
				if (gp.getTextColor() != null
						&& !"null".equals(gp.getTextColor())) {
					// The colour is a six-digit hex RGB with "FF" prefixed for full alpha;
					// "FF0000" becomes 0xFFFF0000, and intValue keeps the low 32 bits.
					tv.setTextColor(new BigInteger("FF" + gp.getTextColor(),16)
							.intValue()); // 设置字体颜色
				}
				if (gp.getDisplayClumName() == 0) {// 如果不显示属性名
					// When the property name is hidden, only the text after the first ":" is
					// shown, so the name-value text must contain ":".
					tv.setText(gp.getNameValue().split(":")[1].trim());// 则仅显示属性值
				} else {
					tv.setText(gp.getNameValue());// 否则显示属性名：属性值
				}
			}
		}
		
		/**
		 * 按排序值比较商品属性的比较器
		 */
		class MyCompatator implements Comparator<GoodsProperty> {
			@Override
			public int compare(GoodsProperty pro1, GoodsProperty pro2) {
				// Orders properties by ascending sort value; equal values compare as 0.
				return pro1.getSort() < pro2.getSort() ? -1 : (pro1.getSort() > pro2
						.getSort() ? 1 : 0);
			}
		}
		
		/**
		 * Caches a grid cell's child views on its tag, so recycled cells skip findViewById.
		 */
		class ViewHolder {
			private ImageView iv,parcelimage;
			private TextView old_jia, sheng ,sj_name,new_jia;
			private TextView number;
			private LinearLayout ll;
			private ImageView reduce, plus; // 购买数量减号/加号
		}

		
		

		/**
		 * Opens the edit/delete dialog only when dept_id_qx is set, the "ifMyselfData" setting is
		 * "1", and the item's department equals dept_id. It returns true when the dialog opens,
		 * and false otherwise, which leaves the event unconsumed.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 长按,有权限时弹出操作dialog
			this.position = position;
			String ifMyselfData = UtilTool.getString(context2, "ifMyselfData");
			if (MapApps.dept_id_qx != null && !"".equals(MapApps.dept_id_qx)
					&& !"null".equals(MapApps.dept_id_qx)
					&& ifMyselfData != null && "1".equals(ifMyselfData)
					&& dept_id.equals(alDeptID.get(position))) {
				// The dialog is created, with ll_img_dialog as its content, only on the first
				// qualifying press; later presses show the same instance.
				if (dialog_calZuo == null) {
					dialog_calZuo = new AlertDialog.Builder(context2)
							.setTitle("操作").setView(ll_img_dialog)
							.show();
				}
				dialog_calZuo.show();
				return true;
			}
			return false;
		}
		
		/**
		 * The delete button is tagged with the chosen position under R.id.add02 when a delete is
		 * requested.
		 */
		private View currentDeleteView;
		@Override
		public void onClick(View v) {
			// Handles the two buttons of ll_img_dialog; both work on the cell stored in position
			// by the last long press.
			switch (v.getId()) {
			case R.id.pri_update_shuxing:
				// 属性
				dialog_calZuo.dismiss();

				// Requests the goods' values; the reply continues in wsh's getDetailInformation
				// branch, which then requests the table layout.
				WebServicesMap servicesParameters = new WebServicesMap();
				servicesParameters.put("String", alID.get(position));//商品的ID
				servicesParameters.put("Integer", OP_ID);//商品所在表ID
				servicesParameters.put("String", "3");
				servicesParameters.put("Integer", 150);

				if (GetNetWork.getDecideNetwork(context2)) {
					CurrencyTask cTask = new CurrencyTask(
							"getDetailInformation", servicesParameters, wsh,
							context2) {
					};
					cTask.execute();
				} else {
					Intent intent = new Intent(context2,
							NetworkPromptActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.shanchu:
				// 删除
				dialog_calZuo.dismiss();

				currentDeleteView = v;
				currentDeleteView.setTag(R.id.add02, position);
				payment_yes.setText("是的");
				payment_cannel.setText("取消");
				tv_payment.setText("        您确定要删除这条信息吗？");
				
									// The listener reads the position field when "yes" is tapped,
									// not when it was set. The request sends the table id, goods
									// id and current user id.
									payment_yes.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											is_pay_ment.dismiss();
											
											user_id = UtilTool.getUserStr(context2, "USER_ID");
											// The progress indicator is hidden here only on the
											// offline path.
											ProgressUtil.show(context2, "正在删除请稍候...");

											WebServicesMap servicesParameters = new WebServicesMap();
											servicesParameters.put("Integer", OP_ID);
											servicesParameters.put("String", alID.get(position));
											servicesParameters.put("String", user_id);// 当前用户ID
											if (GetNetWork.getDecideNetwork(context2)) {
												CurrencyTask cTask = new CurrencyTask("deleteEntityInfo_SouBao",
														servicesParameters, wsh, context2) {
												};
												cTask.execute();
											} else {
												ProgressUtil.hide();
												Intent intent = new Intent(context2,
														NetworkPromptActivity.class);
												startActivity(intent);
											}
										}
									});


									
									payment_cannel.setOnClickListener(new View.OnClickListener(){//取消
										
										public void onClick(View v) {
											is_pay_ment.dismiss();
										}
									});
								// The dialog is shown only when not already showing, and any
								// exception from show() is swallowed.
								if (is_pay_ment != null && !is_pay_ment.isShowing()) {
									try {
										is_pay_ment.show();
									} catch (Exception e) {

									}
								}
				break;
			}
		}

	
}
