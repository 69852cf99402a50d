/*
 * Holds one chat message text and a boolean flag named type, which is true unless a value is
 * given.
 */
package com.calvivio.shuowan.bean;

public class Chat {
	private String message;
	private boolean type = true;

	public Chat() {

	}

	public Chat(String msg, boolean type) {
		this.message = msg;
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public boolean isType() {
		return type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(boolean type) {
		this.type = type;
	}

}
