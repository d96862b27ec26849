/*
 * Loads the local database's districts, hotspot sites and service categories into ordered
 * in-memory menus for one city. initStoreData and initCategoryData run their queries through
 * SouBaoDBManager.getAreaInfos and fill the LinkedHashMaps in query order. They then call
 * initHotSiteList or initCategoryTableData to pick short "hot" lists from the same data. Getters
 * return the live internal collections. siteMenuMap, categoryMenuMap, the OP_ID maps and the hot
 * lists stay null until the matching init method runs. detailMenuMap is filled by both loaders and
 * maps each site or subcategory name to its parent name.
 */
package com.gs.util;

import android.content.Context;

import com.belrivia.activity.MapApps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisitSQL implements Serializable{


	private static final long serialVersionUID = 1L;
	
	/**
	 * Letter index: each site name sits under the first character of its V_LETTER value, and
	 * initStoreData recreates the lists for 'A' to 'Z'.
	 */
	private HashMap<Character, ArrayList<String>> hm = new HashMap<Character, ArrayList<String>>();
	/**
	 * District name → (site name → site id), with a "全部"+district entry mapped to -1 placed first.
	 */
	private LinkedHashMap<String,LinkedHashMap<String,Integer>> siteData = new LinkedHashMap<String,LinkedHashMap<String,Integer>>();
	/**
	 * Main category name → (subcategory name → id), led by a "全部"+category entry with id 0 when
	 * the category has an OP_ID.
	 */
	private LinkedHashMap<String,LinkedHashMap<String,Integer>> categoryData = new LinkedHashMap<String,LinkedHashMap<String,Integer>>();
	private Map<String,Integer> siteMenuMap;
	private Map<String,String> detailMenuMap = new HashMap<String, String>();
	private Map<String,Integer> categoryMenuMap;
	/**
	 * Subcategory name → its OP_ID text; the "全部" entries map to null.
	 */
	private Map<String,String> categoryOP_IDMap;
	private Map<String,String> categoryMenuOP_IDMap;//以主项为key，包含OP_ID的值
	private ArrayList<String> hotSiteList;
	private ArrayList<String> hotCategoryList;
	private String shiID; // 城市ID
	
	public String getShiID() {
		return shiID;
	}

	public Map<String, String> getCategoryOP_IDMap() {
		return categoryOP_IDMap;
	}
	public Map<String, String> getCategoryMenuOP_IDMap() {
		return categoryMenuOP_IDMap;
	}

	public HashMap<Character, ArrayList<String>> getHm() {
		return hm;
	}

	public LinkedHashMap<String, LinkedHashMap<String, Integer>> getSiteData() {
		return siteData;
	}

	public LinkedHashMap<String, LinkedHashMap<String, Integer>> getCategoryData() {
		return categoryData;
	}

	public Map<String, Integer> getSiteMenuMap() {
		return siteMenuMap;
	}

	public Map<String, Integer> getCategoryMenuMap() {
		return categoryMenuMap;
	}

	public Map<String, String> getDetailMenuMap() {
		return detailMenuMap;
	}

	public ArrayList<String> getHotSiteList() {
		return hotSiteList;
	}

	public ArrayList<String> getHotCategoryList() {
		return hotCategoryList;
	}

	/**
	 * Flat lists of every site and category name; the loaders append to them and nothing here
	 * clears them, so repeated loads append again.
	 */
	private ArrayList<String> allSiteList = new ArrayList<String>();
	private ArrayList<String> allCategoryList = new ArrayList<String>();
	
	/**
	 * Picks up to nine hot category names. With fewer than nine categories and at most nine names
	 * in total, hotCategoryList becomes the allCategoryList object itself rather than a copy. With
	 * nine or more categories it takes index 1 of each of the first nine, normally the first
	 * subcategory after "全部X".
	 */
	public void initCategoryTableData(){
		hotCategoryList = new ArrayList<String>();
		if(categoryData.keySet().size()<9&&allCategoryList.size()<=9){
			hotCategoryList = allCategoryList;
		}else if(categoryData.keySet().size()<9&&allCategoryList.size()>9){
			// The loop takes the second entry of each category. The first entry may be the "全部"
			// entry added in initCategoryData. A category with fewer than two entries is skipped.
			for(int i=0;i<categoryData.keySet().size();i++){
				String cateName = changeSetToList(categoryData.keySet()).get(i);
				LinkedHashMap<String, Integer> detailCate = categoryData.get(cateName);
				if(detailCate.size()>1){
					String detailName = changeSetToList(detailCate.keySet()).get(1);
					hotCategoryList.add(detailName);
				}
			}
		}else{
			for(int i=0;i<9;i++){
				String cateName = changeSetToList(categoryData.keySet()).get(i);
				LinkedHashMap<String, Integer> detailCate = categoryData.get(cateName);
				if(detailCate.size()>1){
					String detailName = changeSetToList(detailCate.keySet()).get(1);
					hotCategoryList.add(detailName);
				}
			}
		}
	}
	/**
	 * Picks up to nineteen hot site names; at most nineteen sites in total makes hotSiteList the
	 * allSiteList object itself. With fewer than nineteen districts, index i reads district i%9
	 * and entry i/9. For twelve districts, i=0..8 take entry 0 of districts 0–8, and i=9..11 take
	 * entry 1 of districts 0–2.
	 */
	public void initHotSiteList(){
		hotSiteList = new ArrayList<String>();
		if(allSiteList.size()<=19){
			hotSiteList = allSiteList;
		}else if(siteData.keySet().size()<19){
			for(int i=0;i<siteData.keySet().size();i++){
				String xianName = changeSetToList(siteData.keySet()).get(i%9);
				LinkedHashMap<String, Integer> detailSite = siteData.get(xianName);
				String detailName = changeSetToList(detailSite.keySet()).get(i/9);
				if("全部商区".equals(detailName)){
					hotSiteList.add(detailName);
				}else{
					// Entry 0 is "全部"+district, so removing "全部" leaves the district name; the
					// "全部商区" label is kept whole.
					hotSiteList.add(detailName.replaceAll("全部", ""));
				}
			}
		}else{
			for(int i=0;i<19;i++){
				String xianName = changeSetToList(siteData.keySet()).get(i);
				LinkedHashMap<String, Integer> detailSite = siteData.get(xianName);
				String detailName = changeSetToList(detailSite.keySet()).get(0);
				if("全部商区".equals(detailName)){
					hotSiteList.add(detailName);
				}else{
					hotSiteList.add(detailName.replaceAll("全部", ""));
				}
			}
		}
		
	}
	
	/**
	 * Clears siteData and recreates the letter lists and siteMenuMap, but detailMenuMap and
	 * allSiteList keep earlier entries.
	 */
	public void initStoreData(String shiID, Context context) {
		this.shiID = shiID;
		siteData.clear();
		hm.put('A', new ArrayList<String>());
		hm.put('B', new ArrayList<String>());
		hm.put('C', new ArrayList<String>());
		hm.put('D', new ArrayList<String>());
		hm.put('E', new ArrayList<String>());
		hm.put('F', new ArrayList<String>());
		hm.put('G', new ArrayList<String>());
		hm.put('H', new ArrayList<String>());
		hm.put('I', new ArrayList<String>());
		hm.put('J', new ArrayList<String>());
		hm.put('K', new ArrayList<String>());
		hm.put('L', new ArrayList<String>());
		hm.put('M', new ArrayList<String>());
		hm.put('N', new ArrayList<String>());
		hm.put('O', new ArrayList<String>());
		hm.put('P', new ArrayList<String>());
		hm.put('Q', new ArrayList<String>());
		hm.put('R', new ArrayList<String>());
		hm.put('S', new ArrayList<String>());
		hm.put('T', new ArrayList<String>());
		hm.put('U', new ArrayList<String>());
		hm.put('V', new ArrayList<String>());
		hm.put('W', new ArrayList<String>());
		hm.put('X', new ArrayList<String>());
		hm.put('Y', new ArrayList<String>());
		hm.put('Z', new ArrayList<String>());

		siteMenuMap = new HashMap<String, Integer>();
		// With no city id, falls back to the row for 北京; if several rows match, the last one's id
		// wins.
		if(shiID == null || shiID.equals("")){
			List<Map<String,Object>> data1 = SouBaoDBManager.getAreaInfos(context, "select N_SHIID from INI_SHI where V_SHINAME = '北京' order by N_ORDER asc");
			for(Map<String,Object> map : data1){
				shiID = String.valueOf(map.get("N_SHIID")).trim();
			}
			this.shiID = shiID;
		}
		List<Map<String,Object>> data2 = SouBaoDBManager.getAreaInfos(context, "Select"
				+ "  V_XIANNAME,N_XIANID From INI_XIAN " + "where N_SHIID = "
				+ shiID.trim() + " order by N_ORDER asc");
		for (Map<String, Object> map : data2) {
			LinkedHashMap<String, Integer> detailData = new LinkedHashMap<String,Integer>();
			int xianID = Integer.valueOf(String.valueOf(map.get("N_XIANID"))
					.trim());
			String xianName = String.valueOf(map.get("V_XIANNAME")).trim();
			siteMenuMap.put(xianName, xianID);
			List<Map<String, Object>> data3 = SouBaoDBManager.getAreaInfos(context, "Select"
					+ " V_REDIANNAME,N_REDIANID,V_LETTER From INI_REDIAN"
					+ " where N_XIANID = " + xianID
					+ " order by N_ORDER asc");
			// A district with no sites still goes into siteMenuMap but gets no siteData entry.
			if (data3 == null || data3.size() == 0)continue;
			detailData.put("全部"+xianName, -1);
			for (Map<String, Object> map1 : data3) {
				String siteName = String.valueOf(map1.get("V_REDIANNAME"))
						.trim();

				int siteID = Integer.valueOf(String
						.valueOf(map1.get("N_REDIANID")).trim());
				// The first character of V_LETTER must be an uppercase A–Z key of hm; any other
				// character makes hm.get return null and the add throws.
				Character letter = String.valueOf(map1.get("V_LETTER")).charAt(0);
				detailData.put(siteName, siteID);
				hm.get(letter).add(siteName);
				detailMenuMap.put(siteName, xianName);
				allSiteList.add(siteName);
			}
			siteData.put(xianName, detailData);
		}
		initHotSiteList();
	}

	/**
	 * Recreates categoryMenuMap and both OP_ID maps, but not categoryData, detailMenuMap or
	 * allCategoryList, which keep earlier entries. Main and sub rows are read only when N_VALID is
	 * '1' and OP_ID equals MapApps.OP_ID_value_1.
	 */
	public void initCategoryData(Context context) {
		categoryMenuMap = new HashMap<String, Integer>();
		categoryOP_IDMap = new HashMap<String, String>();
		categoryMenuOP_IDMap = new HashMap<String, String>();
		List<Map<String,Object>> data1 = SouBaoDBManager.getAreaInfos(context,"Select N_MAINID,OP_ID,V_MAINNAME From INI_TYPE_MAIN " + " where N_VALID ='1' and OP_ID = "+MapApps.OP_ID_value_1+" order by N_ORDER asc");
		for (Map<String, Object> map1 : data1) {
			String categoryName = String.valueOf(map1.get("V_MAINNAME")).trim();
			int categoryID = Integer.valueOf(String.valueOf(map1.get("N_MAINID")).trim());
			categoryMenuMap.put(categoryName, categoryID);
			categoryMenuOP_IDMap.put(categoryName, String.valueOf(map1.get("OP_ID")).trim());
			List<Map<String, Object>> data2 = SouBaoDBManager.getAreaInfos(context,
					"Select N_SUBID,V_SUBNAME,OP_ID From INI_TYPE_SUB"
							+ " where N_MAINID=" + categoryID +" and OP_ID = "+MapApps.OP_ID_value_1+" and N_VALID ='1' order by N_ORDER asc");
			LinkedHashMap<String, Integer> detailData = new LinkedHashMap<String, Integer>();
			// The "全部" entry is added only when the main row's OP_ID is present and is neither ""
			// nor "null"; initCategoryTableData relies on it being first when it reads index 1.
			if(map1.get("OP_ID") != null && !"".equals(map1.get("OP_ID")) && !"null".equals(map1.get("OP_ID"))){
				detailData.put("全部" + categoryName, 0);
				detailMenuMap.put("全部" + categoryName, categoryName);
				categoryOP_IDMap.put("全部" + categoryName, null);
				allCategoryList.add("全部" + categoryName);
			}
			for (Map<String, Object> map2 : data2) {
				detailData.put(String.valueOf(map2.get("V_SUBNAME")).trim(),
						Integer.valueOf(String.valueOf(map2.get("N_SUBID")).trim()));
				detailMenuMap.put(String.valueOf(map2.get("V_SUBNAME")).trim(),categoryName);
				categoryOP_IDMap.put(String.valueOf(map2.get("V_SUBNAME")).trim(),String.valueOf(map2.get("OP_ID")).trim());
				allCategoryList.add(String.valueOf(map2.get("V_SUBNAME")).trim());
			}
			categoryData.put(categoryName, detailData);
		}
		initCategoryTableData();
	}

	public  static List<Map<String,Object>>  getSmallId(Context context, String subName) {
		// 转义单引号，避免拼接进SQL字面量时被截断
		String escapedName = subName == null ? null : subName.replace("'", "''");
		// Matches the name anywhere inside V_SUBNAME, and the results follow N_ORDER.
		List<Map<String,Object>> data1 = SouBaoDBManager.getAreaInfos(context,"Select N_SUBID From INI_TYPE_SUB " + " where N_VALID ='1' and V_SUBNAME like '%"+escapedName+"%' order by N_ORDER asc");
		return data1;
	}

	/**
	 * Copies in the set's iteration order, which for LinkedHashMap keys is insertion order, so
	 * index i matches the i-th row loaded.
	 */
	public static ArrayList<String> changeSetToList(Set<String> set) {
		ArrayList<String> aList = new ArrayList<String>();
		for (String s : set) {
			aList.add(s);
		}
		return aList;
	}
}
