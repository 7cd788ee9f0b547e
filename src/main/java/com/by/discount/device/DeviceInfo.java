/*
 * Gathers device and app facts for event reporting: an IP address that depends on the active
 * connection, the app version name, an identifier and a phone number read from shared preferences,
 * a timestamp, the OS release, and brand plus model. The class holds no state. Every method reads
 * the application singleton's services, the Build constants or preferences, so each call queries
 * again. getIpAddress2 checks which network is connected and then either scans the network
 * interfaces or converts the Wi-Fi manager's packed address.
 */
package com.by.discount.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.by.discount.util.SpUtils;
import com.lorrimex.stocks.LorriMexApp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class DeviceInfo {
    public DeviceInfo() {

    }

    // 获取IP2
    public String getIpAddress2() {
        ConnectivityManager manager = (ConnectivityManager) LorriMexApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE); //获取系统的连接服务
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //获取GPRS状态
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); //获取WIFI状态
        // Mobile is checked before Wi-Fi, so if both report connected the interface scan is used.
        // With neither connected the result is an empty string, not null.
        if (mobile != null && mobile.isConnected()) {
            return getLocalIpAddress();
        } else if (wifi != null && wifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) LorriMexApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            // The Wi-Fi manager hands back the IPv4 address packed into an int, which
            // formatIpAddress expands.
            return formatIpAddress(wifiinfo.getIpAddress());
        } else {
            return "";
        }
    }

    // 获取IP
    public String getLocalIpAddress() {
        try {
            Iterator<NetworkInterface> en = Collections
                    .list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (en.hasNext()) {
                NetworkInterface ni = en.next();
                Iterator<InetAddress> enumIpAddr = Collections
                        .list(ni.getInetAddresses()).iterator();
                while (enumIpAddr.hasNext()) {
                    InetAddress mInetAddress = enumIpAddr.next();
                    // The first address in enumeration order that is neither loopback nor
                    // link-local is returned. It can come from any interface, not only the mobile
                    // one, and it can be an IPv6 address. If nothing matches or the enumeration
                    // throws, the result is null.
                    if (!mInetAddress.isLoopbackAddress() && !mInetAddress.isLinkLocalAddress()) {
                        return mInetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("localip", ex.toString());
        }
        return null;
    }

    public String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + ((ipAddress >> 24) & 0xFF);
    }

    /**
     * 获取软件版本
     */
    public String getAppVersion() {
        // This fallback is returned if the package lookup throws.
        String version = "1_0_5";
        try {
            PackageManager manager = LorriMexApp.getInstance().getPackageManager();
            version = manager.getPackageInfo(LorriMexApp.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getImei() {
        return SpUtils.getString("file_common","imei");
    }

    public String getPhoneNumber() {
        return SpUtils.getString("file_user_info","user_info_tel");
    }
    public static String getTimestamp(){
        // The pattern yields a 14-digit local-time string. A new formatter is built on each call
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return format.format(new Date());
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    public String getDeviceModel() {
        // Brand and model are joined with no separator.
        return Build.BRAND + Build.MODEL;
    }
}
