package com.gs.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drop-down spinner adapter that starts with a placeholder list (such as "请选择") and takes the
 * rows fetched later through setListItems.
 */
public class TextAdapter3 extends TextAdapter2 {

	public TextAdapter3(Context context, List<Map<String, Object>> listItems) {
		// Works on a copy: the caller's list stays as it was (it is kept in the spinner's tag
		// and reused for the next adapter).
		super(context, new ArrayList<Map<String, Object>>(listItems));
	}

	/**
	 * Shows the given rows (the server's list starts with its own "请选择") in place of the
	 * placeholder; the caller then calls notifyDataSetChanged. Replacing, not appending, keeps a
	 * dependent field's list single when two answers arrive for one tap (TableAdd.onTouch).
	 */
	public void setListItems(List<Map<String, Object>> list) {
		listItems.clear();
		listItems.addAll(list);
	}
}
