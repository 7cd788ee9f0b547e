/*
 * Holds the server API's relative endpoint paths as string constants, most in Controller/action
 * form with no leading slash. The request helpers in this package take such a path as actionUrl
 * and append it to the base URL unchanged, so each literal is sent exactly as written.
 */
package com.core.carp.net;

public final class ApiUrls {

    /**
     * The literal, not the constant name, decides the request path. Renaming a constant leaves
     * requests unchanged, but editing a string sends the request to another path.
     */
    public static final String TOTAL_ACCOUNT = "Account/TotalAccount";
    public static final String ACCOUNT_DATA = "Account/AccountData";
    public static final String ACCOUNT_ONCE = "Account/AccountOnce";
    public static final String ACCOUNT_GAIN_ONCE = "Account/AccountGainOnce";
    /**
     * Home is a controller segment of its own, separate from the Account paths above.
     */
    public static final String TRADE_CONF = "Home/TradeConf";
    /**
     * 用户绑定银行卡信息查询
     */
    public static final String BANK_INFO = "Userbank/bankInfo";
    /**
     * 银行卡列表
     */
    public static final String BANK_LIST = "Userbank/bankList";
    /**
     * 银行卡绑定
     */
    public static final String BANK_BIND = "Userbank/bankBind";
    /**
     * 绑卡查询
     */
    public static final String BANK_BIND_NEXT = "Userbank/bankBindNext";
    /**
     * 获取银行名称
     */
    public static final String GET_BANK_NAME = "Userbank/getBankName";
    /**
     * 理财总金额产品列表充值查询商品
     */
    public static final String ORDER_INDEX = "Order/Index";
    /**
     * 理财总金额产品列表提现查询商品
     */
    public static final String ORDER_OUT = "Order/OrderOut";
    /**
     * 获取我的交易列表
     */
    public static final String ORDER_LIST = "Order/OrderList";
    /**
     * 获取我的交易详情列表
     */
    public static final String ORDER_DETAIL_LIST = "Order/DetailList";
    /**
     * 判断是否注册
     */
    public static final String IS_REGIST = "User/isRegist";
    /**
     * 发送注册短信验证码
     */
    public static final String SEND_REGIST_SMS = "User/sendRegistSms";
    /**
     * 完成注册
     */
    public static final String REGIST_END = "User/registEnd";
    /**
     * 登陆
     */
    public static final String LOGIN_IN = "User/loginIn";
    /**
     * 上传头像
     */
    public static final String UPLOAD_HEAD_IMG = "User/uploadHeadImg";
    /**
     * 地址列表
     */
    public static final String ADDR_LIST = "User/addrList";
    /**
     * 新增地址
     */
    public static final String ADD_USER_ADDR = "User/addUserAddr";
    /**
     * 设置默认地址
     */
    public static final String SET_DEFAULT_ADDR = "User/setDefaultAddr";
    /**
     * 删除地址
     */
    public static final String DEL_ADDR = "User/delAddr";
    /**
     * 忘记登陆密码
     */
    public static final String SEND_FORGET_LOGIN_SMS = "User/sendForgetLoginSms";
    /**
     * 忘记登陆密码
     */
    public static final String FORGET_LOGIN_PASS = "User/forgetLoginPass";
    /**
     * 修改登陆密码
     */
    public static final String CHANGE_LOGIN_PASS = "User/changeLoginPass";
    /**
     * 修改交易密码
     */
    public static final String CHANGE_TRADE_PASS = "User/changeTradePass";
    /**
     * 设置交易密码
     */
    public static final String SET_TRADE_PASS = "User/setTradePass";
    /**
     * 找回交易密码短信发送
     */
    public static final String SEND_FORGET_TRADE_SMS = "User/sendForgetTradeSms";
    /**
     * 找回交易密码
     */
    public static final String FORGET_TRADE_PASS = "User/forgetTradePass";
    /**
     * 获取注册验证码
     */
    public static final String REGIST_VERIFY_CODE = "User/registVerifyCode";
    /**
     * 注册接口
     */
    public static final String REGIST = "User/regist";
    /**
     * 转让详情
     */
    public static final String TRANSFER_DETAIL = "Transfer/detail";
    /**
     * 转转让回购
     */
    public static final String TRANSFER_IN_ORDER = "Transfer/InOrder";
    /**
     * 取消转让
     */
    public static final String TRANSFER_CLOSE_ORDER = "Transfer/CloseOrder";
    /**
     * 交易详情
     */
    public static final String ORDER_DETAIL_INFO = "Order/DetailInfo";
    /**
     * 产品收益率
     */
    public static final String GAIN_YIELD_RATE = "Yields/GainYieldRate";
    /**
     * 已转让列表
     */
    public static final String TRANSFER_ORDER_LIST = "Transfer/OrderList";
    /**
     * Uses the same OrderInfo action as ORDER_INFO but under the Transfer segment, so the two
     * constants produce different paths.
     */
    public static final String TRANSFER_ORDER_INFO = "Transfer/OrderInfo";
    /**
     * 购买
     */
    public static final String TRANSFER_ORDER_BUY = "Transfer/OrderBuy";
    /**
     * 余额列表
     */
    public static final String UE_TOTAL = "Ueaccount/UeTotal";
    public static final String EMPTY_PATH = "";
    /**
     * 可提现金额
     */
    public static final String UE_CAN_OUT_TOTAL = "Ueaccount/UeCanOutTotal";
    /**
     * 提现
     */
    public static final String UE_OUT = "Ueaccount/UeOut";
    /**
     * YIELD_DATA sits under Account, while the yield paths next to it sit under Yields. The
     * prefix, not the name, picks the path.
     */
    public static final String YIELD_DATA = "Account/YieldData";
    public static final String TOTAL_YIELD = "Yields/TotalYield";
    /**
     * This path alone starts with a lowercase yields segment. The literal is appended as is, so
     * its case is what goes out in the request.
     */
    public static final String DAY_YIELD_LIST = "yields/DayYieldList";
    public static final String ORDER_INFO = "Order/OrderInfo";
    /**
     * AUTO_SHOW and AUTO_OUT share the Account segment and differ only in the action.
     */
    public static final String AUTO_SHOW = "Account/AutoShow";
    public static final String AUTO_OUT = "Account/AutoOut";
    /**
     * Pubcall also hosts PUB_AREA and CLEAR_ACTIVITY_CACHE below, so paths with this prefix are
     * spread through the class rather than grouped.
     */
    public static final String YIELD_COUNTER = "Pubcall/YieldCounter";
    /**
     * 红包
     */
    public static final String CARD_BAG  = "Account/CardBag";
    /**
     * 开机广告
     */
    public static final String AD_BOOT = "Ad/Boot";
    /**
     * 轮播图
     */
    public static final String AD_RADIO = "Ad/Radio";
    /**
     * NEW活动
     */
    public static final String ACTIVITY_NEW = "Activity/activity_new";
    /**
     * 获取平台活动
     */
    public static final String ACTIVITY_LIST = "Activity/activity_list";
    /**
     * 活动浮动层
     */
    public static final String ACTIVITY_SUSPEN = "Activity/activity_suspen";
    /**
     * Activity paths use snake_case action names, unlike the CamelCase Account and Order actions.
     * Each literal keeps its own style, and callers get that exact form.
     */
    public static final String ACTIVITY_CARD_PACKAGE = "Activity/card_package";
    /**
     * 我的礼包列表
     */
    public static final String MY_GIFT_LIST = "user_activity/my_gift_list";
    /**
     * 邮寄填写地址
     */
    public static final String SAVE_GIFT_ADDR = "user_activity/save_gift_addr";
    /**
     * 确认领取
     */
    public static final String CONFIRM_GIFT_ADDR = "user_activity/confirm_gift_addr";
    /**
     * APP活动
     */
    public static final String ACCOUNT_ACTIVITY = "user_activity/account_activity";
    /**
     * FINANCIAL_TOTAL_2 and FINANCIAL_TOTAL_3 differ only in the trailing digit of the action.
     */
    public static final String FINANCIAL_TOTAL_2 = "Yields/FinancialTotal2";
    public static final String FINANCIAL_TOTAL_3 = "Yields/FinancialTotal3";
    /**
     * DAY_YIELD_RATE, SAFE_EXPLAIN and YIELD_PERIOD use the capitalised Yields segment, unlike
     * DAY_YIELD_LIST.
     */
    public static final String DAY_YIELD_RATE = "Yields/DayYieldRate";
    public static final String SAFE_EXPLAIN = "Yields/SafeExplain";
    public static final String YIELD_PERIOD = "Yields/YieldPeriod";
    /**
     * 打开相应页面记录接口
     */
    public static final String ADD_LOG = "MarketLog/addLog";
    /**
     * 退出登录
     */
    public static final String LOGOUT = "User/logout";
    /**
     * 单日限制接口
     */
    public static final String CASH_RESTRICT = "Order/cashRestrict";
    /**
     * 零元抽奖奖品列表
     */
    public static final String SELECT_PRIZE = "ZeroGift/select_prize";
    /**
     * 零元抽奖领取奖励
     */
    public static final String GET_PRIZE = "ZeroGift/get_prize";
    /**
     * 零元抽奖卡包列表
     */
    public static final String SELECT_CARD = "ZeroGift/select_card";
    /**
     * 获取单个活动信息
     */
    public static final String ONE_ACTIVITY_INFO = "Share/oneActivityInfo";
    /**
     * The Share paths here follow the documented ONE_ACTIVITY_INFO under the same segment.
     */
    public static final String CLEAR_ACTIVITY_CACHE = "Pubcall/ClearActivityCache";
    public static final String SHARE_RETURN = "Share/shareReturn";
    public static final String WEEK_SHARE = "Share/weekShare";
    /**
     * 获取用户小红点接口
     */
    public static final String RED_POINT = "Notice/RedPoint";
    /**
     * 获取用户消息
     */
    public static final String NOTICE_INDEX = "Notice/index";
    /**
     * 消息全部已读
     */
    public static final String NOTICE_ALL_READ = "Notice/all_read";
    /**
     * 添加银行卡并验证
     */
    public static final String BRANK_ORDER = "Order/brankOrder";
    /**
     * 发送支付短信
     */
    public static final String SEND_PAY_SMS = "Order/sendPaySms";
    /**
     * 提交支付验证码
     */
    public static final String SUBMIT_PAYMENT = "Order/submitPayment";
    /**
     * 充值操作，提现操作接口
     */
    public static final String ADD_ORDER = "Order/AddOrder";
    /**
     * The action spelling in the literal differs from the constant name. Only the literal reaches
     * the request.
     */
    public static final String SPECIAL_ADD_ORDER = "Order/SpecilAddOrder";
    /**
     * 解绑微信
     */
    public static final String WECHAT_UNBIND = "User/wechatUnbund";
    /**
     * These paths belong to different segments (Activity, Other, user_activity and HeavenLand),
     * grouped only by where they appear in the class.
     */
    public static final String GET_ACT_IDS = "Activity/get_act_ids";
    public static final String WEB_SET = "Other/Webset";
    public static final String GET_ORDER_USER_GIFT = "user_activity/get_order_user_gift";
    /**
     * Both HeavenLand paths use CamelCase actions with a lowercase first letter, written exactly
     * as they must be sent.
     */
    public static final String REGIST_OPEN_ACCOUNT = "HeavenLand/regOpenAccount";
    public static final String LOGIN_PAY_PASS_CHANGE = "HeavenLand/loginPayPassChange";

