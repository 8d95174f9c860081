package com.sina.net.http;

/** Stand-in for the Weibo SDK's access token. */
public class AccessToken {
	private String token, secret;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/**
	 * Expiry is ignored here; the SDK's token records it.
	 */
	public void setExpiresIn(String expiresIn) {
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
