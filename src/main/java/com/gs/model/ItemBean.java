/*
 * Holds the properties of one item of the show module as a plain mutable bean of thirty fields,
 * mostly strings, with three ints and one map. Each field has a getter and a setter that read or
 * assign it directly, with no validation or conversion. Fields never set stay null, or 0 for the
 * ints, so callers must handle both.
 */
package com.gs.model;

import java.util.Map;

// show模块-item的Bean
public class ItemBean {
	/**
	 * cname and cname_value are separate fields, each set and read on its own.
	 */
	private String cname;
	private String cname_value;
	private String ename;
	private String tbllocation;
	private String leftAttachInfo;// 列表字段附属信息
	private String tblrow;
	private String tblisshowcolunmname;
	private String rightAttachInfo;// 列表字段附属信息
	/**
	 * Flag-like values such as this are kept as strings; nothing here parses them to booleans.
	 */
	private String isBold;
	/**
	 * Size and color are stored as text, with no numeric or color parsing in this bean.
	 */
	private String fontSize;
	private String columnColor;
	/**
	 * Coordinates are kept as strings, so any numeric conversion happens outside this class.
	 */
	private String latitude;
	private String longitude;
	private String imgUrl;
	private String bigImgUrl;
	private String dataType;
	private String tbl_id;
	/**
	 * Defaults to 0 when no length has been set.
	 */
	private int dataLength;
	private String listfield;
	private String downlistType;
	private String seqid;
	private String isnullable;
	/**
	 * Upper-case field whose setter parameter differs only in case.
	 */
	private int FIELD_ID;
	private String sort;
	private String isAddreass;
	private String isinherit;
	private String listrelationfield;
	private String listrelation;
	private int datascale;
	/**
	 * The setter stores the caller's map reference and the getter returns that same object, so
	 * changes through either side are shared.
	 */
	private Map<String, Object> downlist;

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	public String getTblisshowcolunmname() {
		return tblisshowcolunmname;
	}

	public void setTblisshowcolunmname(String tblisshowcolunmname) {
		this.tblisshowcolunmname = tblisshowcolunmname;
	}

	public String getTbllocation() {
		return tbllocation;
	}

	public void setTbllocation(String tbllocation) {
		this.tbllocation = tbllocation;
	}

	public String getTblrow() {
		return tblrow;
	}

	public void setTblrow(String tblrow) {
		this.tblrow = tblrow;
	}

	public String getColumnColor() {
		return columnColor;
	}

	public void setColumnColor(String columnColor) {
		this.columnColor = columnColor;
	}

	public String getLeftAttachInfo() {
		return leftAttachInfo;
	}

	public void setLeftAttachInfo(String leftAttachInfo) {
		this.leftAttachInfo = leftAttachInfo;
	}

	public String getRightAttachInfo() {
		return rightAttachInfo;
	}

	public void setRightAttachInfo(String rightAttachInfo) {
		this.rightAttachInfo = rightAttachInfo;
	}

	public String getIsBold() {
		return isBold;
	}

	public void setIsBold(String isBold) {
		this.isBold = isBold;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCname_value() {
		return cname_value;
	}

	public void setCname_value(String cname_value) {
		this.cname_value = cname_value;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * This accessor pair is named with a lower-case l (getlongitude and setlongitude), unlike the
	 * rest, so callers must use these exact names.
	 */
	public String getlongitude() {
		return longitude;
	}

	public void setlongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Map<String, Object> getDownlist() {
		return downlist;
	}

	public void setDownlist(Map<String, Object> downlist) {
		this.downlist = downlist;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getTbl_id() {
		return tbl_id;
	}

	public void setTbl_id(String tbl_id) {
		this.tbl_id = tbl_id;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public String getListfield() {
		return listfield;
	}

	public void setListfield(String listfield) {
		this.listfield = listfield;
	}

	public String getDownlistType() {
		return downlistType;
	}

	public void setDownlistType(String downlistType) {
		this.downlistType = downlistType;
	}

	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public String getIsnullable() {
		return isnullable;
	}

	public void setIsnullable(String isnullable) {
		this.isnullable = isnullable;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getFIELD_ID() {
		return FIELD_ID;
	}

	/**
	 * The parameter name differs from the field only in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setFIELD_ID(int fIELD_ID) {
		FIELD_ID = fIELD_ID;
	}

	public String getIsAddreass() {
		return isAddreass;
	}

	public void setIsAddreass(String isAddreass) {
		this.isAddreass = isAddreass;
	}

	public String getIsinherit() {
		return isinherit;
	}

	public void setIsinherit(String isinherit) {
		this.isinherit = isinherit;
	}

	public String getListrelationfield() {
		return listrelationfield;
	}

	public void setListrelationfield(String listrelationfield) {
		this.listrelationfield = listrelationfield;
	}

	public String getListrelation() {
		return listrelation;
	}

	public void setListrelation(String listrelation) {
		this.listrelation = listrelation;
	}

	/**
	 * Defaults to 0 when unset, like the other int fields.
	 */
	public int getDatascale() {
		return datascale;
	}

	/**
	 * Stores the value without range checks, so negative values are accepted as given.
	 */
	public void setDatascale(int datascale) {
		this.datascale = datascale;
	}

}
