/*
 * Sends an IRequest as a form-encoded POST on a new thread and routes the outcome to a
 * RequestListener. send counts any failure in post, or in the request's own results parsing, as a
 * connection failure. It then sends a null result, or a respCode other than "000", to onError, and
 * anything else to onReceived. post sends the body to getConnectionAddr + "/" + getFunctionName
 * and returns the whole reply as UTF-8 text.
 */
package com.fenvidor.network.sender;

import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在后台线程 POST 请求参数(表单, UTF-8), 用请求的 results 解析返回;
 * 回调在该线程上执行, listener 可为 null
 */
public class Sender {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void send(final IRequest<?> request, final RequestListener<?> listener) {
		new Thread() {
			@Override
			public void run() {
				BaseResultEntity result;
				try {
					// A parse exception from results lands in the same catch as a network error,
					// so it too reports the connection-failure text.
					result = request.results(post(request));
				} catch (Exception e) {
					if (listener != null)
						listener.onError(new Exception("网络连接失败，请稍后再试", e), request);
					return;
				}
				// With no listener, the reply is parsed and then dropped.
				if (listener == null)
					return;
				if (result == null)
					listener.onError(new Exception("服务器返回数据错误"), request);
				else if (!"000".equals(result.getRespCode()))
					listener.onError(new Exception(ValidateUtil.isNull(result.getRespMessage())
							? "请求失败" : result.getRespMessage()), request);
				else
					((RequestListener) listener).onReceived(result, request);
			}
		}.start();
	}

	private static String post(IRequest<?> request) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> e : request.getParameters().entrySet()) {
			// Pairs are joined with & in the map's iteration order; a null value is sent as the
			// text "null".
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getConnectionAddr()
				+ "/" + request.getFunctionName()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For an HTTP status of 400 or more, getInputStream throws, so such replies reach onError
		// as a connection failure.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}
}
