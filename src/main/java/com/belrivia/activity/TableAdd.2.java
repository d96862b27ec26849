package com.belrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.gs.adapter.TextAdapter3;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.googlemaps.util.GoogleLocationService;
import com.gs.json.JsonService;
import com.gs.model.ItemBean;
import com.gs.task.WebServicesHandler;
import com.gs.util.DBManager;
import com.gs.util.MenuManager;
import com.gs.util.MyTable_Register;
import com.gs.util.ProgressUtil;
import com.gs.util.SDCardUtil;
import com.gs.util.StrUtils;
import com.gs.util.T;
import com.gs.util.TableVersionUtil;
import com.gs.util.UtilTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form screen that builds an entry table from a server-supplied field layout, fills location and
 * region defaults, and routes to the next screen after a save. All row lookups pair child i of
 * tableLayout with listItemBeans.get(i), so rows must be added in the same order as the beans.
 */
public class TableAdd extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener,View.OnTouchListener{
	private TextView tableLayout_tv;
	private EditText tableLayout_et;
	private Spinner tableLayout_spinner,spinner_downlist;
	private TableLayout tableLayout;
	private TableRow tableRow_style;
	private LinearLayout linearLayout;
	private TextAdapter3 textAdapter_downlist3;
	private List<Map<String, Object>> list_table;
	private List<ItemBean> listItemBeans;
	private String flag_inhert;//是否继承
	String ival="false";
	private BaiduServiceUtil baiduServiceUtil;
	private String latitude="";
	private String longitude="";
	private int OP_ID=0;
	private String OP_ID_PK="";
	private String TBL_NAME=null;
	private String address="";		//新增获取地址省市区的代码(分别对应的代码xx;yy;zz)
	private Intent intent;//定位经纬度
	private List<Map<String, Object>> list_downlist=null;//下拉树的内容
	public Map<String,String> pCode=new HashMap<String, String>();
	public Map<String,String> cCode=new HashMap<String, String>();
	public Map<String,String> xCode=new HashMap<String, String>();
	private String layerCode="";
	private String title_bstype;
	private String pic_NAME=null;
	
