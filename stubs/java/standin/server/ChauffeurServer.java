package standin.server;

import com.fenvidor.uitls.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's remote User.asmx web service (http://service.example:8081/User.asmx),
 * which can't be had here. Answers POST /User.asmx/&lt;function&gt; (form-encoded UTF-8; the app
 * reaches it through the JVM proxy setting, so the request line may carry an absolute URI) with
 * JSON computed from an in-memory state seeded from /server-seed.json: respCode "000", or "001"
 * and a message when a rule refuses. SMS codes are written to stdout. The pictures that the banners
 * name (SmallPic) are all answered with one placeholder, /picture.jpg.
 */
public class ChauffeurServer implements HttpHandler {

	/** The keys each reply carries besides version, respCode and respMessage. */
	private static final Map<String, String> KEYS = new HashMap<String, String>();
	private static final String LIST = "charset sign curCount sumCount respResult";
	private static final String USER = "UserID UserName PhoneNumber CreateDate Integral UserIntegral Balance PlateNumber CompanyName";
	private static final String ORDER = "OrderNumber Orderprice StartDate StartAddress EndAddress UserID UserName UserPhoneNumber Name DriverNumber DriverID DriverPhoneNumber UserDate Orderstatus ActualMoney";
	static {
		for (String s : new String[] { "registerCode charset sign", "UserLogin " + LIST,
				"getUserBalanceAndIntegral userIntegral Integral Balance", "phoneVersion charset PhoneCalls sign respResult",
				"getCity " + LIST, "getCity2 " + LIST, "getPriceByAddressID note " + LIST, "getPriceByCompanyID note " + LIST,
				"uploadUserEvent charset", "UpdateUserName " + LIST, "ProductChange charset Integral UserIntegral",
				"moneyPayOrder charset", "AddShareStore charset sign Integral", "saveInvoice charset sign",
				"selectPayOrderStatus charset sign balance", "couponUsage charset sign", "addOpinion charset sign",
				"getRecharge " + LIST, "cancelOrder charset sign", "Comment charset sign", "getBanners charset sign respResult",
				"getDriverpoint " + LIST, "getShareCode charset sign shareCode shareContent", "getComment " + LIST,
				"UpdateUserCompany charset companyId CompanyPhone cityName sign", "createOrderByCompany charset sign orderNumber",
				"updateOrder charset orderstatus driverNumber", "UserNewRecharge charset sign Balance",
				"getUserCoupon " + LIST, "getUserOrder " + LIST, "getMyOrder " + LIST }) {
			int i = s.indexOf(' ');
			KEYS.put(s.substring(0, i), s.substring(i + 1));
		}
	}

	/** The whole in-memory state (users, codes, drivers, companies, orders...); tests may read and change it. */
	public final JSONObject state;
	private final HttpServer http;
	private final Random random = new Random();

