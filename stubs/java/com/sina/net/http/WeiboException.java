package com.sina.net.http;

/** Stand-in for the Weibo SDK's exception. */
public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
