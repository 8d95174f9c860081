package com.sina.net.http;

import android.os.Bundle;

/** Stand-in for the Weibo SDK's authorisation listener. */
public interface WeiboDialogListener {
	void onComplete(Bundle values);

	void onError(DialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
