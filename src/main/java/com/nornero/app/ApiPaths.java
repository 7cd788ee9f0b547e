package com.nornero.app;

/**
 * Relative paths, with no leading slash, that are joined to the base URL. Each one is also passed
 * as the tag to ApiSubscriber. Spelling and case must match the server exactly, for example
 * user/UserCenter.
 */
public interface ApiPaths {
    //region user
    //用户注册登录
    String API_REG_AND_LOGIN = "user/regAndLogin";
    //安全退出
    String API_LOGIN_OUT = "user/loginOut";
    //静默登录
    String API_SILENCE_LOGIN = "user/silenceLogin";
    //发送验证码
    String API_SEND_SMS_CODE = "user/sendSmsCode";
    //消息通知
    String API_NOTICE = "user/notice";
    //用户中心
    String API_USER_CENTER = "user/UserCenter";
    //更多导航
    String API_COM_LINKS = "user/comLinks";
    //查询收藏状态
    String API_CHECK_COLLECTION = "user/chkConllection";
    //添加收藏
    String API_ADD_COLLECTION = "user/addCollection";
    //收藏列表
    String API_CAT_COLLECTION = "user/catCollection";
    //一键登录
    String API_ONE_KEY_LOGIN = "user/oneKeyLogin";
    String API_ONE_KEY_LOGIN_CL = "user/oneKeyLoginCl";
    String API_LY_AUTH_LOGIN = "user/lyAuthLogin";
    //endregion
    //region homePage
    //获取首页数据
    String API_HOME_INDEX = "homePage/index";
    //优选列表
    String API_OPTIMIZATION = "homePage/optimization";
    //搜索
    String API_SEARCH = "homePage/search";
    //获取素材
    String API_MATERIAL = "homePage/material";
    //生成淘口令
    String API_CREATE_PASSWORD = "homePage/createPassword";
    //获取指定分类数据
    String API_GET_CATE = "homePage/getCate";
    //弹窗开关
    String API_POPUP = "homePage/popup";
    //弹窗列表
    String API_POP_LIST = "homePage/popList";
    String API_FLOATING = "homePage/floating";
    //获取首页弹窗列表
    String API_HOME_START = "homePage/homeStart";
    //endregion

    //region other
    //App更新
    String API_UPDATE = "other/update";
    //endregion
}
