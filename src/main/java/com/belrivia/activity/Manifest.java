/*
 * Holds permission name strings as constants so code can refer to them by field.
 */
package com.belrivia.activity;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService = "getui.permission.GetuiService";
        public static final String JPUSH_MESSAGE = "com.belrivia.activity.permission.JPUSH_MESSAGE";
        public static final String MAPS_RECEIVE = "com.belrivia.activity.permission.MAPS_RECEIVE";
    }
}
