/*
 * Sends the app's request classes through Sender to the local ChauffeurServer that AppTestBase
 * starts, and checks what each listener callback receives. The send helper turns Sender's
 * callback, which runs on a background thread, into a blocking return value. Each test can
 * therefore read results in order and then assert on the server's recorded state.
 */
package com.fenvidor.network.sender;

import static org.junit.Assert.assertEquals;

import com.easy.cn.entity.CityEntity;
import com.easy.cn.entity.PriceEntity;
import com.easy.cn.network.AddShareStoreClient;
import com.easy.cn.network.GetCityClient;
import com.easy.cn.network.GetPriceByAddressIDClient;
import com.easy.cn.network.SubmitInvoiceClient;
import com.easy.cn.network.UserLoginClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.daijia.user.AppTestBase;

import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The app's request classes sent through Sender to the server stand-in. */
public class SenderTest extends AppTestBase {

	/** Sends the request and returns what reached the listener: the result or the error. */
	private Object send(IRequest<?> request) throws InterruptedException {
		// A thread-safe queue, because the listener runs on Sender's thread rather than the
		// test's.
		LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		new Sender().send(request, new RequestListener<Object>() {
			public void onReceived(BaseResultEntity<Object> result, IRequest<?> r) {
				got.add(result);
			}

			public void onError(Exception e, IRequest<?> r) {
				got.add(e);
			}
		});
		// poll returns null if nothing arrives within 20 s, which makes the cast or assertion that
		// follows fail.
		return got.poll(20, TimeUnit.SECONDS);
	}

	/** The requests no screen sends, and the invoice whose sign the server checks. */
	@Test
	public void acceptedRepliesReachOnReceivedParsed() throws Exception {
		BaseResultEntity<?> cities = (BaseResultEntity<?>) send(new GetCityClient(""));
		assertEquals(3, cities.getRespResult().size());
		assertEquals("杭州市", ((CityEntity) cities.getRespResult().get(1)).getAddressName());

		PriceEntity prices = (PriceEntity) send(new GetPriceByAddressIDClient("0000006", ""));
		assertEquals("69元", ((PriceEntity) prices.getRespResult().get(1)).getStartPrice());
		assertEquals("起步价含8公里，超出后每8公里加收20元", prices.getNotes().get(0).getCommPageContent());

		BaseResultEntity<?> share = (BaseResultEntity<?>) send(new AddShareStoreClient("", "13800000000", ""));
		assertEquals("3010", share.getMethod());
		// The server records the share on its first user, whose Integral equals the method field
		// of the reply.
		assertEquals("3010", server.state.getJSONArray("users").getJSONObject(0).getString("Integral"));

		BaseResultEntity<?> invoice = (BaseResultEntity<?>) send(new SubmitInvoiceClient("1", "13800000000",
				"201412200001", "示例公司", "上海市人民广场1号", "张先生", ""));
		assertEquals("发票申请已提交", invoice.getRespMessage());
		assertEquals("201412200001", server.state.getJSONArray("invoices").getJSONObject(0).getString("OrderNumber"));
	}

	@Test
	public void refusedAndUnreachableRepliesReachOnError() throws Exception {
		Object refused = send(new UserLoginClient("13800000000", "0000", "", "", ""));
		// The server rejects the code, so Sender passes the server's respMessage on as the
		// exception text.
		assertEquals("验证码错误", ((Exception) refused).getMessage());

		// The socket takes a free port and the try block closes it, so requests routed there are
		// refused and reach onError with the connection-failure text.
		try (ServerSocket closed = new ServerSocket(0)) {
			routeTo(closed.getLocalPort());
		}
		Object unreachable = send(new GetCityClient(""));
		assertEquals("网络连接失败，请稍后再试", ((Exception) unreachable).getMessage());
	}
}
