/*
 * Holds one live chat message as plain fields with getters and setters, plus the nested
 * ReplyDataBean for a quoted reply. With a Gson built through
 * excludeFieldsWithoutExposeAnnotation, only the @Expose fields are written and read. The rest,
 * such as from_client_name, headimg, time and the local display fields, are skipped both ways and
 * keep their Java defaults after parsing. Without that option the annotations change nothing. No
 * setter checks its argument, so null or any text is stored as given.
 */
package com.lorrimex.stocks.bean.live;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * No field is transient, so Java serialization keeps all of them, including the display and resend
 * state that the Expose-filtered Gson path drops.
 */
public class LiveMessageBean implements Serializable {

    public static class ReplyDataBean implements Serializable {

        @Expose
        private String replyNickname;
        @Expose
        private String replyMsgType;
        @Expose
        private String replyContent;
        @Expose
        private String replyStocks;

        public String getReplyNickname() {
            return replyNickname;
        }

        public void setReplyNickname(String replyNickname) {
            this.replyNickname = replyNickname;
        }

        public String getReplyMsgType() {
            return replyMsgType;
        }

        public void setReplyMsgType(String replyMsgType) {
            this.replyMsgType = replyMsgType;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReplyStocks() {
            return replyStocks;
        }

        public void setReplyStocks(String replyStocks) {
            this.replyStocks = replyStocks;
        }
    }


    /**
     * Both msg_type and type below are exposed Strings with separate accessors; nothing in this
     * class keeps them consistent.
     */
    @Expose
    private String msg_type;
    @Expose
    private String secret;
    @Expose
    private String position;
    @Expose
    private String type;
    /**
     * Unmarked, so under the Expose filter a parsed message leaves this null and it must be filled
     * through setFrom_client_name.
     */
    private String from_client_name;
    @Expose
    private String content;
    /**
     * The time and date fields are unmarked Strings, so the Expose filter neither sends nor fills
     * them.
     */
    private String time;
    private String date;
    /**
     * Exposed nested object; it is null on a new message and stays null after parsing when the
     * input has no replyData.
     */
    @Expose
    private ReplyDataBean replyData;
    /**
     * The fields status, headimg, isSub, id, count and level are all unmarked, so they stay null
     * while the Expose filter is in force.
     */
    private String status;
    @Expose
    private String open_id;
    private String headimg;
    private String isSub;
    private String id;
    @Expose
    private String stocks;
    private String count;
    private String level;
    @Expose
    private String reply_id;
    @Expose
    private String checkTag;
    @Expose
    private String is_client;
    @Expose
    private String page;
    @Expose
    private String chatid;
    @Expose
    private String room_id;
    // 是否显示进度条
    private String isShowProgressBar;
    // 是否显示错误叹号
    private String isShowError;
    // 消息创建时间戳
    private long messageCreateTime;
    // 重新发送的次数
    private int reSendTimes;
    // 图片本地路径
    private String locationImagePath;
    /**
     * Exposed, unlike the five local display fields just before it.
     */
    @Expose
    private String is_red;


    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getIs_red() {
        return is_red;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom_client_name() {
        return from_client_name;
    }

    public void setFrom_client_name(String from_client_name) {
        this.from_client_name = from_client_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored object itself, so edits made through it change this message.
     */
    public ReplyDataBean getReplyData() {
        return replyData;
    }

    /**
     * Stores the reference, not a copy; later changes to the passed object show up here.
     */
    public void setReplyData(ReplyDataBean replyData) {
        this.replyData = replyData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStocks() {
        return stocks;
    }

    public void setStocks(String stocks) {
        this.stocks = stocks;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public void setCheckTag(String checkTag) {
        this.checkTag = checkTag;
    }

    public String getIs_client() {
        return is_client;
    }

    public void setIs_client(String is_client) {
        this.is_client = is_client;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * The flag is a String, so an unset value reads as null rather than false.
     */
    public String getIsShowProgressBar() {
        return isShowProgressBar;
    }

    public void setIsShowProgressBar(String isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    /**
     * Like the progress flag, this reads null rather than false until set.
     */
    public String getIsShowError() {
        return isShowError;
    }

    public void setIsShowError(String isShowError) {
        this.isShowError = isShowError;
    }

    /**
     * Primitive long, so it reads 0 until set, and parsing with the Expose filter never sets it.
     */
    public long getMessageCreateTime() {
        return messageCreateTime;
    }

    public void setMessageCreateTime(long messageCreateTime) {
        this.messageCreateTime = messageCreateTime;
    }

    /**
     * Primitive int starting at 0; the class imposes no upper bound or reset.
     */
    public int getReSendTimes() {
        return reSendTimes;
    }

    /**
     * Any int is accepted, negatives included; counting up is left to the caller.
     */
    public void setReSendTimes(int reSendTimes) {
        this.reSendTimes = reSendTimes;
    }

    /**
     * Null until set; the Expose filter keeps it out of both sent and parsed JSON.
     */
    public String getLocationImagePath() {
        return locationImagePath;
    }

    public void setLocationImagePath(String locationImagePath) {
        this.locationImagePath = locationImagePath;
    }
}
