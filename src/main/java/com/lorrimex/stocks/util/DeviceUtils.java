/*
 * Reads the app's version name and code and builds a device identifier string. getDeviceId2 builds
 * candidates in turn from build-property digits, the serial read by reflection, a hash of the
 * telephony device ID and Android ID, and the Android ID itself. Each candidate is prefixed with a
 * digit from 1 to 4 that marks how it was made. isValidId accepts a candidate only when it is
 * exactly 33 characters long.
 */
package com.lorrimex.stocks.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorrimex.stocks.R;

import java.util.Arrays;
import java.util.UUID;

public class DeviceUtils {

    public static String getVersionName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields the version_unknown string resource instead of a version
            // name.
            return context.getString(R.string.version_unknown);
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 生成33位设备标识，首位数字表示所用的来源
    public static String getDeviceId2(Context ctx){
        String id;
        StringBuilder builder;

        // Appends 13 single digits, each a build string's length mod 10, so rawId is 15
        // characters. For example, a 5-character BOARD contributes the digit 5.
        builder = new StringBuilder("35");
        builder.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).
                append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10).
                append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10).
                append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10).
                append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10).
                append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10).
                append(Build.USER.length() % 10);

        String rawId = builder.toString();
        String ext = null;
        try {
            // Reads SERIAL by reflection. Any exception leaves id null and sets ext to the text
            // "serial".
            ext = Build.class.getField("SERIAL").get(null).toString();
            // UUID.toString gives 36 characters with four hyphens. Removing them leaves 32 hex
            // digits, so the prefixed id has 33.
            id = "1" + new UUID(rawId.hashCode(), ext.hashCode()).toString().replace("-", "");
        }catch(Exception e){
            ext = "serial";
            id = null;
        }
        if (isValidId(id)) return id;
        id = "2" + new UUID(rawId.hashCode(), ext.hashCode()).toString().replace("-", "");
        if (isValidId(id)) return id;

        // computeDeviceHash gives 16 hex digits once hyphens are removed, so the loop adds 16
        // leading zeros to reach 32.
        id = getFallbackDeviceId(ctx).replace("-", "");
        while(id.length()<32){
            id="0"+id;
        }
        id = "3" + id;
        if (isValidId(id)) return id;
        // An Android ID shorter than 32 characters is left-padded with zeros. A null ID is not
        // padded, and the result is the text "4null".
        id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            while(id.length() < 32) {
                id = "0" + id;
            }

        }
        return "4" + id;
    }

    private static boolean isValidId(String id) {
        return (id.length() == 33);
    }

    private static String getFallbackDeviceId(Context context) {
        String id = computeDeviceHash(context);
        return (id == null ? Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID) : id);
    }

    @SuppressLint("MissingPermission")
    private static String computeDeviceHash(Context context) {

        // Starts from a fixed marker, so a null return and a thrown exception, such as a missing
        // phone-state permission, both hash the same text.
        String deviceId = "NoTelephonyId";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
            if (deviceId == null) {
                deviceId = "NoTelephonyId";
            }
        } catch (Exception e) {
            //permission exception
        }
        String androidId = "NoAndroidId";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "NoAndroidId";
            }
        } catch (Exception e) {
            //permission exception
        }
        String hash = null;
        try {
            // Each part is a 32-bit String.hashCode that toGroupedHex renders as "xxxx-xxxx",
            // giving "xxxx-xxxx-xxxx-xxxx" overall.
            hash = toGroupedHex(androidId.hashCode()) + "-"
                    + toGroupedHex(deviceId.hashCode());
        } catch (Exception e) {
            hash = "0000-0000-1111-1111";
        }
        return hash;
    }


    private static String toGroupedHex(int number) {

        // toHexString of a negative int is its two's-complement form, already 8 digits. Shorter
        // positive values are left-padded to 8. For example, 255 becomes "ff", then "000000ff",
        // then "0000-00ff".
        String hex = Integer.toHexString(number);
        int length = 8 - hex.length();
        char[] chars = new char[length];
        Arrays.fill(chars, '0');
        String result = new String(chars) + hex;
        int charIndex = 0;
        String resultS = "";
        for (int i = result.length() - 1; i >= 0; i--) {
            charIndex++;
            resultS = result.substring(i, i + 1) + resultS;
            if (charIndex == 4) {
                resultS = "-" + resultS;
                charIndex = 0;
            }
        }
        // Eight digits end in a full group of four, so the last loop step adds a leading hyphen,
        // which is removed here.
        if (resultS.startsWith("-")) {
            resultS = resultS.substring(1, resultS.length());
        }
        return resultS;
    }

}
