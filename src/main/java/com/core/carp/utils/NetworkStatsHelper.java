/*
 * Reads network and app facts for the device and sends analytics events. It keeps no fields and
 * works only through the application singleton and static helpers such as PreferenceUtils and
 * EventTracker. The network part first checks which connection type is up. It then gets the
 * address either by walking the network interfaces or by turning the Wi-Fi manager's packed
 * integer into dotted text with intToIp. The other getters read the installed version name, values
 * stored in preferences and the current clock. Every report method has the same shape: an integer
 * account type code picks an event id and a label for EventTracker, and codes other than 11, 12,
 * 13, 15 and 17 send nothing.
 */
package com.core.carp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.util.Pair;

import com.lorrimex.stocks.LorriMexApp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Holds no state, so any instance behaves like any other and can be created where it is needed.
 */
public class NetworkStatsHelper {
    /**
     * Picks the address source from whichever connection type reports connected. Mobile is tested
     * first, so when both report connected the interface walk wins over the Wi-Fi manager's
     * address. Callers can see two different "no address" results: an empty string when neither is
     * connected, and null when the mobile branch finds no matching address.
     */
    public String getNetworkIp() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) LorriMexApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Either lookup may return null, for example on a device with no such radio, so both are
        // null-checked before isConnected is called.
        NetworkInfo mState2G = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mStateWIFI = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mState2G != null && mState2G.isConnected()) {
            // On mobile the address comes from enumerating interfaces rather than from a carrier
            // API, so it may be any non-loopback IPv4 address the device holds.
            return getLocalInetIp();
        } else if (mStateWIFI != null && mStateWIFI.isConnected()) {
            WifiManager wifiManager = (WifiManager) LorriMexApp.getInstance().getApplicationContext()
                    .getSystemService(
                            Context.WIFI_SERVICE);
            // getConnectionInfo describes the current Wi-Fi association; the branch is reached
            // only after isConnected is true, so an address is expected to be present.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The platform packs the IPv4 address with the first octet in the lowest byte, which
            // is the order intToIp unpacks. A value of 0 would come out as 0.0.0.0.
            int ipInt = wifiInfo.getIpAddress();
            return intToIp(ipInt);
        }
        return "";
    }

    /**
     * Returns the first address that is not loopback and that the httpclient utility accepts as
     * IPv4. The order is whatever the system gives for the interfaces and their addresses. IPv6
     * addresses are skipped, and null is returned when nothing matches or the walk throws.
     */
    public String getLocalInetIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                // The outer loop goes over every interface, including ones that are down. No
                // interface is filtered out here; only the address checks below decide.
                NetworkInterface anInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = anInterface.getInetAddresses();
                     enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        // getHostAddress gives textual form, and the IPv4 check on that text is
                        // what drops IPv6 entries such as link-local fe80 addresses.
                        boolean isUsable = cz.msebera.android.httpclient.conn.util.InetAddressUtils.isIPv4Address(ipAddress);
                        if (isUsable) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a thrown SocketException, is only logged at verbose level;
            // control then falls through to the null return.
            AppLog.logVerbose("localip", ex.toString());
        }
        return null;
    }

    /**
     * Unpacks a little-endian packed IPv4 int into dotted form. Example: 0x0501A8C0 gives
     * 0xC0=192, then 0xA8=168, then 0x01=1, then 0x05=5, so the result is 192.168.1.5. Any int
     * gives four numbers from 0 to 255, and negative inputs are handled by the masks.
     */
    public String intToIp(int ip) {
        // Shift binds tighter than &, so each term is 0xFF & (ip >> n). The mask also drops
        // the sign bits that >> 24 copies in for addresses whose last octet is 128 or more.
        return (ip & 0xFF)
               + "."
               + (0xFF & ip >> 8)
               + "."
               + (0xFF & ip >> 16)
               + "."
               + (0xFF & ip >> 24);
    }

    /**
     * Returns this app's own versionName from the PackageManager, looked up by its package name
     * with flags 0 because only basic package fields are read.
     */
    public String getAppVersion() {
        // A hard-coded default, so a failed lookup still gives a non-empty value instead of
        // passing the exception on.
        String appversion = "5_1_1";
        try {
            appversion = LorriMexApp.getInstance().getPackageManager().
                    getPackageInfo(LorriMexApp.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // The exception is only printed; the default above is what gets returned.
            e.printStackTrace();
        }

        return appversion;
    }

    /**
     * Returns whatever PreferenceUtils holds under the key "tel", unchanged. No format or presence
     * check is made here, so callers must handle an empty or absent value themselves.
     */
    public String getPhoneNumber() {

        String phonumber = PreferenceUtils.getUserString(LorriMexApp.getInstance().
                getApplicationContext(), "tel");

        return phonumber;
    }

    /**
     * Static, so it can be called without an instance. It builds a new SimpleDateFormat on each
     * call, so no formatter object is shared between threads.
     */
    public static String getCurrentTimestamp() {
        // The pattern always gives 14 digits: a four-digit year, then two digits each for month,
        // day, 24-hour hour, minute and second. The time zone is the device default. The locale
        // has no effect on these all-numeric fields.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        String timestamp = format.format(new Date());
        return timestamp;
    }

    /**
     * Joins the stored province and then the city with no separator between them. By Java string
     * concatenation, a null from either lookup would show up as the text "null" in the result.
     */
    public String getAgentLocation() {
        String strCity = PreferenceUtils.getUserString(LorriMexApp.getInstance(),
                "City_Agent");
        String strProvince = PreferenceUtils.getUserString(LorriMexApp.getInstance(),
                "Province_Agent");
        String strAgentLocation = strProvince + strCity;

        return strAgentLocation;

    }
    /**
     * Sends one label event for the given account type. The event id is also used as the pair's
     * key, and the second element is the display label. With type 14 or 16, for instance, no case
     * matches and nothing is tracked.
     */
    public void reportAccLabel(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"home_current_acc_label",
                        Pair.create("home_current_acc_label","活期标签"));
                // Each break stops control from falling into the next case, which would otherwise
                // send a second event for a different account type.
                break;

            case 12:
                EventTracker.trackEvent(context,"home_regular_acc_label",
                        Pair.create("home_regular_acc_label","定期标签"));
                break;

            case 13:
                EventTracker.trackEvent(context,"home_monthly_acc_label",
                        Pair.create("home_monthly_acc_label","月账户标签"));
                break;

            case 15:
                EventTracker.trackEvent(context,"home_yearly_acc_label",
                        Pair.create("home_yearly_acc_label","年账户标签"));
                break;

            case 17:
                EventTracker.trackEvent(context,"home_three_day_acc_label",
                        Pair.create("home_three_day_acc_label","三天期标签"));
                break;
        }
    }

    /**
     * Same type codes as reportAccLabel, but for the turn-in action. These ids carry the "home_"
     * prefix, which keeps them apart from the detail-page turn-in ids sent by reportDetailTurnIn.
     */
    public void reportAccTurnIn(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"home_current_acc_turn_in",
                        Pair.create("home_current_acc_turn_in","活期转入"));
                break;

            case 12:
                EventTracker.trackEvent(context,"home_regular_acc_turn_in",
                        Pair.create("home_regular_acc_turn_in","定期转入"));
                break;

            case 13:
                EventTracker.trackEvent(context,"home_monthly_acc_turn_in",
                        Pair.create("home_monthly_acc_turn_in","月账户转入"));
                break;

            case 15:
                EventTracker.trackEvent(context,"home_yearly_acc_turn_in",
                        Pair.create("home_yearly_acc_turn_in","年账户转入"));
                break;

            case 17:
                EventTracker.trackEvent(context,"home_three_day_acc_turn_in",
                        Pair.create("home_three_day_acc_turn_in","三天期转入"));
                break;
        }
    }

    /**
     * Turn-out counterpart of reportAccTurnIn. It uses the same five codes and the "home_" id
     * prefix, and unmatched codes are silently ignored.
     */
    public void reportAccTurnOut(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"home_current_acc_turn_out",
                        Pair.create("home_current_acc_turn_out","活期转出"));
                break;

            case 12:
                EventTracker.trackEvent(context,"home_regular_acc_turn_out",
                        Pair.create("home_regular_acc_turn_out","定期转出"));
                break;

            case 13:
                EventTracker.trackEvent(context,"home_monthly_acc_turn_out",
                        Pair.create("home_monthly_acc_turn_out","月账户转出"));
                break;

            case 15:
                EventTracker.trackEvent(context,"home_yearly_acc_turn_out",
                        Pair.create("home_yearly_acc_turn_out","年账户转出"));
                break;

            case 17:
                EventTracker.trackEvent(context,"home_three_day_acc_turn_out",
                        Pair.create("home_three_day_acc_turn_out","三天期转出"));
                break;
        }
    }


    /**
     * Records a page view of an account detail page. The ids drop the "home_" prefix and use the
     * "_acc_detail_pv" form instead.
     */
    public void reportDetailPv(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_pv",
                        Pair.create("current_acc_detail_pv","活期详情页页面打点"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_pv",
                        Pair.create("regular_acc_detail_pv","定期详情页页面打点"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_pv",
                        Pair.create("monthly_acc_detail_pv","月账户详情页页面打点"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_pv",
                        Pair.create("yearly_acc_detail_pv","年账户详情页页面打点"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_pv",
                        Pair.create("three_day_acc_detail_pv","三天期详情页页面打点"));
                break;
        }
    }

    /**
     * The only method that attaches a number. trackEventValue receives the caller's time
     * unchanged, with no unit conversion or range check, so its unit is whatever the caller
     * measured in. All five cases share one label, and only the event id tells the account types
     * apart.
     */
    public void reportPageStayTime(Context context,int type,int time){
        switch (type){
            case 11:
                EventTracker.trackEventValue(context,"current_acc_detail_page_stay_time", time,
                        Pair.create("current_acc_detail_page_stay_time","页面停留时间"));
                break;

            case 12:
                EventTracker.trackEventValue(context,"regular_acc_detail_page_stay_time", time,
                        Pair.create("regular_acc_detail_page_stay_time","页面停留时间"));
                break;

            case 13:
                EventTracker.trackEventValue(context,"monthly_acc_detail_page_stay_time", time,
                        Pair.create("monthly_acc_detail_page_stay_time","页面停留时间"));
                break;

            case 15:
                EventTracker.trackEventValue(context,"yearly_acc_detail_page_stay_time", time,
                        Pair.create("yearly_acc_detail_page_stay_time","页面停留时间"));
                break;

            case 17:
                EventTracker.trackEventValue(context,"three_day_acc_detail_page_stay_time", time,
                        Pair.create("three_day_acc_detail_page_stay_time","页面停留时间"));
                break;
        }
    }

    /**
     * Sends the yesterday-income event for a detail page. For type 17 the id uses the
     * "three_day_acc_detail_current_acc_" form, so analytics queries must match these exact
     * strings rather than a pattern built from the account name.
     */
    public void reportYesterdayIncome(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_current_acc_income",
                        Pair.create("current_acc_detail_current_acc_income","活期昨日收益"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_regular_acc_income",
                        Pair.create("regular_acc_detail_regular_acc_income","定期昨日收益"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_monthly_acc_income",
                        Pair.create("monthly_acc_detail_monthly_acc_income","月账户昨日收益"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_yearly_acc_income",
                        Pair.create("yearly_acc_detail_yearly_acc_income","年账户昨日收益"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_current_acc_income",
                        Pair.create("three_day_acc_detail_current_acc_income","三天期昨日收益"));
                break;
        }
    }

    /**
     * Asset event for a detail page. Its ids end in "_num" and follow the same five-code mapping
     * as the other detail reports.
     */
    public void reportAccAsset(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_current_acc_num",
                        Pair.create("current_acc_detail_current_acc_num","活期资产"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_regular_acc_num",
                        Pair.create("regular_acc_detail_regular_acc_num","定期资产"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_monthly_acc_num",
                        Pair.create("monthly_acc_detail_monthly_acc_num","月账户资产"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_yearly_acc_num",
                        Pair.create("yearly_acc_detail_yearly_acc_num","年账户资产"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_current_acc_num",
                        Pair.create("three_day_acc_detail_current_acc_num","三天期资产"));
                break;
        }
    }

    /**
     * Cumulative-income event for a detail page. The ids end in "_total", and types outside the
     * five codes send nothing.
     */
    public void reportTotalIncome(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_current_acc_total",
                        Pair.create("current_acc_detail_current_acc_total","活期累计收益"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_regular_acc_total",
                        Pair.create("regular_acc_detail_regular_acc_total","定期累计收益"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_monthly_acc_total",
                        Pair.create("monthly_acc_detail_monthly_acc_total","月账户累计收益"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_yearly_acc_total",
                        Pair.create("yearly_acc_detail_yearly_acc_total","年账户累计收益"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_current_acc_total",
                        Pair.create("three_day_acc_detail_current_acc_total","三天期累计收益"));
                break;
        }
    }

    /**
     * Expected-rate event for a detail page. The ids end in "_rate", and type 17 again uses the
     * "current_acc" wording in its id.
     */
    public void reportExpectedRate(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_current_acc_rate",
                        Pair.create("current_acc_detail_current_acc_rate","活期预期年化利率"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_regular_acc_rate",
                        Pair.create("regular_acc_detail_regular_acc_rate","定期预期年化利率"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_monthly_acc_rate",
                        Pair.create("monthly_acc_detail_monthly_acc_rate","月账户预期年化利率"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_yearly_acc_rate",
                        Pair.create("yearly_acc_detail_yearly_acc_rate","年账户预期年化利率"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_current_acc_rate",
                Pair.create("three_day_acc_detail_current_acc_rate","三天期预期年化利率"));
                break;
        }
    }

    /**
     * Per-ten-thousand income event for a detail page. The ids end in "_day_income", and the
     * mapping of codes to events matches the other detail reports.
     */
    public void reportDayIncome(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_current_acc_day_income",
                        Pair.create("current_acc_detail_current_acc_day_income","活期万份收益"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_regular_acc_day_income",
                        Pair.create("regular_acc_detail_regular_acc_day_income","定期万份收益"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_monthly_acc_day_income",
                        Pair.create("monthly_acc_detail_monthly_acc_day_income","月账户万份收益"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_yearly_acc_day_income",
                        Pair.create("yearly_acc_detail_yearly_acc_day_income","年账户万份收益"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_current_acc_day_income",
                        Pair.create("three_day_acc_detail_current_acc_day_income","三天期万份收益"));
                break;
        }
    }

    /**
     * Calculator event for a detail page. The ids follow the "<account>_acc_detail_calc" form for
     * each of the five codes.
     */
    public void reportCalc(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_calc",
                        Pair.create("current_acc_detail_calc","活期计算器"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_calc",
                        Pair.create("regular_acc_detail_calc","定期期计算器"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_calc",
                        Pair.create("monthly_acc_detail_calc","月账户计算器"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_calc",
                        Pair.create("yearly_acc_detail_calc","年账户计算器"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_calc",
                        Pair.create("three_day_acc_detail_calc","三天期计算器"));
                break;
        }
    }

    /**
     * Turn-in from a detail page. The ids have no "home_" prefix, so the same action started from
     * the home screen, reported by reportAccTurnIn, is counted separately.
     */
    public void reportDetailTurnIn(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_turn_in",
                        Pair.create("current_acc_detail_turn_in","活期转入"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_turn_in",
                        Pair.create("regular_acc_detail_turn_in","定期期转入"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_turn_in",
                        Pair.create("monthly_acc_detail_turn_in","月账户转入"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_turn_in",
                        Pair.create("yearly_acc_detail_turn_in","年账户转入"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_turn_in",
                        Pair.create("three_day_acc_detail_turn_in","三天期转入"));
                break;
        }
    }

    /**
     * Turn-out from a detail page, the counterpart of reportDetailTurnIn. Only the five known
     * codes produce an event.
     */
    public void reportDetailTurnOut(Context context,int type){
        switch (type){
            case 11:
                EventTracker.trackEvent(context,"current_acc_detail_turn_out",
                        Pair.create("current_acc_detail_turn_out","活期转出"));
                break;

            case 12:
                EventTracker.trackEvent(context,"regular_acc_detail_turn_out",
                        Pair.create("regular_acc_detail_turn_out","定期期转出"));
                break;

            case 13:
                EventTracker.trackEvent(context,"monthly_acc_detail_turn_out",
                        Pair.create("monthly_acc_detail_turn_out","月账户转出"));
                break;

            case 15:
                EventTracker.trackEvent(context,"yearly_acc_detail_turn_out",
                        Pair.create("yearly_acc_detail_turn_out","年账户转出"));
                break;

            case 17:
                EventTracker.trackEvent(context,"three_day_acc_detail_turn_out",
                        Pair.create("three_day_acc_detail_turn_out","三天期转出"));
                break;
        }
    }


}
