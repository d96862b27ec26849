/*
 * Static helpers that turn a table's field-metadata rows into ItemBean lists, optionally merged
 * with the values of one record. Each row is a map with keys such as SEQID, ENAME, CNAME and
 * DATATYPE. SEQID "1" marks the key field, and PICTURE fields are placed after all others. SEQID
 * and ISDOWNLIST are compared with the String "1", so numeric values never match. A row missing a
 * required key throws NullPointerException, and a non-numeric DATALENGTH or FIELD_ID throws
 * NumberFormatException. No state is shared between calls.
 */
package com.belrivia.activity;

import android.util.Log;

import com.gs.model.ItemBean;
import com.gs.util.ProgressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 标题:  DealData.java
 * </p>
 * <p>
 * 描述:数据分离
 * </p>
 *
 */
public class DealData {
	
	 /**
	 * 
	 * 方法描述：对字段信息解析，图片字段排在最后
	 * @param tableinfo
	 *            数据表的字字段信息
	 * @return 字段信息集合
	 */
	public static ArrayList<ItemBean> getData(List<Map<String, Object>> tableinfo) {
		ArrayList<ItemBean> itembeanlist;
		itembeanlist = new ArrayList<ItemBean>();
		ArrayList<ItemBean> list_image = new ArrayList<ItemBean>();
		ItemBean itemBean = null;
		// Set only once the key row is reached, so beans built before it carry a null tbl_id.
		String idName=null;
		//循环每一个字段
		for (int j=0;j<tableinfo.size();j++) {
			Map<String, Object> table= tableinfo.get(j);
			Object field_Seqid=table.get("SEQID");
			// The key field is taken only when it is not a drop-down field. Its row never becomes
			// a bean unless it is a PICTURE.
			if (field_Seqid.equals("1")&&(table.get("ISDOWNLIST").equals("0"))) {
				idName=table.get("ENAME").toString();
				Log.e("该表主键", table.get("ENAME").toString()+table.get("CNAME").toString());
			}
			// Example: rows ID(SEQID 1), NAME(2, TEXT), PHOTO(3, PICTURE), ADDR(4, TEXT) yield
			// NAME, ADDR, PHOTO.
			if(!(table.get("DATATYPE").toString().equals("PICTURE"))&&(!field_Seqid.equals("1"))){
				itemBean = new ItemBean();
				itemBean.setSeqid(table.get("SEQID").toString());
				itemBean.setCname(table.get("CNAME").toString());
				itemBean.setEname(table.get("ENAME").toString());
				itemBean.setIsnullable(table.get("ISNULLABLE").toString());
				itemBean.setTbl_id(idName);
				itemBean.setDataType(table.get("DATATYPE").toString());
				itemBean.setSort(table.get("SORT").toString());
				itemBean.setListfield(table.get("LISTFIELD").toString());
				itemBean.setDataLength(Integer.parseInt(table.get("DATALENGTH").toString()));
				itemBean.setDownlistType(table.get("ISDOWNLIST").toString());
				itemBean.setFIELD_ID(Integer.parseInt(table.get("FIELD_ID").toString()));
				itemBean.setIsinherit(table.get("ISINHERIT").toString());
				itemBean.setListrelation(table.get("LISTRELATION").toString());
				itemBean.setListrelationfield(table.get("LISTRELATIONFIELD").toString());
				// ISADDRESS is optional here; PICTURE beans in this method never get it.
				if(table.get("ISADDRESS") != null){
					itemBean.setIsAddreass(table.get("ISADDRESS").toString());
				}
				itembeanlist.add(itemBean);	
			}
			// 图片字段处理
			if(table.get("DATATYPE").toString().equals("PICTURE")){
				Log.e("图片字段添加到最后,图片字段名称",table.get("ENAME").toString()+","+table.get("CNAME").toString());
				itemBean = new ItemBean();
				itemBean.setSeqid(table.get("SEQID").toString());
				itemBean.setCname(table.get("CNAME").toString());
				itemBean.setEname(table.get("ENAME").toString());
				itemBean.setIsnullable(table.get("ISNULLABLE").toString());
				itemBean.setTbl_id(idName);
				itemBean.setSort(table.get("SORT").toString());
				itemBean.setDataType(table.get("DATATYPE").toString());
				itemBean.setListfield(table.get("LISTFIELD").toString());
				itemBean.setDataLength(Integer.parseInt(table.get("DATALENGTH").toString()));
				itemBean.setDownlistType(table.get("ISDOWNLIST").toString());
				itemBean.setFIELD_ID(Integer.parseInt(table.get("FIELD_ID").toString()));
				itemBean.setIsinherit(table.get("ISINHERIT").toString());
				itemBean.setListrelation(table.get("LISTRELATION").toString());
				itemBean.setListrelationfield(table.get("LISTRELATIONFIELD").toString());
				list_image.add(itemBean);
			}
		}
		//图片字段处理
		for (int m = 0; m < list_image.size(); m++) {
			 itembeanlist.add(list_image.get(m));
		}

		return itembeanlist;
	}
		/**
		 * 统计下拉列表字段的个数
		 * @param tableinfo
		 */
		public static int getDownlistSize(List<Map<String, Object>> tableinfo) {
			List<ItemBean> downlist=new ArrayList<ItemBean>();
			ItemBean item;
			for (int j = 0; j < tableinfo.size(); j++) {
				Map<String,Object> table=tableinfo.get(j);
				// This test passes for every row, since a value cannot equal both "1" and "2". So
				// the count covers each row whose ISDOWNLIST is "1", including the key field. The
				// list is built only to take its size.
				if((!(table.get("SEQID").equals("1")))||(!(table.get("SEQID").equals("2")))){		
					if(table.get("ISDOWNLIST").equals("1")){//下拉列表的字段					
						item = new ItemBean();
						item.setCname(table.get("CNAME").toString());
						downlist.add(item);		
					}
				}
			}
			return downlist.size();
		}
		
