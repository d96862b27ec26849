/*
 * Holds a name string and an ID string through plain getters and setters. Both start as null until
 * a setter is called.
 */
package com.gs.DataBean;

public class CaiLieBean {
	private String caileiName;
	private String cailei_ID;
	public String getCaileiName() {
		return caileiName;
	}

	public void setCaileiName(String caileiName) {
		this.caileiName = caileiName;
	}

	public String getCailei_ID() {
		return cailei_ID;
	}

	public void setCailei_ID(String cailei_ID) {
		this.cailei_ID = cailei_ID;
	}
	

	/**
	 * Prints both fields, so any field that was never set appears as the text null.
	 */
	@Override
	public String toString() {
		return "CaiLieBean [caileiName=" + caileiName + ", cailei_ID="
				+ cailei_ID + "]";
	}



	
}
