/*
 * Carries two strings, FID and ShangjiaName, with no validation. Both start as null, and the
 * setters store whatever they receive, null included.
 */
package com.gs.DataBean;

public class DataDetailBean {
	private String FID;
	private String ShangjiaName;
	
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getShangjiaName() {
		return ShangjiaName;
	}
	public void setShangjiaName(String shangjiaName) {
		ShangjiaName = shangjiaName;
	}
	/**
	 * Fields that were never set appear as null in the output text.
	 */
	@Override
	public String toString() {
		return "DataDetailBean [FID=" + FID + ", ShangjiaName=" + ShangjiaName
				+ "]";
	}
	
	
}
