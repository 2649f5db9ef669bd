/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.norlavan.ysrpkonline.online;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norlavan.ysrpkonline.online.permission.C2D_MESSAGE";
    }
}
