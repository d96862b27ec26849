package com.gs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belrivia.activity.MapApps;
import com.gs.json.JsonService;
import com.gs.util.GetNetWork;
import com.gs.util.UtilTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of the gsmobile web service (MapApps.URL2), run off the UI thread. The result map
 * ("connList" rows, "connXML" raw answer, "methodName") goes to the WebServicesHandler in
 * currencyMessage, whose arg1 says how the call ended: 100000 an answer, 100001 a failure.
 * Subclasses may override doInBackground and put their own work around getInfos().
 */
public abstract class CurrencyTask extends AsyncTask<Void, Void, Map<String, Object>> {
	static final int SUCCESS = 100000;
	static final int FAILURE = 100001;
	/** arg2 of a failure of the network itself (no network, no connection), not of the answer. */
	static final int NETWORK_ERROR = 1;
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	protected Map<String, Object> currencyMap = new HashMap<String, Object>();
	protected Message currencyMessage = new Message();
	protected Handler currencyHandler;
	protected Context context;
	private String methodName;
	private WebServicesMap parameters;
	private Handler retryHandler;
	private int what;
	private int timeout;

	public CurrencyTask(String methodName, WebServicesMap parameters, WebServicesHandler handler, Context context) {
		this.methodName = methodName;
		this.parameters = parameters;
		this.currencyHandler = handler;
		this.context = context;
		// A handler built before its screen had a context (a fragment's field) answers with the
		// context of the task that reports to it.
		if (handler != null && handler.context == null)
			handler.context = context;
	}

	/** retryHandler receives the message what when the call fails for want of network. */
	public CurrencyTask(String methodName, WebServicesMap parameters, WebServicesHandler handler, Context context,
			Handler retryHandler, int what) {
		this(methodName, parameters, handler, context);
		this.retryHandler = retryHandler;
		this.what = what;
	}

	/** timeout: connect and read timeout of the request in milliseconds. */
	public CurrencyTask(String methodName, WebServicesMap parameters, WebServicesHandler handler, Context context,
			int timeout) {
		this(methodName, parameters, handler, context);
		this.timeout = timeout;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		if (!getNetConnectStatus())
			return createDefaultMap();
		currencyMap = getInfos();
		return currencyMap;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		currencyMessage.obj = result;
		if (currencyHandler != null)
			currencyHandler.sendMessage(currencyMessage);
	}

	/** Whether WIFI or mobile data is connected; without it the result is marked as a network failure. */
	protected boolean getNetConnectStatus() {
		if (GetNetWork.getDecideNetwork(context))
			return true;
		currencyMessage.arg1 = FAILURE;
		currencyMessage.arg2 = NETWORK_ERROR;
		return false;
	}

	/** The result of a call made without network: only the method name, reported as a network failure. */
	protected Map<String, Object> createDefaultMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("methodName", methodName);
		networkFailed();
		return map;
	}

	/**
	 * Posts the call to the server and parses the answer. Sets arg1 on every call: 100000 when an
	 * answer was parsed (its rows may be none), 100001 when the connection failed (also reported as
	 * a network failure), the server answered with an HTTP error, or the answer could not be read.
	 */
	protected Map<String, Object> getInfos() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("methodName", methodName);
		currencyMessage.arg1 = FAILURE;
		currencyMessage.arg2 = 0;
		String reply;
		HttpURLConnection conn = null;
		try {
			String url = MapApps.URL2 != null ? MapApps.URL2 : UtilTool.getString(context, MapApps.IP_URL);
			byte[] body = encodeParameters().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout > 0 ? timeout : CONNECT_TIMEOUT);
			conn.setReadTimeout(timeout > 0 ? timeout : READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return map;
			reply = readText(conn.getInputStream());
		} catch (IOException e) {
			networkFailed();
			return map;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		List<Map<String, Object>> list = JsonService.JsontoListMaps(reply);
		if (list == null)
			return map;
		map.put("connList", list);
		map.put("connXML", reply);
		currencyMessage.arg1 = SUCCESS;
		return map;
	}

	private void networkFailed() {
		currencyMessage.arg1 = FAILURE;
		currencyMessage.arg2 = NETWORK_ERROR;
		if (retryHandler != null)
			retryHandler.sendEmptyMessage(what);
	}

	/** method=<name>&n=<count>&t0=<tag>&v0=<value>&t1=...; a null value leaves out its v<i>. */
	private String encodeParameters() throws IOException {
		StringBuilder sb = new StringBuilder("method=").append(URLEncoder.encode(methodName, "UTF-8"));
		int n = parameters == null ? 0 : parameters.size();
		sb.append("&n=").append(n);
		for (int i = 0; i < n; i++) {
			sb.append("&t").append(i).append('=').append(URLEncoder.encode(parameters.getType(i), "UTF-8"));
			Object value = parameters.getValue(i);
			if (value != null)
				sb.append("&v").append(i).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		}
		return sb.toString();
	}

	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
			bytes.write(buffer, 0, len);
		in.close();
		return bytes.toString("UTF-8");
	}
}