    /**
     * Cunorder repeats the Order actions OrderList, Index, OrderOut and brankOrder under its own
     * segment, and adds cashOrder. Choosing between, for example, ORDER_LIST and CUN_ORDER_LIST
     * therefore chooses the segment.
     */
    public static final String CUN_ORDER_LIST = "Cunorder/OrderList";
    public static final String CUN_ORDER_INDEX = "Cunorder/Index";
    public static final String CUN_ORDER_OUT = "Cunorder/OrderOut";
    public static final String CUN_BRANK_ORDER = "Cunorder/brankOrder";
    public static final String CUN_CASH_ORDER = "Cunorder/cashOrder";

    /**
     * MEMBER_HOME is one more Account path, and PUB_AREA one more Pubcall path.
     */
    public static final String MEMBER_HOME = "Account/MemberHome";
    public static final String PUB_AREA = "Pubcall/PubArea";

    /**
     * ORDER_REMINDER and the paths below it are more Order actions, kept apart from the documented
     * Order constants above.
     */
    public static final String ORDER_REMINDER = "Order/OrderReminder";

    public static final String EMPTY_PATH_2 = "";
    public static final String REGULAR_LIST = "Order/regularList";
    /**
     * The two continue-invest paths differ only in the Two suffix of the action.
     */
    public static final String SET_CONTINUE_INVEST = "Order/setContinueInvest";
    public static final String SET_CONTINUE_INVEST_TWO = "Order/setContinueInvestTwo";

    /**
     * Grade holds three actions; AUTO_GET_USER_INTERESTS keeps its CamelCase form in the literal.
     */
    public static final String GRADE_TOTAL_INFO = "Grade/TotalInfo";
    public static final String GRADE_INFO = "Grade/GradeInfo";
    public static final String AUTO_GET_USER_INTERESTS = "Grade/AutoGetUserInterests";
}
