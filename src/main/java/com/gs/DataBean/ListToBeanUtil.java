/*
 * Turns lists of string-keyed row maps into lists of OrderAddressBean or OrderFpxxBean, making one
 * bean per map and keeping the input order. Each method reads a fixed set of keys and casts every
 * value to String before passing it to the matching setter. An empty input list gives an empty
 * result list.
 */
package com.gs.DataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListToBeanUtil {

	/**
	 * A missing key returns null, and that null replaces the bean's empty-string default. A value
	 * that is not a String throws ClassCastException at the cast, and a null list or null row map
	 * throws NullPointerException.
	 */
	public static List<OrderAddressBean> getOrder_addressBean(
			List<Map<String, Object>> list_data) {
		List<OrderAddressBean> list = new ArrayList<OrderAddressBean>();

		for (int i = 0; i < list_data.size(); i++) {
			OrderAddressBean oBean = new OrderAddressBean();
			// Map keys do not always match setter names: proName feeds setOrder_proName and
			// particularAddr feeds setOrder_dz. If a key is renamed, that field silently becomes
			// null.
			oBean.setAddrId((String) list_data.get(i).get("addrId"));
			oBean.setOrder_proName((String) list_data.get(i).get("proName"));
			oBean.setOrder_cityName((String) list_data.get(i).get("cityName"));
			oBean.setOrder_countryName((String) list_data.get(i).get(
					"countryName"));
			oBean.setOrder_CusName((String) list_data.get(i).get("custName"));
			oBean.setOrder_dz((String) list_data.get(i).get("particularAddr"));
			oBean.setOrder_tel((String) list_data.get(i).get("telNum"));
			oBean.setOrder_yb((String) list_data.get(i).get("postCode"));
			oBean.setOrder_PhoneNum((String) list_data.get(i).get("phoneNum"));
			oBean.setDefoultAddr((String) list_data.get(i).get("defoultAddr"));
			// isChecked is never set here, so every returned bean starts unchecked.
			list.add(oBean);
		}
		return list;
	}

	/**
	 * Here each map key matches the bean field name exactly, for example v_dwmc feeds setV_dwmc.
	 */
	public static List<OrderFpxxBean> getOrder_FpxxBean(
			List<Map<String, Object>> list_data) {
		List<OrderFpxxBean> list = new ArrayList<OrderFpxxBean>();

		for (int i = 0; i < list_data.size(); i++) {
			OrderFpxxBean oBean = new OrderFpxxBean();
			oBean.setN_fpiaoid((String)list_data.get(i).get("n_fpiaoid"));
			oBean.setV_dwmc((String)list_data.get(i).get("v_dwmc"));
			oBean.setV_fplxname((String)list_data.get(i).get("v_fplxname"));
			oBean.setV_fpnrname((String)list_data.get(i).get("v_fpnrname"));
			oBean.setV_fpttname((String)list_data.get(i).get("v_fpttname"));
			list.add(oBean);
		}
		return list;
	}
}
