/*
 * Holds two app-wide static image maps; imageCache wraps each Bitmap in a SoftReference so the
 * garbage collector can reclaim it under memory pressure.
 */
package com.gs.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一的，用于我们自己定义的类，存储变量的地方
 */
   public class Variable{ 
	   
    	  public static Map<String,Object> imageMap=new HashMap<String,Object>();
    	  
    	  public  static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
}
