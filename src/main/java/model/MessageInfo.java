package model;

/** A message-board entry: type "1" is the user's own; prntsrc is an image source, if any. */
public class MessageInfo {
    private String type;
    private String prntsrc;
    private String content;
    /** Sending this message failed. */
    private boolean fail;

    public String getType() {
        return type;
    }

    public String getPrntsrc() {
        return prntsrc;
    }

    public String getContent() {
        return content;
    }

    public boolean isfail() {
        return fail;
    }
}
