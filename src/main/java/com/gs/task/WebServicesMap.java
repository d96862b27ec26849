package com.gs.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The positional parameters of one web-service call: (type tag, value) pairs kept in the order
 * they were put. The same tag ("String", "Integer") repeats, so this is not a java.util.Map.
 */
public class WebServicesMap {
	private List<String> types = new ArrayList<String>();
	private List<Object> values = new ArrayList<Object>();

	/**
	 * Appends one parameter. The value may be null or of another type than its tag; it is sent as
	 * its text.
	 */
	public void put(String type, Object value) {
		types.add(type);
		values.add(value);
	}

	int size() {
		return types.size();
	}

	String getType(int i) {
		return types.get(i);
	}

	Object getValue(int i) {
		return values.get(i);
	}
}
