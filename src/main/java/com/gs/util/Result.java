package com.gs.util;

/**
 * An Alipay payment result, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class Result {
	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public Result(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf('=');
			if (eq < 0)
				continue;
			String value = part.substring(eq + 1).replaceAll("^\\{|\\}$", "");
			String name = part.substring(0, eq).trim();
			if ("resultStatus".equals(name))
				resultStatus = value;
			else if ("memo".equals(name))
				memo = value;
			else if ("result".equals(name))
				result = value;
		}
	}
}
