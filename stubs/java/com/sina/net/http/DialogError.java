package com.sina.net.http;

/** Stand-in for the Weibo SDK's authorisation dialog error. */
public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
