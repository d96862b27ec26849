/*
 * Holds one record of five strings and a boolean selection flag, with a getter and setter for
 * each. ListToBeanUtil.getOrder_FpxxBean copies the strings from map keys named exactly like the
 * fields and leaves the flag false.
 */
package com.gs.DataBean;

public class OrderFpxxBean {
	/**
	 * The defaults are empty strings, but a setter, or a key missing from the source map, can
	 * still make a field null.
	 */
	private String n_fpiaoid = "";
	private String v_fplxname = "";
	private String v_fpttname = "";
	private String v_fpnrname = "";
	private String v_dwmc = "";

	/**
	 * Starts false and changes only through setChecked.
	 */
	private boolean isChecked = false;

	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getN_fpiaoid() {
		return n_fpiaoid;
	}

	public void setN_fpiaoid(String n_fpiaoid) {
		this.n_fpiaoid = n_fpiaoid;
	}

	public String getV_fplxname() {
		return v_fplxname;
	}

	public void setV_fplxname(String v_fplxname) {
		this.v_fplxname = v_fplxname;
	}

	public String getV_fpttname() {
		return v_fpttname;
	}

	public void setV_fpttname(String v_fpttname) {
		this.v_fpttname = v_fpttname;
	}

	public String getV_fpnrname() {
		return v_fpnrname;
	}

	public void setV_fpnrname(String v_fpnrname) {
		this.v_fpnrname = v_fpnrname;
	}

	public String getV_dwmc() {
		return v_dwmc;
	}

	public void setV_dwmc(String v_dwmc) {
		this.v_dwmc = v_dwmc;
	}

	
	/**
	 * Shows all six fields in declaration order; strings that were never set print as empty.
	 */
	@Override
	public String toString() {
		return "OrderFpxxBean [n_fpiaoid=" + n_fpiaoid + ", v_fplxname="
				+ v_fplxname + ", v_fpttname=" + v_fpttname + ", v_fpnrname="
				+ v_fpnrname + ", v_dwmc=" + v_dwmc + ", isChecked="
				+ isChecked + "]";
	}

}
