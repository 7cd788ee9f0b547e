package modelV4;

import com.lorrimex.stocks.bean.mine.RewardPopupBean;

/**
 * The user after User/loginIn. paypwdStatus 1: no trade password set yet. The reward popup comes
 * under the key "reward_popup".
 */
public class LoginSussessinfo {
    private String uid;
    private String tel;
    private String wx_name;
    private String wx_status;
    private String password;
    private String real_name;
    private String head_img;
    private String nickname;
    private String open_id;
    private String lyToken;
    private String isXg;
    private int paypwdStatus;
    private int bindStatus;
    private RewardPopupBean reward_popup;

    /** The user's id, which the older DES-channel requests send as uid. */
    public String getUid() {
        return uid;
    }

    public String getTel() {
        return tel;
    }

    public String getWx_name() {
        return wx_name;
    }

    public String getWx_status() {
        return wx_status;
    }

    public String getPassword() {
        return password;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getLyToken() {
        return lyToken;
    }

    public String getIsXg() {
        return isXg;
    }

    public int getPaypwdStatus() {
        return paypwdStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public RewardPopupBean getRewardPopupBean() {
        return reward_popup;
    }

    @Override
    public String toString() {
        return "LoginSussessinfo{" +
                "tel='" + tel + '\'' +
                ", wx_name='" + wx_name + '\'' +
                ", wx_status='" + wx_status + '\'' +
                ", password='" + password + '\'' +
                ", real_name='" + real_name + '\'' +
                ", head_img='" + head_img + '\'' +
                ", nickname='" + nickname + '\'' +
                ", open_id='" + open_id + '\'' +
                ", lyToken='" + lyToken + '\'' +
                ", isXg='" + isXg + '\'' +
                ", paypwdStatus=" + paypwdStatus +
                ", bindStatus=" + bindStatus +
                '}';
    }
}
