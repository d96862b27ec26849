/*
 * Two integer codes choose what AsyTask builds and come back as the handler message code; the
 * strings are map keys, three of which AsyTask uses for its results.
 */
package com.gs.AsyncTask;

public class AsyConstant {
	// 设置从服务器中返回map界面具体的地址
		public static final int MAINMAP_GETSJDDXX = 10010;
		public static final int MAPLABEL_GETDATALIST = 10011;

		public static final String LATLNG="latlng";
		public static final String DDID="ddid";
		public static final String OVERLAYOPTIONS="overlayoptions";
		public static final String Z_INDEX="Zindex";
		public static final String INDEX="index";
		public static final String MAPSTATUSUPDATE="msu";
}