		public static List<ItemBean> getData_T_V(List<Map<String, Object>> list,List<Map<String, Object>> list_value) {
			/*
			 * 合并值和字段
			 */
			List<ItemBean> collection=new ArrayList<ItemBean>();
			// With no record, the inner loop never runs and an empty list is returned.
			Map<String, Object> value=Collections.emptyMap();
			if(list_value.size()>0){
				value=list_value.get(0);
			}
			// A single bean shared across all rows. Coordinates, image names and tbl_id are
			// written only onto it, while beans for SEQID above 2 are new objects without them.
			ItemBean in=new ItemBean();
			for(int j=0;j<list.size();j++){
				Map<String, Object> table= list.get(j);
				// Each field row scans every record key. At most one key equals its ENAME, so
				// output follows the field-row order.
				Iterator<String> it=value.keySet().iterator();
				while(it.hasNext()){
					//记录经纬度坐标
					String key=it.next();
					if("X".equals(key))
						in.setlongitude(value.get(key).toString());
					if("Y".equals(key))
						in.setLatitude(value.get(key).toString());
					if(("PICNAME").equals(key)){
						in.setImgUrl(value.get(key).toString());
					}
					if(("FORMERPICNAME").equals(key)){
						in.setBigImgUrl(value.get(key).toString());
					}
					// The key row only records tbl_id; it adds nothing to the result.
					if(table.get("SEQID").equals("1")){
						if (table.get("ENAME").equals(key)) {
							String idName=table.get("ENAME").toString();
							in.setTbl_id(idName);
						}
					}else if(table.get("SEQID").equals("2")){
						if (table.get("ENAME").equals(key)) {//字段英文名称匹配上
							in.setCname(table.get("CNAME").toString());
							in.setCname_value(value.get(key).toString()+"");
							in.setEname(key);
							in.setSeqid(table.get("SEQID").toString());
							in.setSort(table.get("SORT").toString());
							in.setDataType(table.get("DATATYPE").toString());
							in.setDownlistType(table.get("ISDOWNLIST").toString());
							in.setIsnullable(table.get("ISNULLABLE").toString());
							in.setListfield(table.get("LISTFIELD").toString());
							in.setDataLength(Integer.parseInt(table.get("DATALENGTH").toString()));
							in.setFIELD_ID(Integer.parseInt(table.get("FIELD_ID").toString()));
							in.setIsinherit(table.get("ISINHERIT").toString());
							in.setListrelation(table.get("LISTRELATION").toString());
							in.setListrelationfield(table.get("LISTRELATIONFIELD").toString());
							collection.add(in);
						}
					}else{
						if((!(table.get("SEQID").equals("1")))&&(!(table.get("SEQID").equals("2")))){
							if (table.get("ENAME").equals(key)) {//字段英文名称匹配上
								ItemBean in2=new ItemBean();
								in2.setCname(table.get("CNAME").toString());
								in2.setCname_value(value.get(key).toString()+"");
								in2.setEname(key);
								in2.setSeqid(table.get("SEQID").toString());
								in2.setSort(table.get("SORT").toString());
								in2.setDataType(table.get("DATATYPE").toString());
								in2.setDownlistType(table.get("ISDOWNLIST").toString());
								in2.setIsnullable(table.get("ISNULLABLE").toString());
								in2.setListfield(table.get("LISTFIELD").toString());
								in2.setDataLength(Integer.parseInt(table.get("DATALENGTH").toString()));
								in2.setFIELD_ID(Integer.parseInt(table.get("FIELD_ID").toString()));
								in2.setIsinherit(table.get("ISINHERIT").toString());
								in2.setListrelation(table.get("LISTRELATION").toString());
								in2.setListrelationfield(table.get("LISTRELATIONFIELD").toString());
								collection.add(in2);
							}
						}
					}
				}
			}
			
			return collection;
		}
		/**
		 * 根据字段信息值对象结合列表和属性信息值对象结合列表返回信息列表
		 * 
		 * @param list
		 * @param list_value
		 * @return
		 */
	public static List<ItemBean> getData_T_V_New(List<Map<String, Object>> list,
			List<Map<String, Object>> list_value) {
		// 合并值和字段
		List<ItemBean> collection = new ArrayList<ItemBean>();
		// Empty map when there is no record, so no containsKey test matches. Only PICTURE fields
		// are then returned.
		Map<String, Object> value = Collections.emptyMap();
		if (list_value != null && list_value.size() > 0) {
			value = list_value.get(0);
		}
		ItemBean in = null;
		String idName = null;
		for (int j = 0; j < list.size(); j++) {
			in = new ItemBean();
			in.setSeqid("");
			if(value.containsKey("X"))
				in.setlongitude(value.get("X").toString());
			if(value.containsKey("Y"))
				in.setLatitude(value.get("Y").toString());
			if(value.containsKey("PICNAME"))
				in.setImgUrl(value.get("PICNAME").toString());
			if(value.containsKey("FORMERPICNAME"))
				in.setBigImgUrl(value.get("FORMERPICNAME").toString());
			
			Map<String, Object> table = list.get(j);
			// The key row sets idName for the picture pass below but is never added itself.
			if (table.get("SEQID").equals("1")) {
				if (value.containsKey(table.get("ENAME"))) {
					idName = table.get("ENAME").toString();
					in.setSeqid(table.get("SEQID").toString());
					in.setTbl_id(idName);
				}
			} else {
				if ((!table.get("SEQID").equals("1"))
						&& (!table.get("DATATYPE").toString()
								.equals("PICTURE"))) {
					// Fields missing from the record are skipped, except PICTURE fields, which the
					// second loop always adds.
					if (value.containsKey(table.get("ENAME"))) {
						in.setCname(table.get("CNAME").toString());
						// The limit -1 keeps trailing empty pieces, so indexes stay aligned; piece
						// 1 is not read. If fewer than ten pieces exist, the index error is caught
						// and fields set so far remain. For example, "v#a#b#c" sets value "v",
						// show-column "b" and location "c". A SEQID 2 row then gets row "-1" and
						// stops at index 5, while other rows stop at index 4. The metadata below
						// is still filled and the bean is still added.
						try {
							// 数据分割，符号#
							String[] infos = value.get(table.get("ENAME"))
									.toString().split("#", -1);
							in.setCname_value(infos[0]);
							in.setTblisshowcolunmname(infos[2]);
							// 位置
							in.setTbllocation(infos[3]);

							// 行
							in.setTblrow(table.get("SEQID").equals("2") ? "-1"
									: infos[4]);
							// 显示颜色
							in.setColumnColor(infos[5]);
							// 是否加粗
							in.setIsBold(infos[6]);
							// 字体大小
							in.setFontSize(infos[7]);
							// 左侧附加信息
							in.setLeftAttachInfo(infos[8]);
							// 右侧附加信息
							in.setRightAttachInfo(infos[9]);

						} catch (Exception e) {
							e.printStackTrace();
						}
						in.setEname(table.get("ENAME").toString());
						in.setSeqid(table.get("SEQID").toString());
						in.setSort(table.get("SORT").toString());
						in.setDataType(table.get("DATATYPE").toString());
						in.setDownlistType(table.get("ISDOWNLIST").toString());
						in.setIsnullable(table.get("ISNULLABLE").toString());
						in.setListfield(table.get("LISTFIELD").toString());
						in.setDataLength(Integer.parseInt(table
								.get("DATALENGTH").toString()));
						in.setFIELD_ID(Integer.parseInt(table.get("FIELD_ID")
								.toString()));
						in.setIsinherit(table.get("ISINHERIT").toString());
						in.setListrelation(table.get("LISTRELATION").toString());
						in.setListrelationfield(table.get("LISTRELATIONFIELD")
								.toString());
						collection.add(in);
					}
				}
			}
		}
		// 图片字段处理
		for (int j = 0; j < list.size(); j++) {
			// Second pass: every PICTURE row is appended, with tbl_id set to the last key name
			// matched in the first pass.
			Map<String, Object> table = list.get(j);
			if (table.get("DATATYPE").toString().equals("PICTURE")) {
				Log.e("图片字段添加到最后", table.get("DATATYPE").toString());
				in = new ItemBean();
				in.setSeqid(table.get("SEQID").toString());
				in.setCname(table.get("CNAME").toString());
				in.setEname(table.get("ENAME").toString());
				in.setIsnullable(table.get("ISNULLABLE").toString());
				in.setTbl_id(idName);
				in.setSort(table.get("SORT").toString());
				in.setDataType(table.get("DATATYPE").toString());
				in.setListfield(table.get("LISTFIELD").toString());
				in.setDataLength(Integer
						.parseInt(table.get("DATALENGTH").toString()));

				in.setDownlistType(table.get("ISDOWNLIST").toString());
				in.setFIELD_ID(Integer.parseInt(table.get("FIELD_ID")
						.toString()));
				in.setIsinherit(table.get("ISINHERIT").toString());
				in.setListrelation(table.get("LISTRELATION").toString());
				in.setListrelationfield(table.get("LISTRELATIONFIELD")
						.toString());
				if (table.get("ISADDRESS") != null) {
					in.setIsAddreass(table.get("ISADDRESS").toString());
				}
				collection.add(in);
			}
		}
		// Reached only if no exception escaped above; the caught split error does not prevent it.
		ProgressUtil.hide();
		return collection;
	}


	/**
	 * 获取主键字段名称（SEQID为1的字段）
	 * @param list
	 * @return
	 */
	public static String getIdName(List<Map<String, Object>> list) {
		// Returns the ENAME of the last row whose SEQID is "1", or null if none. Unlike getData,
		// ISDOWNLIST is not checked.
		String idName=null;
		for (int j = 0; j < list.size(); j++) {
			Map<String, Object> table=list.get(j);
			Object seqid=table.get("SEQID");
			if (seqid.equals("1")) {
				idName=table.get("ENAME").toString();
			}
		}
		return idName;
	}
}
