/*
 * Gathers static helpers shared across an Android app. They cover a flat-earth distance between
 * two "lon,lat" strings and SharedPreferences storage that flattens lists of maps or ItemBean
 * objects into one delimited string and parses it back. Small UI and intent helpers round it out.
 * For any key, storeInfoToShare and getInfoFromShare must be given the same file name and type
 * constant, because the reader splits on the separators the writer joined with. initGPS shares one
 * static progress dialog with the location callback that dismisses it. The distance methods are
 * instance methods, and the rest are static.
 */
package com.gs.util;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.location.BDLocation;
import com.gs.baidu.util.BaiduServiceUtil;
import com.gs.model.ItemBean;
import com.belrivia.activity.MapApps;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UtilTool {
	/**
	 * Selects how storeInfoToShare and getInfoFromShare encode the value: a plain string, a list
	 * of maps, or a list of ItemBean.
	 */
	public static final int TYPE_STRING = 0;
	public static final int TYPE_LISTMAP= 1;
	public static final int TYPE_LISTITEM= 2;
	 /**
	  * Treats the short span as flat. It converts both points to radians, scales the longitude gap
	  * by the cosine of the first latitude and the latitude gap by DEF_R, and takes the
	  * hypotenuse, so the result is in DEF_R's units. Each argument must be "longitude,latitude",
	  * and a missing or non-numeric part throws. From 116.267317,39.912475 to
	  * 116.267308,39.912526: dy ≈ 6370693.5 × 8.90e-7 ≈ 5.67, dx ≈ 6370693.5 × cos(39.91°) ×
	  * 1.57e-7 ≈ 0.77, distance ≈ 5.72.
	  */
	 public double GetShortDistance(String point1,String point2)
	    {
		 	String[] u = getPoint(point1);
		 	String[] u2 = getPoint(point2);
		 	double lon1 = Double.parseDouble(u[0]);
		 	double lat1 = Double.parseDouble(u[1]);
		 	double lon2 = Double.parseDouble(u2[0]);
		 	double lat2 = Double.parseDouble(u2[1]);
	        double ew1, ns1, ew2, ns2;  
	        double dx, dy, dew;   
	        double distance;   	        
	        // 角度转换为弧度   
	        ew1 = lon1 * DEF_PI180;  
	        ns1 = lat1 * DEF_PI180;  
	        ew2 = lon2 * DEF_PI180;  
	        ns2 = lat2 * DEF_PI180;  
	        // 经度差   
	        dew = ew1 - ew2;  
	        // 若跨东经180.   
	        if (dew > DEF_PI)  
	            dew = DEF_2PI - dew;  
	        else if (dew < -DEF_PI)  
	            dew = DEF_2PI + dew;  
	        dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度                                      
	        dy = DEF_R * (ns1 - ns2); // 南北方向长度          
	        // 勾股定理求斜边长   
	        distance = Math.sqrt(dx * dx + dy * dy);   
	        return distance;
	    }  
	 
	 // 以逗号分隔经纬度
	 public String[] getPoint(String u){
		 String[] po = u.split(",");
		 return po;
	 }
	 
	 /**
	  * Joins each pair as "x,y", so x must be the longitude and y the latitude.
	  */
	 public double getDistanceFormTwoPoint(double point_x1,double point_y1, double point_x2,double point_y2){
		 return  GetShortDistance(point_x1+","+point_y1,point_x2+","+point_y2);
	 }
	 /**
	  * Point holds ints, so this overload drops any fraction of a degree before measuring.
	  */
	 public double getDistanceFormTwoPoint(Point ponit1 ,Point point2){
		 return  GetShortDistance(ponit1.x+","+ponit1.y,point2.x+","+point2.y);
	 }
	 public static void main(String[] args) {
		   new UtilTool().getDistanceFormTwoPoint(116.267317,39.912475,116.267308,39.912526);
	 }
	 
	 
	 /**
	  * With this radius in DEF_R the distance comes out in metres.
	  */
	 static final double DEF_PI180 = 0.01745329252; // PI/180.0   
    static final double DEF_R =6370693.5; // 地球半径   
    static final double DEF_2PI= 6.28318530712; // 2*PI   
    static final double DEF_PI = 3.14159265359; // PI   
	
	 /**
	  * 关闭虚拟键盘
	  */
	public static void hiddeSoftInput(Context context,View v){
		// Uses the view's window token, so v must be attached to a window for the keyboard to
		// close.
		InputMethodManager imm1 = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);  
	}
	/**
	 * Writes to the "Static" preferences file; read back with getString and delete with
	 * removeString.
	 */
	public static void storeString(Context context,String shareKeyName,String str){
		storeInfoToShare(context, "Static",shareKeyName,TYPE_STRING,str);
	}
	/**
	 * Writes to the file named by MapApps.user_info_sj, read back with getUserStr.
	 */
	public static  void storeUser(Context context,String shareKeyName,String str){
		storeInfoToShare(context, MapApps.user_info_sj,shareKeyName,TYPE_STRING,str);
	}

	/**
	 * 计算出每个条目或图层经过分号分隔，设置属性之间的分隔是逗号，每个属性，属性值之间是冒号
	 * 
	 * eg： id:110,name:xx;id:120,name:kk
	 * @param context
	 * @param shareName
	 * @param shareKeyName
	 * @param type
	 * @param collectionInfo
	 */
	public static void storeInfoToShare(Context context,String shareName,String shareKeyName,int type,Object collectionInfo){
		SharedPreferences share = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		//获取到的信息
		String storeInfo = "";
		switch (type) {
		//从MAP中提取属性值
		case TYPE_LISTMAP:
			// Every map value is cast to String, so a non-String value throws ClassCastException.
			// An empty map can make the substring call receive -1 and throw.
			List<Map<String,Object>> listMap = (List<Map<String,Object>>)collectionInfo;
			for(int i = 0; i < listMap.size(); i++){
				Map<String,Object> map = listMap.get(i);
				Iterator<String> iterator = map.keySet().iterator();
				while(iterator.hasNext()){
					String key = iterator.next();
					String value = (String) map.get(key);
					storeInfo += key+":"+value+",";
				}
				// Drops the map's trailing comma before closing the entry with ';'. For
				// [{id:110},{id:120}] the string grows "id:110," → "id:110;" → "id:110;id:120;",
				// and the final trim gives "id:110;id:120".
				storeInfo = storeInfo.substring(0,storeInfo.length()-1);
				storeInfo += ";";
			}
			if(storeInfo.length()>0){
				storeInfo = storeInfo.substring(0,storeInfo.length()-1);
			}
			editor.putString(shareKeyName, storeInfo).commit();
			break;
		case TYPE_LISTITEM:
			//利用反射从ItemBean中提取属性值
			List<ItemBean> listItemBean = (List<ItemBean>)collectionInfo;
			for(int ii = 0; ii < listItemBean.size(); ii++){
				// getDeclaredMethods lists only methods declared on the bean's own class, in no
				// fixed order. Each String-returning one is invoked with no arguments; one that
				// needs arguments fails and is skipped by the empty catch.
				Method[] mehtods = listItemBean.get(ii).getClass().getDeclaredMethods();
				for(int i = 0; i < mehtods.length; i++){
					Class<?> returnType = mehtods[i].getReturnType();
					String methodName = mehtods[i].getName();
					
					if("java.lang.String".equals(returnType.getName())){
						String value;
						try {
							value = (String) mehtods[i].invoke(listItemBean.get(ii));
							if(null!=value&&!"null".equals(value)){
								// The key replaces the first three letters with "set", so getName
								// becomes setName, which getInfoFromShare later calls with the
								// stored value; null and the text "null" are left out.
								storeInfo += "set"+methodName.substring(3)+":"+value+",";//set方法和get方法配套
							}
						} catch (Exception e) {}
					}
				}
				if(storeInfo.length()>0){
					storeInfo = storeInfo.substring(0,storeInfo.length()-1);
				}
				storeInfo += ";";
			}
			if(storeInfo.length()>0){
				storeInfo = storeInfo.substring(0,storeInfo.length()-1);
			}
			editor.putString(shareKeyName, storeInfo).commit();
			break;
		case TYPE_STRING:
			String collectionInfo1 = (String)collectionInfo;
			editor.putString(shareKeyName, collectionInfo1).commit();
			break;
		default:
			
			break;
		}
		
	}
	/**
	 * Only TYPE_STRING removes anything; other types leave the file untouched.
	 */
	private static void removeInfoToShare(Context context,String shareName,
			String shareKeyName,int type){
		SharedPreferences share = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		switch (type) {
		case TYPE_STRING:
			editor.remove(shareKeyName).commit();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 从设置的共享文件中返回当前属性对应存储的值
	 * 
	 * 当type=TYPE_STRING时,返回String;
	* 当type=TYPE_LISTMAP时,返回List<Map<String,Object>>;
	 * @param context
	 * @param shareName
	 * @param shareKeyName
	 * @param type
	 * @return
	 */
	public static Object getInfoFromShare(Context context,String shareName,String shareKeyName,int type){
		SharedPreferences share = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		String string = share.getString(shareKeyName, "");
		Object returnObject = string;
		//能把最后面的空字符串分隔出来
		String[] collectionInfoStr = string.split(";",-1);
		
		switch (type) {
		//解析为MAP列表
		case TYPE_LISTMAP:
			List<Map<String,Object>> listMap = new ArrayList<Map<String,Object>>();
			//每个map遍历
			for(int i = 0; i < collectionInfoStr.length; i++ ){
				// Empty segments, such as the single one produced by a missing key, are skipped,
				// so an unset key yields an empty list.
				if(collectionInfoStr[i].length()==0) continue;
				String[] mapInfo = collectionInfoStr[i].split(",",-1);
				Map<String,Object> map = new HashMap<String, Object>();
				//每个属性分割
				for(int j = 0; j < mapInfo.length; j++){
					// Each field must contain ':', otherwise index 1 is out of range and the call
					// throws; values come back as Strings.
					map.put(mapInfo[j].split(":",-1)[0], mapInfo[j].split(":",-1)[1]);
				}
				listMap.add(map);	
			}
			returnObject = listMap;
			break;
			//通过反射设置到ItemBean中
		case TYPE_LISTITEM:
			List<ItemBean> listItemBean = new ArrayList<ItemBean>();
			
			// A new bean is created for each entry.
			for(int i = 0; i < collectionInfoStr.length; i++ ){
				ItemBean itemBean = new ItemBean();
				try {
					// Unlike the map branch, empty segments are not skipped, so an empty stored
					// string still adds one bean with default values. A failing setter lookup or
					// call stops filling that bean, but the bean stays in the list.
					String[] strs = collectionInfoStr[i].split(",");
					for(int j = 0 ; j < strs.length; j++){
						Method method = itemBean.getClass().getMethod(strs[j].split(":",-1)[0], String.class);
						method.invoke(itemBean, strs[j].split(":",-1)[1]);
					}
				}catch (Exception e) {
				}
				listItemBean.add(itemBean);
			}
			returnObject = listItemBean;
			break;
		
		//本地数据
		case TYPE_STRING:
			
			break;
		default:
			returnObject = null;
			break;
		}
		return returnObject;
	}
	/**
	 * The cast is to the TYPE_STRING result, which is never null because the default read is "".
	 */
	public static String getString(Context context,String shareKeyName){
		return (String) getInfoFromShare(context, "Static", shareKeyName, TYPE_STRING);
	}
	public static String getUserStr(Context context,String shareKeyName){
		return (String) getInfoFromShare(context, MapApps.user_info_sj, shareKeyName, TYPE_STRING);
	}
	public static void removeString(Context context,String shareKeyName){
		removeInfoToShare(context, "Static", shareKeyName, TYPE_STRING);
	}

	/**
	 * 打开拨号界面
	 */
	public static void callTel(Context context,String telnumber,String str){
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telnumber));
		context.startActivity(intent);
	}
	 
	
	/**
	 * Builds a payment order as key="value" pairs joined by '&'. Only the trade number varies, and
	 * it is inserted without escaping, so it must not contain '"' or '&'. The two URLs are
	 * URL-encoded.
	 */
	public static String getNewOrderInfo(String getOutTradeNo) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(getOutTradeNo);
		sb.append("\"&subject=\"");
		sb.append("肯德基");
		sb.append("\"&body=\"");
		sb.append("超级巨无霸：1个，欢乐全家桶：1个");
		sb.append("\"&total_fee=\"");
		sb.append("0.01");
		sb.append("\"&notify_url=\"");
		sb.append(URLEncoder.encode("http://notify.example/index.jsp"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");
		return sb.toString();
	}
	
	/**
	 * Returns the sign_type pair in the same key="value" form as getNewOrderInfo.
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Shared by initGPS and its location callback, so the callback can dismiss the dialog that
	 * initGPS showed.
	 */
	private static  ProgressDialog pDialog;
	/**
	 * 获取 ProgressDialog
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		// Returns a new dialog on each call without showing it; the back key or a tap outside
		// cancels it.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(MapApps.ProjectCname);
		pd.setMessage("正在定位，请稍候...");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);

		return pd;
	}
	/**
	 * 初始化 GPS服务
	 * @param isShowDialogAll 是否多次显示对话框   twice是,default 否
	 * @param context
	 */
	public static void initGPS(String isShowDialogAll,Context context,Application application) {
		
		// pDialog is never reset to null here, so only the first "twice" call creates and shows a
		// dialog; later calls find the existing one and do not show it again.
		if ("twice".equals(isShowDialogAll)&&pDialog==null) {// 为twice且尚未创建时才显示等待条
		
			pDialog = UtilTool.getProgressDialog(context);
			pDialog.show();
		}
		BaiduServiceUtil baiduServiceUtil = new BaiduServiceUtil(context,application) {

			@Override
			public void doOther_alreadyPoint(BDLocation location) {
				// Dismisses the shared dialog once the service reports a location. The checks
				// cover the cases where no dialog was created or it was already cancelled.
				if (pDialog != null && pDialog.isShowing())// 定位完成后关闭等待条
					pDialog.dismiss();
			}
		};
		baiduServiceUtil.startBaiduService();
	}
}
