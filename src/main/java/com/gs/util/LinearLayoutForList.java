package com.gs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical box of a record's detail rows inside a ScrollView (a list that does not scroll by
 * itself); the detail adapter fills it with one view per field.
 */
public class LinearLayoutForList extends LinearLayout {

	public LinearLayoutForList(Context context) {
		super(context);
	}

	public LinearLayoutForList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
