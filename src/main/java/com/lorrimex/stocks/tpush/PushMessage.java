/*
 * Plain mutable holder for one push message: id, timestamp, title, content, extra text, numeric
 * type and url, with no checks in any setter.
 */
package com.lorrimex.stocks.tpush;

public class PushMessage {
	private Integer messageId;
	private long timestamp;
	private String title;
	private String content;
	private String extra;
	private int type;
	private String url;
	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Integer getMessageId() {
		return messageId;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getExtra() {
		return extra;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Leaves timestamp and type at 0 and every reference field null until the setters run.
	 */
	public PushMessage() {
		super();
	}
	/**
	 * Takes timestamp as a Long but stores it in a primitive long, so passing null throws
	 * NullPointerException when it is unboxed; messageId stays an Integer and may be null.
	 */
	public PushMessage(Integer messageId, Long timestamp, String title,
			String content, String extra, int type, String url) {
		super();
		this.messageId = messageId;
		this.timestamp = timestamp;
		this.title = title;
		this.content = content;
		this.extra = extra;
		this.type = type;
		this.url = url;
	}
}