	//行政区域
	private String province=null;
	private String city=null;
	private String district=null;
	private String local_file_name=null;//指定图片地址（来自拍照）
	private int listfieldnetWork=0;//离线展现下拉树表示字段
	private List<Map<String, Object>> listMaps_network=null;
	private String y1="";
	private String y2="";
	String val3=null;
	String val4=null;
	int val5=0;//其他带入参数
	private String CATEGORY="";//类别ID
	private String CATEGORY_NAME="";//类别名称
	private String dept_id="";
	private String user_name="";
	private String FID="";
	//网络请求结果处理
	WebServicesHandler handler_tbl=new WebServicesHandler(this){
		public void successGetInfos(Context context,Map<String, Object> connMap, String methodName) {
			String s=(String)connMap.get("connXML");
			if("getTableFormation".equals(methodName)){
				String sstrXMl=(String)connMap.get("connXML");
				TableVersionUtil vUtil=new TableVersionUtil();
				// The cached layout file is keyed only by OP_ID, for example OP_ID 12 gives
				// "OPID_12".
				String fileName="OPID_"+ OP_ID;
				//存储在SD卡上面
				String SDCardRoot="";//根路径
				boolean bb=SDCardUtil.checkSDCardPresent();
				if(bb){
					SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				File file_version=new File(SDCardRoot+MapApps.SD_DOWNLOAD_DATA+ fileName);
				boolean bb2=file_version.exists();
				// The layout is saved only when no file exists yet; a newer layout from the server
				// never replaces an existing cache file.
				if(bb2 != true){//不存在表格
					try {
						vUtil.saveTableStr(fileName, sstrXMl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The connList entries come in table order and drive both the bean list and the
				// row order below.
				list_table=(List<Map<String, Object>>) connMap.get("connList");
				listItemBeans=DealData.getData(list_table);
				//设置key值
				for (int i = 0; i < listItemBeans.size(); i++) {
					if ("PICTURE".equals(listItemBeans.get(i).getDataType())) {
						pic_NAME = listItemBeans.get(i).getEname();
					}
				}
				// Old rows are cleared first so a repeated response does not append a second copy
				// of the form.
				tableLayout.removeAllViews();
				// The two constructor calls differ only in the final boolean, which is true only
				// when flag_inhert is exactly "true".
				if(flag_inhert!=null && flag_inhert.equals("true")){
					new MyTable_Register(tableLayout, tableRow_style, linearLayout, TableAdd.this, 
					tableLayout_tv, tableLayout_et, listItemBeans, tableLayout_spinner,user_name ,layerCode,OP_ID,local_file_name,title_bstype,true,handler_tbl);
				}else{
					new MyTable_Register(tableLayout, tableRow_style, linearLayout, TableAdd.this, 
							tableLayout_tv, tableLayout_et, listItemBeans, tableLayout_spinner,user_name ,layerCode,OP_ID,local_file_name,title_bstype,false,handler_tbl);
				}
				getSpinner(tableLayout);//获取下拉表框值
				SharedPreferences share = getSharedPreferences(StrUtils.SHARE_ip_info,MODE_PRIVATE);
			    longitude = share.getString("longitude", "");
				latitude = share.getString("latitude", "");
				
				province=UtilTool.getString(TableAdd.this, "province");
				city=UtilTool.getString(TableAdd.this, "city");
				district=UtilTool.getString(TableAdd.this, "district");
				
				
				// "4.9E-324" is the text of Double.MIN_VALUE, treated here as an invalid
				// coordinate. The loop blanks the seqid 5 and 6 fields so they are refilled
				// further down.
				if(latitude != null && longitude != null && !"4.9E-324".equals(latitude) && !"4.9E-324".equals(longitude)) {
					for(int i=0;i<tableLayout.getChildCount();i++){//初始化经纬度
						// Rows stop at the first PICTURE field or when beans run out, so later
						// rows are never touched by this pass.
						if(listItemBeans.size()==i)break;
						if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
						TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
						if("5".equals(listItemBeans.get(i).getSeqid())){
							EditText et=(EditText) view_tl.getChildAt(1);
							et.setText("");
						}
						else if("6".equals(listItemBeans.get(i).getSeqid())){
							EditText et=(EditText) view_tl.getChildAt(1);
							et.setText("");
						}
					}
				}

				//定位经纬度
				String mode="baidu";
				// mode is fixed to "baidu", so the google branch below is never taken as the code
				// stands.
				if("baidu".equals(mode)){
					//百度定位
					baiduServiceUtil = new BaiduServiceUtil(TableAdd.this,getApplication()) {
						@Override
						public void doOther_alreadyPoint(BDLocation bdlocation) {
					
							ProgressUtil.hide();
						}
						
						@Override
						public void doOther_alreadyLocationName(BDLocation bdlocation) {
							// ssx_code holds three codes joined by ';' in province, city, district
							// order.
							address=UtilTool.getString(TableAdd.this, "ssx_code");
							String province_code,city_code,district_code;
							//新增定位地址传代码
							try{
								String []arr=address.split(";");
								province_code=arr[0];//已经获取到-省代码
								city_code=arr[1];//已经获取到-市代码
								district_code=arr[2];//已经获取到-区代码
							}catch (Exception e) {
								UtilTool.storeString(TableAdd.this, "ssx_code", "11000000;11010000;11010800");//存入了北京市的代码
								address="11000000;11010000;11010800";
								String []arr=address.split(";");
								province_code=arr[0];//已经获取到-省代码
								city_code=arr[1];//已经获取到-市代码
								district_code=arr[2];//已经获取到-区代码
							}
						
							// Names are quoted by doubling single quotes before being placed into
							// the SQL text. String.valueOf turns a null name into "null".
							List<Map<String,String>> listMapProvince=DBManager.getResult(TableAdd.this,
									"select * from province where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "province")).replace("'", "''")+"'");
							List<Map<String,String>> listMapCity=DBManager.getResult(TableAdd.this,
									"select * from city where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "city")).replace("'", "''")+"'");
							List<Map<String,String>> listMapDistrict=DBManager.getResult(TableAdd.this,
									"select * from district where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "district")).replace("'", "''")+"'");
							
							// If any of the three names has no database match, the spinners are
							// left unchanged and ssx_code keeps its previous value.
							if(listMapProvince.size()==0 || listMapCity.size()==0 || listMapDistrict.size()==0){
								return;
							}
							// The stored code is rebuilt from the database rows, for example
							// "p;c;d" from the three code columns, replacing the value split
							// above.
							String ssx_codex=listMapProvince.get(0).get("code").toString()+";"+
									listMapCity.get(0).get("code").toString()+";"+
									listMapDistrict.get(0).get("code").toString();
							
							//存取
							UtilTool.storeString(TableAdd.this, "ssx_code", ssx_codex);
							
							// Rows with seqid 8, 9 and 10 that are marked as address fields get a
							// one-item spinner. The row is expected to hold a LinearLayout at
							// child 1 whose first child is the Spinner.
							for(int i=0;i<tableLayout.getChildCount();i++){//初始化行政区域
								if(listItemBeans.size()==i)break;
								if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
								TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
								if("8".equals(listItemBeans.get(i).getSeqid()) && "1"
										.equals(listItemBeans.get(i).getIsAddreass())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);

									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "province"));
									map1.put("PKID", listMapProvince.get(0).get("code").toString());
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									// The maps are keyed by the field's sort value. The code
									// stored here comes from the split ssx_code, which can differ
									// from the database code shown as PKID.
									pCode.put(listItemBeans.get(i).getSort(), province_code);
								}
								else if("9".equals(listItemBeans.get(i).getSeqid()) && "1"
										.equals(listItemBeans.get(i).getIsAddreass())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);
									
									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "city"));
									map1.put("PKID", listMapCity.get(0).get("code").toString());
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									cCode.put(listItemBeans.get(i).getSort(), city_code);
								}
								else if("10".equals(listItemBeans.get(i).getSeqid()) && "1"
										.equals(listItemBeans.get(i).getIsAddreass())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);
									
									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "district"));
									map1.put("PKID", listMapDistrict.get(0).get("code").toString());
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									xCode.put(listItemBeans.get(i).getSort(), district_code);
								}
							}

							
						}
					};
					// The region fill runs only inside the location callback, after this handler
					// returns, so its rows must still exist by then.
					baiduServiceUtil.startBaiduService();	
				}else if("google".equals(mode)){
					//谷歌定位
					
					intent=new Intent(TableAdd.this,GoogleLocationService.class);
					TableAdd.this.startService(intent);
					
					 //获取地址(省市区)数据
					  address=UtilTool.getString(TableAdd.this, "ssx_code");
					  String province_code,city_code,district_code;
					  try{
						  String []arr=address.split(";");
						  province_code=arr[0];//已经获取到-省代码
						  city_code=arr[1];	//市代码
						  district_code=arr[2];//区代码
					  }catch (Exception e) {
						  //定位未成功-默认显示北京市代码
						  UtilTool.storeString(TableAdd.this, "ssx_code", "11000000;11010000;11010800");//存取
						  address="11000000;11010000;11010800";
						  String []arr=address.split(";");
						  province_code=arr[0];
						  city_code=arr[1];
						  district_code=arr[2];
					  }

					 //查询数据库获取中文对应代码
					 List<Map<String,String>> listMapProvince=DBManager.getResult(TableAdd.this,
							"select * from province where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "province")).replace("'", "''")+"'");
					 List<Map<String,String>> listMapCity=DBManager.getResult(TableAdd.this,
							"select * from city where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "city")).replace("'", "''")+"'");
					 List<Map<String,String>> listMapDistrict=DBManager.getResult(TableAdd.this,
							"select * from district where name='"+String.valueOf(UtilTool.getString(TableAdd.this, "district")).replace("'", "''")+"'");
					
					if(listMapProvince.size()==0 || listMapCity.size()==0 || listMapDistrict.size()==0){
						return;
					}
						//列表组装成字符串
						String ssx_codex=listMapProvince.get(0).get("code").toString()+";"+
								listMapCity.get(0).get("code").toString()+";"+
								listMapDistrict.get(0).get("code").toString();
					    //存取
						UtilTool.storeString(TableAdd.this, "ssx_code", ssx_codex);
						
						for(int i=0;i<tableLayout.getChildCount();i++){//初始化行政区域
							if(listItemBeans.size()==i)break;
							if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
							TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
							if("8".equals(listItemBeans.get(i).getSeqid()) && "1".equals(listItemBeans.get(i).getIsAddreass())){
								LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
								Spinner spinner_table=(Spinner) ll.getChildAt(0);

								List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "province"));
								map1.put("PKID", listMapProvince.get(0).get("code").toString());
								l.add((HashMap) map1);
								MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								pCode.put(listItemBeans.get(i).getSort(), province_code);
							}
							else if("9".equals(listItemBeans.get(i).getSeqid()) && "1".equals(listItemBeans.get(i).getIsAddreass())){
								LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
								Spinner spinner_table=(Spinner) ll.getChildAt(0);
								
								List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "city"));
								map1.put("PKID", listMapCity.get(0).get("code").toString());
								l.add((HashMap) map1);
								MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								cCode.put(listItemBeans.get(i).getSort(), city_code);
							}
							else if("10".equals(listItemBeans.get(i).getSeqid()) && "1".equals(listItemBeans.get(i).getIsAddreass())){
								LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
								Spinner spinner_table=(Spinner) ll.getChildAt(0);
								
								List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("FKVALUE", UtilTool.getString(TableAdd.this, "district"));
								map1.put("PKID", listMapDistrict.get(0).get("code").toString());
								l.add((HashMap) map1);
								MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								xCode.put(listItemBeans.get(i).getSort(), district_code);
							}
						}
	
				}

				//经纬度优先取传入值,否则取本地存储值
				String xpoint_add;
				String ypoint_add;
				// Both latitude and longitude extras must be present and non-empty; otherwise both
				// values come from the stored G_ values, never one from each.
				if(getIntent().getStringExtra("latitude")!=null && !"".equals(getIntent().getStringExtra("latitude")) && getIntent().getStringExtra("longitude")!=null && !"".equals(getIntent().getStringExtra("longitude"))){
					xpoint_add=getIntent().getStringExtra("longitude");
					ypoint_add=getIntent().getStringExtra("latitude");
				}else{//在本地获取
					xpoint_add=UtilTool.getString(TableAdd.this, "G_longitude");
					ypoint_add=UtilTool.getString(TableAdd.this, "G_latitude");
				}
				// seqid 5 receives longitude and seqid 6 receives latitude. A null stored value
				// becomes the text "null" through the string concatenation.
				for(int i=0;i<tableLayout.getChildCount();i++){//初始化经纬度
					if(listItemBeans.size()==i)break;
					if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
					TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
					if("5".equals(listItemBeans.get(i).getSeqid())){
						EditText et=(EditText) view_tl.getChildAt(1);
						et.setText(xpoint_add+"");
					}
					else if("6".equals(listItemBeans.get(i).getSeqid())){ 
						EditText et=(EditText) view_tl.getChildAt(1);
						et.setText(ypoint_add+"");
					}
				}
				
			}else if ("getDownListInfo".equals(methodName)) {
				// The adapter is reattached after the data is set so the spinner shows the new
				// list.
				list_downlist=null;
				list_downlist = (List<Map<String, Object>>) connMap.get("connList");
				textAdapter_downlist3.setListItems(list_downlist);
				textAdapter_downlist3.notifyDataSetChanged();
				spinner_downlist.setAdapter(textAdapter_downlist3);
			}else if("insertEntitySql_SouBao".equals(methodName)){
				List<Map<String, Object>> returnInfoList= (List<Map<String, Object>>) connMap.get("connList");
				// The insert result is read from the first list entry under a key equal to the
				// method name. RETURN_VALUE_IMG must be present as an Integer, or unboxing fails.
				String s2=returnInfoList.get(0).get(methodName).toString();
				//显示的是 RETURN_VALUE_IMG
				int value_img=(Integer)connMap.get("RETURN_VALUE_IMG");
				
				if("false".equals(s2)){
					Toast.makeText(TableAdd.this, "保存信息失败", 1).show();
				}
				else{
					//保存信息成功
					if(value_img==-1){
						Toast.makeText(TableAdd.this, "保存信息成功", 1).show();
					}else if(value_img==0){//信息成功-图片失败
						Toast.makeText(TableAdd.this, "保存信息成功,上传图片失败", 1).show();
					}else if(value_img==1){//信息成功-图片成功
						UtilTool.storeString(TableAdd.this, "FID_J","0");//采用计数,判断是否图片都上传成功
						UtilTool.storeString(TableAdd.this, "img_fail_flag", null);
						Toast.makeText(TableAdd.this, "保存信息成功", 1).show();
					}
					// These static flags are cleared on every finished insert, including failure
					// and error paths, so the next form starts without them set.
					MyTable_Register.length11_flag=false;
					MyTable_Register.length40_flag=false;
					//保存后跳转
					if(!"".equals(FID)&& FID!=null && !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
						Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
						newIntent.putExtra("OP_ID_PK", OP_ID_PK);
						newIntent.putExtra("FID", FID);
						newIntent.putExtra("roleId", "JHXT_GISGLY");
						newIntent.putExtra("shangJiaName", getIntent().getStringExtra("shangJiaName"));
						newIntent.setAction("NO_SHOW");
						startActivity(newIntent);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_20){
						finish();
					}else if(OP_ID == 33){
						setResult(321);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_9 && "yes".equals(getIntent().getStringExtra("caiDanLieBiao"))){
						Intent intent = new Intent(TableAdd.this,CaiDanLieBiao.class);
						intent.putExtra("N_MBID", getIntent().getStringExtra("N_MBID"));
						setResult(789, intent);
						finish();
					}else if (getIntent().getAction() != null && getIntent().getAction().equals("yhq")) {
						finish();
					}else{
						Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
						newIntent.putExtra("OP_ID", OP_ID+"");
						newIntent.putExtra("tableName", TBL_NAME);
						newIntent.putExtra("layerCode", layerCode);
						newIntent.putExtra("CATEGORY", CATEGORY);
						newIntent.putExtra("NAME", CATEGORY_NAME);
						newIntent.setAction("TableAdd");
						startActivity(newIntent);
						finish();
					
					}
				}
				
			}else if("getDefaultValue".equals(methodName)){
				List<Map<String, Object>> jc_list=(List<Map<String, Object>>)connMap.get("connList");
				for (int k = 0; k < jc_list.size(); k++) {
					Map<String, Object> mapk=jc_list.get(k);
					String jc_ename=mapk.get("ename").toString();
					String jc_value=mapk.get("value").toString();
					String jc_cname=mapk.get("downCnameValue").toString();
					
					// Each default entry is matched against every field row by ename, stopping at
					// the first PICTURE field.
					if(tableLayout!=null && tableLayout.getChildCount()>0){//一层循环
						for(int i=0;i<tableLayout.getChildCount();i++){
							if(listItemBeans.size()==i)break;
							if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
							TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
							String seqid=listItemBeans.get(i).getSeqid();
							String isaddr=listItemBeans.get(i).getIsAddreass();
							// The literal text "null" is treated like null and becomes empty. A
							// missing map key throws from toString before this check runs.
							if (jc_ename == null || jc_ename.equals("null")) {
								jc_ename = "";
							}
							if (jc_value == null || jc_value.equals("null")) {
								jc_value = "";
							}
							if (jc_cname == null || jc_cname.equals("null")) {
								jc_cname = "";
							}
							if(jc_ename.equals(listItemBeans.get(i).getEname())){
								// Dropdown fields show the server display name and keep the value
								// as PKID.
								if("1".equals(listItemBeans.get(i).getDownlistType())){
									LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
									Spinner spinner_table=(Spinner) ll.getChildAt(0);
									if(spinner_table==null)continue;
									List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
									Map<String, Object> map1 = new HashMap<String, Object>();
									map1.put("FKVALUE", jc_cname);
									map1.put("PKID", jc_value);
									l.add((HashMap) map1);
									MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
								}else if(!listItemBeans.get(i).getSeqid().equals("13") && !listItemBeans.get(i).getSeqid().equals("14")){
									// Region fields look up their display name locally by code,
									// and this assignment overwrites jc_ename for the rest of the
									// row loop. The instanceof check keeps plain text rows out of
									// this branch.
									if(("8".equals(seqid) || "9".equals(seqid) || "10".equals(seqid) || "11".equals(seqid))
											&& view_tl.getChildAt(1) instanceof LinearLayout){
										if("8".equals(seqid)){//设置省下拉值
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										else if("9".equals(seqid)){//设置市下拉值
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										else if("10".equals(seqid)){//设置区下拉值
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										else if("11".equals(seqid)){
											jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
										}
										LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
										Spinner spinner_table=(Spinner) ll.getChildAt(0);
										List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
										Map<String, Object> map1 = new HashMap<String, Object>();
										map1.put("FKVALUE", jc_ename);
										map1.put("PKID", jc_value);
										l.add((HashMap) map1);
										MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									}else{
										// DATE fields keep their own content and never get a
										// default value.
										if(!listItemBeans.get(i).getDataType().equals("DATE")){// 日期不给默认值
											EditText et=(EditText) view_tl.getChildAt(1);
											et.setText(jc_value);
										}
									}
								}
							}
						}
					}
				}

			}
			else if("updateImg".equals(methodName)){
				//显示的是 RETURN_VALUE_IMG
				int value_img=(Integer)connMap.get("RETURN_VALUE_IMG");
				// Any value other than -1 is treated as success here, including 0.
				if(value_img!=-1){
					UtilTool.storeString(TableAdd.this, "FID_J","0");//采用计数,判断是否图片都上传成功
					UtilTool.storeString(TableAdd.this, "img_fail_flag", null);
					Toast.makeText(TableAdd.this, "保存信息成功", 1).show();
					if(FID!=null && !"".equals(FID) && !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
						Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
						newIntent.putExtra("OP_ID_PK", OP_ID_PK);
						newIntent.putExtra("FID", FID);
						newIntent.putExtra("roleId", "JHXT_GISGLY");
						newIntent.setAction("NO_SHOW");
						startActivity(newIntent);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_20){
						finish();
					}
					else{
						Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
						newIntent.putExtra("OP_ID", OP_ID+"");
						newIntent.putExtra("tableName", TBL_NAME);
						newIntent.putExtra("layerCode", layerCode);
						newIntent.putExtra("CATEGORY", CATEGORY);
						newIntent.putExtra("NAME", CATEGORY_NAME);
						startActivity(newIntent);
						finish();
					
					}
				}else{
					Toast.makeText(TableAdd.this, "上传图片失败", 1).show();
				}
			}
		}
		public void noInfos(Context context, String methodName) {
			if("getTableFormation".equals(methodName)){

			}else if ("getDownListInfo".equals(methodName)) {
				// When there is no data, the dropdown gets the placeholder list from T.getNo() so
				// it is never left without items.
				list_downlist=new ArrayList<Map<String,Object>>();
				list_downlist.addAll(T.getNo());
				textAdapter_downlist3.setListItems(list_downlist);
				textAdapter_downlist3.notifyDataSetChanged();
				spinner_downlist.setAdapter(textAdapter_downlist3);
			}else if("getDefaultValue".equals(methodName)){
			}
			else if("updateImg".equals(methodName)){
				Toast.makeText(TableAdd.this, "上传图片失败", 1).show();
			}
			else if("insertEntitySql_SouBao".equals(methodName)){
				MyTable_Register.length11_flag=false;
				MyTable_Register.length40_flag=false;
			}
		}
		public void netWorkError(Context context, String methodName) {
			if("getTableFormation".equals(methodName)){

			}
			else if ("getDownListInfo".equals(methodName)) {
				// Offline fallback: the menu is rebuilt from local data only if a cached field
				// list exists.
				if(listMaps_network!=null){
					list_table=listMaps_network;
					listItemBeans=DealData.getData(list_table);
					//获取组织机构编号
					SharedPreferences share = getSharedPreferences(MapApps.IP_Info, MODE_PRIVATE ); 
					String  DEPT_ID=share.getString("DEPT_ID", "null");//部门编号
					
					try{
						list_downlist=null;
						JsonService jsonService=new JsonService();
						list_downlist=JsonService.JsontoListMaps(MenuManager.getMeNU(TableAdd.this, listfieldnetWork, dept_id,y1,y2));
					}catch (Exception e) {
						e.printStackTrace();
					}
					// The comparison with "" is always true for a list, so only the null check
					// matters.
					if(list_downlist!=null && !"".equals(list_downlist)){
						textAdapter_downlist3.setListItems(list_downlist);
						textAdapter_downlist3.notifyDataSetChanged();
						spinner_downlist.setAdapter(textAdapter_downlist3);
					}else{
						Toast.makeText(TableAdd.this, "暂无数据", 2).show();
					}
				
				}else{
					Toast.makeText(TableAdd.this, "暂无数据", 2).show();
				}
			}
			else if("insertEntitySql_SouBao".equals(methodName)){
				MyTable_Register.length11_flag=false;
				MyTable_Register.length40_flag=false;
			}
			else if("getDefaultValue".equals(methodName)){
				// Local defaults are used once per request: ival goes back to "false" and val3 and
				// val5 are cleared before the rows are filled.
				if(!"".equals(ival)&& "true".equals(ival) && !"".equals(val3)&& val3!=null){
					ival="false";
					List<Map<String, Object>> jc_list=MenuManager.getDefaultValue(TableAdd.this, OP_ID, val5, val3, val4);
					val3="";//需要清空
					val5=0;
					for (int k = 0; k < jc_list.size(); k++) {
						Map<String, Object> mapk=jc_list.get(k);
						String jc_ename=mapk.get("ename").toString();
						String jc_value=mapk.get("value").toString();
						String jc_cname=mapk.get("downCnameValue").toString();
						//去执行获得默认值
						if(tableLayout!=null && tableLayout.getChildCount()>0){//一层循环
							for(int i=0;i<tableLayout.getChildCount();i++){
								if(listItemBeans.size()==i)break;
								if(listItemBeans.get(i).getDataType().equals("PICTURE"))break;//取到图片字段
								TableRow view_tl=(TableRow) tableLayout.getChildAt(i);
								String seqid=listItemBeans.get(i).getSeqid();
								String isaddr=listItemBeans.get(i).getIsAddreass();
								if (jc_ename == null || jc_ename.equals("null")) {
									jc_ename = "";
								}
								if (jc_value == null || jc_value.equals("null")) {
									jc_value = "";
								}
								if (jc_cname == null || jc_cname.equals("null")) {
									jc_cname = "";
								}
								if(jc_ename.equals(listItemBeans.get(i).getEname())){
									if("1".equals(listItemBeans.get(i).getDownlistType())){
										LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
										Spinner spinner_table=(Spinner) ll.getChildAt(0);
										if(spinner_table==null)continue;
										List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
										Map<String, Object> map1 = new HashMap<String, Object>();
										map1.put("FKVALUE", jc_cname);
										map1.put("PKID", jc_value);
										l.add((HashMap) map1);
										MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
									}else if(!listItemBeans.get(i).getSeqid().equals("13") && !listItemBeans.get(i).getSeqid().equals("14")){
										// Unlike the online branch, there is no instanceof check
										// here, so a region seqid row must hold a LinearLayout at
										// child 1.
										if(("8".equals(seqid) || "9".equals(seqid) || "10".equals(seqid) || "11".equals(seqid))){
											if("8".equals(seqid)){//设置省下拉值
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											else if("9".equals(seqid)){//设置市下拉值
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											else if("10".equals(seqid)){//设置区下拉值
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											else if("11".equals(seqid)){
												jc_ename=DBManager.getNameBySeqid(jc_value, seqid,TableAdd.this);
											}
											LinearLayout ll=(LinearLayout) view_tl.getChildAt(1);
											Spinner spinner_table=(Spinner) ll.getChildAt(0);
											List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
											Map<String, Object> map1 = new HashMap<String, Object>();
											map1.put("FKVALUE", jc_ename);
											map1.put("PKID", jc_value);
											l.add((HashMap) map1);
											MyTable_Register.setAdapter(TableAdd.this,spinner_table, l);
										}else{
											if(!listItemBeans.get(i).getDataType().equals("DATE")){// 日期不给默认值
												EditText et=(EditText) view_tl.getChildAt(1);
												et.setText(jc_value);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else{
				Toast.makeText(TableAdd.this, R.string.netWorkError, 1).show();
			}
			
		}
		public void getDataError(Context context, String methodName) {
			Toast.makeText(TableAdd.this, R.string.getDataError, 1).show();
			// The getDataError toast is always shown first, before any method-specific message.
			if("uploadImg".equals(methodName)){
				int value_img=(Integer)connMap.get("RETURN_VALUE_IMG");
				if(value_img==0){
					Toast.makeText(TableAdd.this, "上传图片失败", 1).show();
				}
				else if(value_img==1){
					UtilTool.storeString(TableAdd.this, "FID_J", "0");//采用计数,判断是否图片都上传成功
					UtilTool.storeString(TableAdd.this, "img_fail_flag", null);
					Toast.makeText(TableAdd.this, "上传图片成功", 1).show();
					if(FID!=null && !"".equals(FID)&& !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
						Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
						newIntent.putExtra("OP_ID_PK", OP_ID_PK);
						newIntent.putExtra("FID", FID);
						newIntent.putExtra("roleId", "JHXT_GISGLY");
						startActivity(newIntent);
						finish();
					}else if(OP_ID == MapApps.int_OP_ID_value_20){
						finish();
					}
					else{
						Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
						newIntent.putExtra("OP_ID", OP_ID+"");
						newIntent.putExtra("tableName", TBL_NAME);
						newIntent.putExtra("layerCode", layerCode);
						newIntent.putExtra("CATEGORY", CATEGORY);
						newIntent.putExtra("NAME", CATEGORY_NAME);
						startActivity(newIntent);
						finish();
					
					}
				}
			}
			else if("insertEntitySql_SouBao".equals(methodName)){
				if(FID!=null && !"".equals(FID)&& !"null".equals(FID) && OP_ID != MapApps.int_OP_ID_value_20){
					Intent newIntent = new Intent(TableAdd.this, GoodsShow2.class);
					newIntent.putExtra("OP_ID_PK", OP_ID_PK);
					newIntent.putExtra("FID", FID);
					newIntent.putExtra("roleId", "JHXT_GISGLY");
					newIntent.setAction("NO_SHOW");
					startActivity(newIntent);
					finish();
				}else if(OP_ID == MapApps.int_OP_ID_value_20){
					finish();
				}
				else{
					Intent newIntent=new Intent(TableAdd.this,DataListPage.class);
					newIntent.putExtra("OP_ID", OP_ID+"");
					newIntent.putExtra("tableName", TBL_NAME);
					newIntent.putExtra("layerCode", layerCode);
					newIntent.putExtra("CATEGORY", CATEGORY);
					newIntent.putExtra("NAME", CATEGORY_NAME);
					newIntent.putExtra("poblic", "true");
					startActivity(newIntent);
					finish();
				}
				
				MyTable_Register.length11_flag=false;
				MyTable_Register.length40_flag=false;
			}
		}
	};
	
	
}
