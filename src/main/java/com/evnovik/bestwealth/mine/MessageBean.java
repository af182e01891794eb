/*
 * Holds one message; only the read flag can change after construction, through setIsReaded, so a
 * screen can mark an item read in place.
 */
package com.evnovik.bestwealth.mine;

/**
 * 一条消息（5011 回复的 messageList）。isReaded 为"1"时已读
 */
public class MessageBean {

	private String msgId;
	private String msgContent;
	private String isReaded;
	private String createTime;
	private String msgType;

	public MessageBean(String msgId, String msgContent, String isReaded, String createTime, String msgType) {
		this.msgId = msgId;
		this.msgContent = msgContent;
		this.isReaded = isReaded;
		this.createTime = createTime;
		this.msgType = msgType;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getIsReaded() {
		return isReaded;
	}

	/**
	 * Set "1" here to show the message as read without fetching the list again.
	 */
	public void setIsReaded(String isReaded) {
		this.isReaded = isReaded;
	}

	public String getCreateTime() {
		return createTime;
	}
}
