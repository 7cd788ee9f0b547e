/*
 * Holds permission name strings for push messaging as constants, grouped in the nested Permissions
 * holder class.
 */
package com.lorrimex.stocks;

public final class PushPermissions {
    public PushPermissions() {
    }

    public static final class Permissions {
        public static final String PUSH_MESSAGE = "com.core.carp.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.core.carp.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.core.carp.permission.MIPUSH_RECEIVE";
    }
}
