/*
 * Static checks of device connectivity and location settings, each read from a system service on
 * every call. The five connectivity helpers all start from the active network reported by
 * ConnectivityManager. They return a negative answer (false, -1 or 0) when that service or the
 * active network is missing. They differ in whether they test the connected or the available
 * state, and in how they classify the network type.
 */
package com.lorrimex.stocks.util2;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态类
 */

public class NetworkUtils {

    /**
     * 是否有链接
     */
    public static boolean isNetworkConnected(Context context) {
        // Unlike most of the other helpers, this one does not check context for null, so a null
        // context throws NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            // True only when the active network is both reported connected and in state CONNECTED;
            // a network that is still connecting counts as false.
            if (netWorkInfo != null && netWorkInfo.isConnected() && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // isAvailable tests whether a connection is possible, not whether one is
                    // established, so this can be true while isNetworkConnected is false.
                    return networkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 移动网络是否可用
     */
    public static boolean isMobileNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Only the active network is checked, so an active Wi-Fi network makes this false
                // even if mobile data is also up.
                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return networkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * 获取网络类型,如果可用的话
     *
     * @return 网络类型,具体看ConnectivityManager，不可用返回-1
     */
    public static int getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return -1;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Returns a ConnectivityManager TYPE_ constant, for example TYPE_MOBILE (0) or
                    // TYPE_WIFI (1); -1 never collides with these.
                    return networkInfo.getType();
                }
            }
        }
        return -1;
    }

    /**
     * get network type is 2G or 3G or 4G
     *
     * @return 1 for wifi, 4 for 4G, 3 for 3G, 2 for other mobile networks, 0 otherwise
     */
    public static int getNetworkGeneration(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            return 0;
        }
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo == null) {
            return 0;
        }
        // Wi-Fi maps to 1 whatever its state, because only the type is tested.
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            //NetworkInfo for mobile type
            // check NetworkInfo subtype
            int subType = netInfo.getSubtype();
            TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            // Without a TelephonyManager the roaming checks cannot run, so a mobile network then
            // yields 0.
            if (telMan == null) {
                return 0;
            }
            // LTE counts as 4 only when not roaming; roaming LTE matches none of the checks below
            // and ends at 2.
            if (subType == TelephonyManager.NETWORK_TYPE_LTE && !telMan.isNetworkRoaming()) {
                return 4;
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telMan.isNetworkRoaming())) {
                // UMTS and HSDPA always give 3; EVDO_0 gives 3 only when not roaming.
                return 3;
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telMan.isNetworkRoaming())) {
                return 2;
            }
            // The GPRS/EDGE/CDMA branch and this fallback both return 2, so every mobile subtype
            // not caught above, such as HSPA, yields 2.
            return 2;
        } else {
            // Any other active type, such as Ethernet or Bluetooth, gives 0.
            return 0;
        }
    }

    /**
     * check the gps is enabled or disabled
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context
                .LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Reports only whether the GPS provider is switched on in the location settings, not
        // whether a position fix is available.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
