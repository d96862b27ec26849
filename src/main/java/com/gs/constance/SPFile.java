/*
 * Holds the value MapApps.IP_Info had when this class was initialized.
 */
package com.gs.constance;

import com.belrivia.activity.MapApps;

public class SPFile {

	public static String IP_Info = MapApps.IP_Info;
}
