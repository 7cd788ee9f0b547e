package com.core.carp.session;

import com.lorrimex.stocks.common.ApiConfig;

/**
 * App-wide settings of the carp area: server addresses, the legacy request protocol (parameter
 * names, app key, DES key) and the legacy request paths, which are joined to apiUrl.
 */
public class AppConfig2 {

    /** Base of every API path, e.g. apiUrl + "User/loginIn". */
    public static final String apiUrl = ApiConfig.url("http://api.site-two.example/");
    /** Host of uploaded pictures; their paths start with "/". */
    public static final String siteUrl = ApiConfig.url("http://m.app.example");
    /** Base of the web pages and of relative picture paths. */
    public static final String webUrl = ApiConfig.url("http://m.app.example/");

    /** DES key of the legacy lydesData/des_data payloads (8 bytes). */
    public static final String signKeyPrimary = "carp2016";
    public static final String DES_KEY = signKeyPrimary;

    /** Fields added to every legacy request, with their values. */
    public static final String paramAppKey = "appkey";
    public static final String paramDeviceType = "device_type";
    public static final String paramAppVersion = "app_version";
    public static final String paramTms = "tms";
    public static final String appKey = "carp_android";
    /** Device type sent under paramDeviceType: 2 is Android, as on register. */
    public static final String deviceType = "2";
    public static final String appVersionCode = "1";

    /** Umeng channel, read from the manifest meta-data on register. */
    public static String channelName = "";

    /** Test mode of the LianLian payment service. */
    public static boolean enableDemo = false;
    // Session flags: set by the guide and the login notice dialogs; any of them hides the home
    // notice bar.
    public static boolean enableLog = false;
    public static boolean enableCrash = false;
    public static boolean enableShare = false;
    public static boolean enableCache = false;
    public static boolean enablePush = false;

    // SMS codes
    public static final String sendSmsPath = "Sms/sendSms";
    public static final String sendSmsCodePath = "Sms/sendRechargeSms";
    public static final String reapalSmsPath = "Reapal/sendSms";
    public static final String lqReapalSmsPath = "Reapal/lqSendSms";
    public static final String sftSmsPath = "Shengpay/sendSms";
    public static final String SFT_SEND_CODE_URL = "Shengpay/sendCode";
    public static final String SFT_CONFIRM_CODE_URL = "Shengpay/confirmCode";

    // Balances, cards and gifts
    public static final String newIndexPath = "Index/newIndex";
    public static final String yonghuBankInfoPath = "Userbank/yonghuBankInfo";
    public static final String payBindWayPath = "Userbank/payBindWay";
    public static final String cardSearchPath = "Card/cardSearch";
    public static final String cardSharePath = "Card/cardShare";
    public static final String dayPrizePath = "Prize/dayPrize";
    public static final String yearPrizePath = "Prize/yearPrize";
    public static final String attornLockDayPath = "Attorn/lockDay";

    // Turn in and transfers between accounts
    public static final String pocketMonPath = "Pocket/pocketMon";
    public static final String pocketYearPath = "Pocket/pocketYear";
    public static final String currentYearPath = "Current/currentYear";
    public static final String currentToTransferPath = "Current/currentToTransfer";
    public static final String replacePayPath = "Pay/replacePay";
    public static final String payOrderPath = "Pay/payOrder";
    public static final String createPaymentOrderPath = "Shengpay/createPaymentOrder";
    public static final String checkOrderPath = "Pay/checkOrder";
    public static final String checkPayPath = "Pay/checkPay";
    public static final String lqCheckPayPath = "Pay/lqCheckPay";

    // Turn out
    public static final String addTxOrderPath = "Cash/addTxOrder";
    public static final String addYearTxOrderPath = "Cash/addYearTxOrder";
    public static final String currentPocketPath = "Cash/currentPocket";
    public static final String monPocketPath = "Cash/monPocket";
    public static final String yearPocketPath = "Cash/yearPocket";

    // Baofoo
    public static final String baofapiBindSmsPath = "Baofapi/bindSms";
    public static final String baofapiBindPath = "Baofapi/bind";
    public static final String baofapiPaySmsPath = "Baofapi/paySms";
    public static final String baofapiPayPath = "Baofapi/pay";
    public static final String baofapiPayOrderPath = "Baofapi/payOrder";
    public static final String baofooPayPath = "Baofapi/baofooPay";
    public static final String lqBaofapiPaySmsPath = "Baofapi/lqPaySms";
    public static final String lqBaofapiPayPath = "Baofapi/lqPay";

    // Fuiou
    public static final String fuiouPaySmsPath = "Fuiou/paySms";
    public static final String fuiouPayPath = "Fuiou/pay";
    public static final String fuiouPayOrderPath = "Fuiou/payOrder";
    public static final String fuyouOrderPath = "Fuiou/order";
    public static final String fypayPath = "Fuiou/fypay";
    public static final String lqFuiouPaySmsPath = "Fuiou/lqPaySms";
    public static final String lqFuiouPayPath = "Fuiou/lqPay";

    // JD Pay
    public static final String jdpayPaySignPath = "Jdpay/paySign";
    public static final String jdpayPayRequestPath = "Jdpay/payRequest";
    public static final String jdpayPayOrderPath = "Jdpay/payOrder";
    public static final String jdPayOrderPath = "Jdpay/order";
    public static final String lqJdpayPaySignPath = "Jdpay/lqPaySign";
    public static final String lqJdpayPayRequestPath = "Jdpay/lqPayRequest";

    // LianLian
    public static final String llPayPath = "Llpay/pay";
}
