package com.gs.xinge;

/**
 * One XG push notification as the receiver records it.
 */
public class XGNotification {
	private long msg_id;
	private String title;
	private String content;
	private String update_time;

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