	public ChauffeurServer(int port) throws IOException {
		try {
			state = new JSONObject(new String(ChauffeurServer.class.getResourceAsStream("/server-seed.json")
					.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The last SMS code sent to this phone and not used yet, or null. */
	public synchronized String getSmsCode(String phone) {
		return state.optJSONObject("codes").optString(phone, null);
	}

	public static void main(String[] args) throws IOException {
		ChauffeurServer server = new ChauffeurServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		server.start();
		System.out.println("[server] User.asmx stand-in listening on 127.0.0.1:" + server.getPort());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), fn = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> p = new HashMap<String, String>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		byte[] body = "no such function".getBytes(StandardCharsets.UTF_8);
		int status = 404;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/User.asmx/") && KEYS.containsKey(fn)) {
			synchronized (this) {
				body = answer(fn, p).toString().getBytes(StandardCharsets.UTF_8);
			}
			status = 200;
		} else if (namesPicture(path)) {
			body = ChauffeurServer.class.getResourceAsStream("/picture.jpg").readAllBytes();
			status = 200;
			type = "image/jpeg";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Whether a banner of the state names a picture at this path; each is served as picture.jpg. */
	private synchronized boolean namesPicture(String path) {
		try {
			for (JSONObject c : all("companies"))
				for (JSONObject b : all(c.getJSONArray("banners")))
					if (URI.create(b.getString("SmallPic")).getPath().equals(path))
						return true;
			return false;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject answer(String fn, Map<String, String> p) {
		try {
			JSONObject r = head(fn);
			try {
				run(fn, p, r);
			} catch (Exception e) {
				r = head(fn).put("respCode", "001").put("respMessage", e instanceof Refused ? e.getMessage() : "参数错误");
			}
			System.out.println("[server] " + fn + " " + p + " -> " + r.getString("respCode") + " " + r.getString("respMessage"));
			return r;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject head(String fn) throws JSONException {
		JSONObject r = new JSONObject().put("version", "1.0").put("respCode", "000").put("respMessage", "操作成功");
		for (String k : KEYS.get(fn).split(" "))
			r.put(k, k.equals("respResult") || k.equals("note") ? new JSONArray() : k.equals("charset") ? "UTF-8" : "");
		return r;
	}

	private void run(String fn, Map<String, String> p, JSONObject r) throws Exception {
		String ph = s(p, "PhoneNumber");
		JSONObject u, o = null, d = null, c;
		List<JSONObject> list = new ArrayList<JSONObject>();
		switch (fn) {
		case "registerCode":
			if (!ph.matches("1\\d{10}"))
				throw new Refused("手机号码格式不正确");
			String code = String.format("%04d", random.nextInt(10000));
			state.getJSONObject("codes").put(ph, code);
			System.out.println("[server] SMS to " + ph + ": 您的验证码是 " + code);
			r.put("respMessage", "验证码已发送");
			break;
		case "UserLogin":
			if (!s(p, "CheckCode").equals(getSmsCode(ph)))
				throw new Refused("验证码错误");
			state.getJSONObject("codes").remove(ph);
			u = find("users", "PhoneNumber", ph);
			if (u == null) {
				c = arr("companies").getJSONObject(0);
				u = new JSONObject().put("UserID", "" + (arr("users").length() + 1)).put("UserName", "")
						.put("PhoneNumber", ph).put("CreateDate", now("yyyy-MM-dd HH:mm:ss")).put("Integral", "0")
						.put("UserIntegral", "0").put("Balance", "0.00").put("PlateNumber", "")
						.put("CompanyName", c.getString("CompanyName")).put("CompanyID", c.getString("CompanyID"));
				arr("users").put(u);
			}
			list.add(pick(u, USER + " CompanyID"));
			page(r, list, p);
			break;
		case "getUserBalanceAndIntegral":
			u = user(ph);
			r.put("userIntegral", u.getString("UserIntegral")).put("Integral", u.getString("Integral"))
					.put("Balance", u.getString("Balance"));
			break;
		case "phoneVersion":
			int have = Integer.parseInt(s(p, "versionCode"));
			r.put("PhoneCalls", state.getString("hotline"));
			for (int i = 0; i < arr("versions").length(); i++)
				if (arr("versions").getJSONObject(i).getInt("versionCode") > have)
					have = (o = arr("versions").getJSONObject(i)).getInt("versionCode");
			if (o == null) {
				r.put("respMessage", "最新客户端版本,不需升级").remove("respResult");
			} else {
				r.put("respMessage", "发现新版本" + o.optString("versionName"));
				r.getJSONArray("respResult").put(pick(o, "versionCode versionName upgrade clientUrl clientVersion note"));
			}
			break;
		case "getCity":
			for (JSONObject x : all("cities"))
				list.add(pick(x, "AddressID AddressName"));
			page(r, list, p);
			break;
		case "getCity2":
			for (JSONObject x : all("companies"))
				list.add(pick(x, "CompanyID cityName"));
			page(r, list, p);
			break;
		case "getPriceByAddressID":
		case "getPriceByCompanyID":
			boolean byCity = fn.equals("getPriceByAddressID");
			for (JSONObject x : all("companies"))
				if (x.getString(byCity ? "AddressID" : "CompanyID").equals(s(p, byCity ? "strAddressID" : "companyID"))) {
					for (JSONObject y : all(x.getJSONArray("prices")))
						list.add(pick(y, "PriceName Price"));
					for (JSONObject y : all(x.getJSONArray("notes")))
						r.getJSONArray("note").put(pick(y, "CommPageID PriceContent").put("AddressId", x.getString("AddressID")));
				}
			if (list.isEmpty())
				throw new Refused(byCity ? "该城市暂无价格信息" : "公司不存在");
			r.put("sumCount", "" + list.size()).put("curCount", "" + list.size()).put("respResult", new JSONArray(list));
			break;
		case "uploadUserEvent":
			arr("events").put(new JSONObject(p).put("EventDate", now("yyyy-MM-dd HH:mm:ss")));
			break;
		case "UpdateUserName":
			u = user(ph);
			String name = s(p, "UserName").trim();
			if (name.isEmpty())
				throw new Refused("用户名不能为空");
			if (name.equals(u.getString("UserName")))
				throw new Refused("用户名未修改");
			u.put("UserName", name);
			list.add(pick(u, USER));
			page(r, list, p);
			break;
		case "ProductChange":
			u = user(ph);
			String type = s(p, "ChangeType");
			int cost = state.getJSONObject("changeCost").optInt(type, -1), n = 1;
			if (cost < 0)
				throw new Refused("兑换类型错误");
			if (type.equals("IntegralCoupon") || type.equals("CallsMoney"))
				n = s(p, "Store").trim().matches("\\d{1,6}") ? Integer.parseInt(s(p, "Store").trim()) : 0;
			if (n <= 0)
				throw new Refused("请输入正确的兑换金额");
			if (u.getInt("Integral") < cost * n)
				throw new Refused("积分不足，当前积分" + u.getString("Integral"));
			u.put("Integral", "" + (u.getInt("Integral") - cost * n));
			if (type.equals("IntegralCoupon"))
				addMoney(u, n);
			arr("changes").put(new JSONObject().put("PhoneNumber", ph).put("ChangeType", type).put("Store", "" + n)
					.put("Integral", "" + cost * n).put("ChangeDate", now("yyyy-MM-dd HH:mm:ss")));
			r.put("Integral", u.getString("Integral")).put("UserIntegral", u.getString("UserIntegral"));
			break;
		case "moneyPayOrder":
			o = order(s(p, "OrderNumber"));
			if (!o.getString("Orderstatus").equals("10"))
				throw new Refused("该订单不是待支付状态");
			o.put("Orderstatus", "11").put("PayType", "现金");
			break;
		case "AddShareStore":
			u = user(s(p, "phoneNumber"));
			int pts = state.getInt("sharePoints");
			u.put("Integral", "" + (u.getInt("Integral") + pts)).put("UserIntegral", "" + (u.getInt("UserIntegral") + pts));
			r.put("Integral", u.getString("Integral"));
			break;
		case "saveInvoice":
			if (!SignUtil.getSign(new HashMap<String, Object>(p)).equals(p.get("sign")))
				throw new Refused("签名错误");
			if (s(p, "userName").trim().isEmpty() || s(p, "phoneNumber").trim().isEmpty() || s(p, "address").trim().isEmpty())
				throw new Refused("请填写完整的收件信息");
			arr("invoices").put(new JSONObject(p).put("InvoiceDate", now("yyyy-MM-dd HH:mm:ss")));
			r.put("respMessage", "发票申请已提交");
			break;
		case "selectPayOrderStatus":
			u = user(s(p, "phoneNumber"));
			for (JSONObject x : all("recharges"))
				if (x.getString("PhoneNumber").equals(u.getString("PhoneNumber")) && x.getString("payStatus").equals("已支付")
						&& x.getString("PayOrderNumber").equals(s(p, "payOrderNumber")) && !s(p, "payOrderNumber").isEmpty())
					d = x;
			if (d == null)
				throw new Refused("未查询到该订单的支付记录");
			r.put("balance", u.getString("Balance"));
			break;
		case "couponUsage":
			c = find("coupons", "CouponNumber", s(p, "CouponNumber"));
			if (c == null)
				throw new Refused("优惠券不存在");
			if (!ph.matches("1\\d{10}"))
				throw new Refused("手机号码格式不正确");
			if (!c.getString("PhoneNumber").isEmpty())
				throw new Refused("该优惠券已被使用");
			if (couponStatus(c).equals("2"))
				throw new Refused("该优惠券已过期");
			c.put("PhoneNumber", ph).put("UpDate", now("yyyy-MM-dd"));
			break;
		case "addOpinion":
			if (s(p, "OpinionContent").trim().isEmpty())
				throw new Refused("请输入意见内容");
			arr("opinions").put(new JSONObject().put("OpinionContent", s(p, "OpinionContent"))
					.put("OpinionDate", now("yyyy-MM-dd HH:mm:ss")));
			break;
		case "getRecharge":
			u = user(ph);
			for (JSONObject x : all("recharges"))
				if (x.getString("PhoneNumber").equals(ph))
					list.add(0, pick(x, "CardNumber RechargeDate Price PayOrderNumber payStatus PayType"));
			page(r, list, p);
			break;
		case "cancelOrder":
			o = order(s(p, "OrderNumber"));
			if (!o.getString("Orderstatus").matches("[123]"))
				throw new Refused("该订单当前不能取消");
			freeDriver(o);
			o.put("Orderstatus", "12");
			r.put("respMessage", "订单已取消");
			break;
		case "Comment":
			d = find("drivers", "DriverID", s(p, "driverID"));
			if (d == null)
				throw new Refused("司机不存在");
			if (s(p, "Content").trim().isEmpty())
				throw new Refused("请输入评论内容");
			Double.parseDouble(s(p, "Level"));
			arr("comments").put(new JSONObject().put("driverID", s(p, "driverID")).put("PhoneNumber", s(p, "phoneNumber"))
					.put("Content", s(p, "Content")).put("Level", s(p, "Level")).put("CommentDate", now("yyyy-MM-dd HH:mm:ss")));
			break;
		case "getBanners":
			c = find("companies", "CompanyID", s(p, "companyID"));
			if (c != null)
				for (JSONObject x : all(c.getJSONArray("banners")))
					r.getJSONArray("respResult").put(pick(x, "Title Content SmallPic").put("BranchCompanyID", c.getString("CompanyID")));
			break;
		case "getDriverpoint":
			final double lat = Double.parseDouble(s(p, "latitude")), lng = Double.parseDouble(s(p, "longitude"));
			for (JSONObject x : all("drivers"))
				list.add(pick(x, "DriverID Name Longitude Latitude Status DriverCount Driving NativePlace Photos DriverNumber IsCrown Star")
						.put("distance", String.format(Locale.US, "%.2f", km(x, lat, lng))));
			Collections.sort(list, (a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
			page(r, list, p);
			break;
		case "getShareCode":
			String key = s(p, "PhoneKey"), share = state.getJSONObject("shareCodes").optString(key, null);
			if (share == null)
				state.getJSONObject("shareCodes").put(key, share = String.format("%06d", random.nextInt(1000000)));
			r.put("shareCode", share).put("shareContent", String.format(state.getString("shareText"), share));
			break;
		case "getComment":
			if (find("drivers", "DriverID", s(p, "driverID")) == null)
				throw new Refused("司机不存在");
			for (JSONObject x : all("comments"))
				if (x.getString("driverID").equals(s(p, "driverID")))
					list.add(0, pick(x, "CommentDate Level Content PhoneNumber"));
			page(r, list, p);
			break;
		case "UpdateUserCompany":
			double la = Double.parseDouble(s(p, "latitude")), lo = Double.parseDouble(s(p, "longitude"));
			for (JSONObject x : all("companies"))
				if (o == null || km(x, la, lo) < km(o, la, lo))
					o = x;
			if ((u = find("users", "PhoneNumber", ph)) != null)
				u.put("CompanyID", o.getString("CompanyID")).put("CompanyName", o.getString("CompanyName"));
			r.put("companyId", o.getString("CompanyID")).put("CompanyPhone", o.getString("Phone")).put("cityName", o.getString("cityName"));
			break;
		case "createOrderByCompany":
			ph = s(p, "phoneNumber");
			if (ph.trim().isEmpty() || s(p, "address").trim().isEmpty())
				throw new Refused("请填写手机号码和出发地址");
			if (!s(p, "driverId").isEmpty() && ((d = find("drivers", "DriverID", s(p, "driverId"))) == null
					|| !d.getString("Status").equals("1")))
				throw new Refused("该司机当前不能接单，请选择其他司机");
			u = find("users", "PhoneNumber", ph);
			o = new JSONObject().put("OrderNumber", now("yyyyMMdd") + String.format("%04d", arr("orders").length() + 1))
					.put("UserPhoneNumber", ph).put("UserID", u == null ? "" : u.getString("UserID"))
					.put("UserName", u == null ? "" : u.getString("UserName")).put("StartAddress", s(p, "address"))
					.put("EndAddress", s(p, "endAddress")).put("StartDate", now("yyyy-MM-dd HH:mm")).put("UserDate", s(p, "userDate"))
					.put("Orderprice", "").put("ActualMoney", "").put("Orderstatus", d == null ? "1" : "2")
					.put("CompanyID", s(p, "companyId")).put("AddressID", s(p, "AddressID")).put("peoplecount", s(p, "peoplecount"))
					.put("Latitude", s(p, "latitude")).put("Longitude", s(p, "longitude")).put("PhoneKey", s(p, "PhoneKey"));
			setDriver(o, d);
			arr("orders").put(o);
			r.put("orderNumber", o.getString("OrderNumber")).put("respMessage", "下单成功");
			break;
		case "updateOrder":
			o = order(s(p, "orderNumber"));
			if (s(p, "requestType").equals("Update")) {
				if (o.getString("Orderstatus").equals("2")) {
					freeDriver(o);
					o.put("Orderstatus", "1");
				}
			} else if (!s(p, "requestType").equals("Select"))
				throw new Refused("请求类型错误");
			r.put("orderstatus", o.getString("Orderstatus")).put("driverNumber", o.getString("DriverNumber"));
			break;
		case "UserNewRecharge":
			u = user(ph);
			c = find("cards", "CardNumber", s(p, "CardNumber"));
			if (c == null)
				throw new Refused("充值卡不存在");
			if (!c.getString("PhoneNumber").isEmpty())
				throw new Refused("该充值卡已使用");
			c.put("PhoneNumber", ph);
			addMoney(u, c.getDouble("Price"));
			arr("recharges").put(new JSONObject().put("PhoneNumber", ph).put("CardNumber", c.getString("CardNumber"))
					.put("RechargeDate", now("yyyy-MM-dd HH:mm:ss")).put("Price", c.getString("Price"))
					.put("PayOrderNumber", "").put("payStatus", "已支付").put("PayType", "充值卡"));
			r.put("Balance", u.getString("Balance")).put("respMessage", "充值成功");
			break;
		case "getUserCoupon":
			user(ph);
			for (JSONObject x : all("coupons"))
				if (x.getString("PhoneNumber").equals(ph) && couponStatus(x).equals(s(p, "Status")))
					list.add(pick(x, "CouponNumber Source UseEndDate UpDate UserDate CouponFee").put("Status", couponStatus(x)));
			page(r, list, p);
			break;
		default: // getUserOrder (current orders) and getMyOrder (finished ones)
			for (JSONObject x : all("orders"))
				if (x.getString("UserPhoneNumber").equals(s(p, "UserPhoneNumber"))
						&& (fn.equals("getMyOrder") == x.getString("Orderstatus").equals("11"))
						&& !x.getString("Orderstatus").equals("12"))
					list.add(0, pick(x, ORDER).put("statusName", state.getJSONObject("orderStatus").optString(x.getString("Orderstatus"))));
			page(r, list, p);
		}
	}

	/** A refusal: answered with respCode "001" and this message. */
	private static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	private static String s(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static String now(String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	private JSONArray arr(String name) throws JSONException {
		return state.getJSONArray(name);
	}

	private static List<JSONObject> all(JSONArray a) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	private List<JSONObject> all(String name) throws JSONException {
		return all(arr(name));
	}

	private JSONObject find(String name, String key, String value) throws JSONException {
		for (JSONObject x : all(name))
			if (x.optString(key).equals(value))
				return x;
		return null;
	}

	private JSONObject user(String phone) throws Exception {
		JSONObject u = find("users", "PhoneNumber", phone);
		if (u == null)
			throw new Refused("用户不存在，请先登录");
		return u;
	}

	private JSONObject order(String number) throws Exception {
		JSONObject o = find("orders", "OrderNumber", number);
		if (o == null)
			throw new Refused("订单不存在");
		return o;
	}

	/** A copy holding just these keys (missing ones as ""). */
	private static JSONObject pick(JSONObject x, String keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys.split(" "))
			o.put(k, x.optString(k));
		return o;
	}

	/** Puts one page of the list (pageIndex from 0, pageSize default 10) with its counts. */
	private static void page(JSONObject r, List<JSONObject> list, Map<String, String> p) throws JSONException {
		int size = s(p, "pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(s(p, "pageSize"))) : 10;
		int from = Math.min(list.size(), (s(p, "pageIndex").matches("\\d+") ? Integer.parseInt(s(p, "pageIndex")) : 0) * size);
		List<JSONObject> pg = list.subList(from, Math.min(list.size(), from + size));
		r.put("sumCount", "" + list.size()).put("curCount", "" + pg.size()).put("respResult", new JSONArray(pg));
	}

	/** Distance in km from the position to the object's Latitude/Longitude. */
	private static double km(JSONObject x, double lat, double lng) throws JSONException {
		double a = Math.toRadians(x.getDouble("Latitude")), b = Math.toRadians(lat);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng - x.getDouble("Longitude")) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static void addMoney(JSONObject u, double money) throws JSONException {
		u.put("Balance", String.format(Locale.US, "%.2f", u.getDouble("Balance") + money));
	}

	/** "1" unused, "0" used, "2" expired (UseEndDate before today). */
	private static String couponStatus(JSONObject c) throws JSONException {
		return c.getString("Status").equals("0") ? "0" : c.getString("UseEndDate").compareTo(now("yyyy-MM-dd")) < 0 ? "2" : "1";
	}

	/** Puts the driver on the order (null: none) and marks the driver as taking an order. */
	private static void setDriver(JSONObject o, JSONObject d) throws JSONException {
		o.put("DriverID", d == null ? "" : d.getString("DriverID")).put("DriverNumber", d == null ? "" : d.getString("DriverNumber"))
				.put("Name", d == null ? "" : d.getString("Name")).put("DriverPhoneNumber", d == null ? "" : d.getString("Phone"));
		if (d != null)
			d.put("Status", "3");
	}

	/** Takes the order's driver off it; a driver still taking it becomes idle again. */
	private void freeDriver(JSONObject o) throws JSONException {
		JSONObject d = find("drivers", "DriverID", o.getString("DriverID"));
		if (d != null && d.getString("Status").equals("3"))
			d.put("Status", "1");
		setDriver(o, null);
	}
}
