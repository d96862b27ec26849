/*
 * Holds shared constants only: shared-preference keys, intent and broadcast keys and flags, fixed
 * paths, image sizes, permission codes and activity result codes, read by other classes of the
 * app.
 */
package com.gs.util;

import com.belrivia.activity.MapApps;

public class StrUtils
{
	/**
	 * FIRST to FORTH select connection targets as their trailing comments say; FIVE to EIGHT and
	 * ZERO are named numbers whose values match their names.
	 */
	public static final int FIRST = 1; // 移动
	public static final int SECOND = 2;// 电信
	public static final int THIRD = 3;// 移动主备
	public static final int FORTH = 4;// 电信备
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final int ZERO = 0;

	/**
	 * Shares the value 0 with ZERO, so the two compare equal wherever both are used as codes.
	 */
	public static final int CMD_STOP_SERVICE = 0;

	/**
	 * Copied from MapApps.IP_Info when this class is initialised, so later assignments to that
	 * field are not seen here.
	 */
	public static final String SHARE_ip_info = MapApps.IP_Info;
	public static final String CONN_PARAM = "connParam";

	public static final String SHARE_X = "longitude";
	public static final String SHARE_Y = "latitude";

	public static final String isNetConnect = "isNetConnect";

	/**
	 * SD_ERROR is a full path, while SD_VOICE begins and ends with a slash and carries no root of
	 * its own.
	 */
	public static final String SD_ERROR = "/sdcard/gskj/Log/";
	public static final String SD_VOICE = "/gskj/voice/";

	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_REALNAME = "USER_REALNAME";//姓名
	public static final String USER_DEPTNAME = "USER_DEPTNAME";//部门名称
	public static final String USER_SJOPID = "USER_SJOPID"; // 上级图斑
	public static final String USER_SJQYID = "USER_SJQYID"; // 上级区域
	public static final String USER_SJSHZT = "USER_SJSHZT"; // 上级审核状态
	public static final String USER_LSSJ = "USER_LSSJ"; // 用户老时间
	public static final String N_ROLEID = "N_ROLEID"; // 角色ID

	// 我的图层数据
	public static final String data_Name = "name";
	public static final String data_TL = "TL_XML";
	public static final String data_State = "state";

	public static final String data_LOCAL = "TL_LOCAL"; // 本地查询的地址~
	public static final String LOCAL_Name = "LOCAL_Name"; // 本地资源XML的名称----
															// ANDROID模版的XML
	public static final String LOCAL_Name_File = "LOCAL_Name_file"; //----- 本地资源XML的名称----APP界面XML文件夹
	public static final String Local_List_Img = "Local_List_Img"; // XML的template
	public static final String Local_Xml_Img = "Local_Xml_Img"; // template

	public static final int ID_IMG_UPDATE = 199; // 本地修改的数据在地图显示的标识符
	public static final int MAP_CHECKED = 110000;
	public static final String data_FNAME = "FNAME"; // 图斑上的名称
	public static final String data_FNAME_FID = "FNAME_FID"; // 图片
	public static final String data_FNAME_PICNAME = "FNAME_PICNAME"; // 图片
	public static final String data_FNAME0 = "FNAME0";

	public static final String FUBIAO = "FUBIAO";
	public static final String MEDIA = "MEDIA";
	public static final String DATE = "DATE"; // 时间
	public static final String DEPT_ID = "DEPT_ID"; // 部门
	// 图片数据
	public static final String PICTURE = "PICTURE";
	/**
	 * TableVersionUtil.list2xml appends an index to PICNAME, giving element names PICNAME0,
	 * PICNAME1 and so on.
	 */
	public static final String PICNAME = "PICNAME";
	public static final int PIC_COUNT = 8;

	// 报表分析添加考勤的值
	public static final String JC_VALUE = "value";
	public static final String JC_ENAME = "ename";

	// 2:图片适配的文件大小
	public static final int image_size_2 = 150;
	public static final int image_size_2_h = 70;

	// 3:图片适配的文件大小
	public static final int image_size_3 = 150;
	public static final int image_size_3_h = 90;

	// 广播信息传递，删除，修改等操作
	public static final String DELETE = "delete";
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String BIAO_ZHI = "====";
	public static final String SQLENTENCE = "sqlsentence";
	/**
	 * These values are Chinese display texts rather than short keys.
	 */
	public static final String RECORD_startPoint = "点击记录起始点";
	public static final String RECORD_endPoint = "点击记录终止点";
	public static final String UPLOADING_PICTURE = "上传图片";
	public static final String UPLOADING_MEDIA = "上传视频";
	public static final String gprs = "网络已经连接-gprs";
	public static final String wifi = "网络已经连接-wifi";
	public static final String MORE_IMG = "图片：查看更多图片";

	public static final String FLAG_BROADCAST = "FLAG_BROADCAST";
	public static final String FLAG_FINISH = "ACTIVITY_FINISH";
	public static final String FU_FLAG = "FUBIAO_FLAG";

	public static final String NO_FU_FLAG = "NO_FUBIAO_FLAG";

	public static final String FLAG_IMAGE_INSERT = "FLAG_IMAGE_INSERT";
	public static final String FLAG_IMAGE_UPDATE = "FLAG_IMAGE_UPDATE";

	public static final String TOP_TITLE = "TOP_TITLE";

	// ---------权限编码
    public static final String POWER_lOWER = "0";
    /**
     * Permission codes are the strings "0" and "1", so they are compared as text with equals, not
     * as numbers.
     */
    public static final String POWER_HIGH = "1";

	/**
	 * The literal text "sysdate", not a date value.
	 */
	public static final String SERVICE_TIME = "sysdate";

	/**
	 * Both result codes are 150001, so a result handler cannot tell a send result from a receive
	 * result by code alone.
	 */
	public static final int RESULT_LOCAL_IMAGE_SEND = 150001;
	public static final int RESULT_LOCAL_IMAGE_RECEIVE = 150001;

	public static final int COUNT = 15;
	public static final String NUMERIC = "NUMBER";

	public static final String TBL_NAME_BSTYPE = "BSTYPE_NAME";
	public static final int Alpha = 100;
	
}
