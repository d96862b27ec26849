/*
 * Reformats date and time strings by zero-padding single-digit fields, and splits comma-separated
 * field strings into trimmed arrays.
 */
package com.gs.util;

public class DateFormateUtil {
	/**
	* @param date  待处理的日期
	* @param type  日期的格式（0为年月日时分秒，1为年月日，2为时分秒）
	*/
	public static String getDateShowStr(String date,int type){
		String newDate="";
		String[] YMDs;
		String[] HMSs;
		switch (type) {
		case 0:
			YMDs = date.split(" ")[0].split("-");
			HMSs = date.split(" ")[1].split(":");
			for (int i = 0; i < YMDs.length; i++) {
				if (Integer.parseInt(YMDs[i])<10 && YMDs[i].length()<2) {
					newDate=newDate+"0" +YMDs[i]+ "-";
				}else {
					newDate=newDate+ YMDs[i]+ "-";
				}
			}
			//截取最后一个字符'-'
			newDate=newDate.substring(0, newDate.length()-1);
			newDate=newDate + " ";
			
			for (int i = 0; i < HMSs.length; i++) {
				if (Integer.parseInt(HMSs[i])<10 && HMSs[i].length()<2) {
					newDate=newDate+"0" +HMSs[i]+ ":";
				}else {
					newDate=newDate+ HMSs[i]+ ":";
				}
			}
			//截取最后一个字符':'
			newDate=newDate.substring(0, newDate.length()-1);
			break;
		case 1:
			YMDs = date.split("-");
			for (int i = 0; i < YMDs.length; i++) {
				if (Integer.parseInt(YMDs[i])<10 && YMDs[i].length()<2) {
					newDate=newDate+"0" +YMDs[i]+ "-";
				}else {
					newDate=newDate+ YMDs[i]+ "-";
				}
			}
			//截取最后一个字符'-'
			newDate=newDate.substring(0, newDate.length()-1);
			break;
		case 2:
			HMSs = date.split(":");
			for (int i = 0; i < HMSs.length; i++) {
				if (Integer.parseInt(HMSs[i])<10 && HMSs[i].length()<2) {
					newDate=newDate+"0" +HMSs[i]+ ":";
				}else {
					newDate=newDate+ HMSs[i]+ ":";
				}
			}
			//截取最后一个字符':'
			newDate=newDate.substring(0, newDate.length()-1);
			break;
		}
		return newDate;
	}
	
	/**
	 * 去掉首字符后按逗号拆分TBL_YDXSJL字段值，返回String数组
	 * 
	 * @param TBL_YDXSJL
	 */
	public static String[] getTBL_YDXSJL(String TBL_YDXSJL) {
		String[] p = TBL_YDXSJL.substring(1).split(",");
		for (int i = 0; i < p.length; i++) {
			p[i] = p[i].trim(); 
			System.out.println("~~" + p[i]);
		}
		return p;
	}

	/*
	 * 该表中数据 value(文件名,原值,移动值,图幅号,地籍号,权利编号,权利人,4,2w)
	 */
	public static String[] getValues(String Values) {
		//舍去 (特征点数=1 。。。。。)
		String r = Values.substring(10);
		String[] p = (
				/**  r = (1,2,3,'1'1','2'3,' 3, 太阳'。。') */ 
				r.substring(1).substring(0, r.substring(1).length() - 2)).split(",");
		
		String[] newStr = new String[p.length];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < p.length; i++) {
			if(p[i].indexOf("'")!=-1){
				p[i] = p[i].replace("'", "").trim(); 
			}
			newStr[i]= p[i];
			sb.append(p[i]);
		}
		String j = sb.toString().substring(1);
		(j.substring(0, j.length() - 2)).split("''");
		return newStr;

	}

	/** The current date and time as yyyy-MM-dd HH:mm:ss (the lists' "last refreshed" time). */
	public static String getCurrentDateEN() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
