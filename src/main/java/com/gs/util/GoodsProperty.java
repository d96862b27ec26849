/*
 * Holds display settings parsed from one comma-separated string of nine fields and exposes each
 * through a getter and setter.
 */
package com.gs.util;

public class GoodsProperty {
	private int sqID;
	private String nameValue;
	private int sort;
	private int displayClumName;
	private int leftOrRight;
	private int row;
	private String textColor;
	private int thick;
	private float textSize;

	/**
	 * Field order is name, sort, displayClumName, leftOrRight, row, textColor, thick, textSize,
	 * sqID, each trimmed. Fewer than nine fields throws ArrayIndexOutOfBoundsException, and a
	 * non-numeric field throws NumberFormatException. Example: "title, 1, 0, 1, 2, red, 1, 14.5,
	 * 3" gives sort 1, textSize 14.5 and sqID 3.
	 */
	public GoodsProperty(String gsProperty){
		this.nameValue = gsProperty.split(",")[0].trim();
		this.sort = Integer.valueOf(gsProperty.split(",")[1].trim());
		this.displayClumName = Integer.valueOf(gsProperty.split(",")[2].trim());
		this.leftOrRight = Integer.valueOf(gsProperty.split(",")[3].trim());
		this.row = Integer.valueOf(gsProperty.split(",")[4].trim());
		this.textColor = gsProperty.split(",")[5].trim();
		this.thick =  Integer.valueOf(gsProperty.split(",")[6].trim());
		this.textSize = Float.valueOf(gsProperty.split(",")[7].trim());
		this.sqID = Integer.valueOf(gsProperty.split(",")[8].trim());
	}
	
	public int getSqID() {
		return sqID;
	}

	public void setSqID(int sqID) {
		this.sqID = sqID;
	}


	public String getNameValue() {
		return nameValue;
	}

	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getDisplayClumName() {
		return displayClumName;
	}

	public void setDisplayClumName(int displayClumName) {
		this.displayClumName = displayClumName;
	}

	public int getLeftOrRight() {
		return leftOrRight;
	}

	public void setLeftOrRight(int leftOrRight) {
		this.leftOrRight = leftOrRight;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public int getThick() {
		return thick;
	}

	public void setThick(int thick) {
		this.thick = thick;
	}

	/**
	 * The cast truncates toward zero, so a parsed 14.5 is returned as 14.
	 */
	public int getTextSize() {
		return (int)textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
