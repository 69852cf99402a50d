/*
 * Stand-in for the app's own backend (Config.BASE_URL and the other hosts it names), which cannot
 * be had. A small HTTP server on loopback, state in memory, seeded from backend/seed.json:
 *  - POST <base>  body [{"action":..,"params":{..}}, ...]  ->  [{"state":..,"msg":..,"data":..}, ...]
 *    (UserArea: accounts, coins, tasks, store, lottery; CatalogArea: games, gifts, forum, articles ...;
 *    PhotoArea: the photo wall)
 *  - POST <base>/index.php?c=upload&a=uploadImg|uploadTaskImg|uploadUserImg|uploadPhoto (multipart)
 *  - GET  /down/<gameId> (302 to /apk/<gameId>.apk), /apk/* (Range, 206), /upload/* (stored files),
 *    *.html (a small page), anything else a plain placeholder PNG.
 * Run alone: java -cp <classes>:gson.jar backend.Backend [port]   (no port or 0 = a free port).
 * The app is pointed at it with -Dshuowan.base_url=<the printed URL>.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Backend implements HttpHandler {

	/** 业务失败、未登录、登录过期、未绑定手机 */
	static final int FAIL = 300, DENIED = 401, EXPIRED = 400, NO_PHONE = 501;
	static final long DAY = 86400, TOKEN_TTL = 7 * DAY, CODE_TTL = 600;

	static HttpServer server;
	static String base;
	static JsonObject db;
	static int seq;
	/** token -> {userId, expiry} */
	static final Map<String, String[]> tokens = new HashMap<String, String[]>();
	/** phone|page or e-mail -> {code, expiry} */
	static final Map<String, String[]> codes = new HashMap<String, String[]>();
	static final Map<String, String> lastCodes = new HashMap<String, String>();
	static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	static final Map<String, byte[]> apks = new HashMap<String, byte[]>();
	static final Map<Integer, byte[]> pngs = new HashMap<Integer, byte[]>();
	static final Random rnd = new Random();

	/** Starts the server on 127.0.0.1 (port 0 = a free port) and returns its base URL. */
	public static synchronized String start(int port) throws IOException {
		if (server != null) {
			return base;
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + s.getAddress().getPort();
		tokens.clear();
		codes.clear();
		lastCodes.clear();
		files.clear();
		load();
		s.createContext("/", new Backend());
		// one thread per exchange: an APK streams (send) while other requests are answered
		s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		s.start();
		server = s;
		System.out.println("[backend] listening on " + base);
		return base;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static String baseUrl() {
		return server == null ? null : base;
	}

	/** The last verification code sent to a phone number or e-mail address (what the SMS would say). */
	public static String code(String target) {
		return lastCodes.get(target);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
	}

	static void load() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/backend/seed.json"));
		}
		String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
		db = JsonParser.parseString(text).getAsJsonObject();
		seq = 1000;
		// relative times in the seed: day / hour from midnight today, at = hours from now
		long today = today();
		for (Map.Entry<String, JsonElement> table : db.entrySet()) {
			if (!table.getValue().isJsonArray()) {
				continue;
			}
			for (JsonElement e : table.getValue().getAsJsonArray()) {
				if (!e.isJsonObject()) {
					continue;
				}
				JsonObject o = e.getAsJsonObject();
				if (o.has("day")) o.addProperty("time", today + (long) (o.get("day").getAsDouble() * DAY));
				if (o.has("hour")) o.addProperty("time", today + (long) (o.get("hour").getAsDouble() * 3600));
				if (o.has("at")) o.addProperty("time", now() + (long) (o.get("at").getAsDouble() * 3600));
				if (o.has("startDay")) o.addProperty("startTime", today + l(o, "startDay") * DAY);
				if (o.has("endDay")) o.addProperty("endTime", today + l(o, "endDay") * DAY);
			}
		}
		// seeded coin history makes up the seeded users' balances
		for (JsonObject u : list(t("users"))) {
			u.addProperty("gold", 0);
		}
		for (JsonObject x : list(t("ledger"))) {
			JsonObject u = find("users", "userId", s(x, "userId"));
			u.addProperty("gold", i(u, "gold") + i(x, "amount"));
			x.addProperty("gold", (i(x, "amount") > 0 ? "+" : "") + i(x, "amount"));
			x.addProperty("type", i(x, "amount") >= 0 ? 1 : 2);
		}
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			synchronized (Backend.class) {
				route(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		if ("POST".equals(ex.getRequestMethod())) {
			byte[] body = readAll(ex.getRequestBody());
			String reply;
			if (query != null && query.contains("c=upload")) {
				reply = upload(ex, query.replaceAll(".*(^|&)a=([^&]*).*", "$2"), body).toString();
			} else {
				reply = actions(ex, new String(body, StandardCharsets.UTF_8));
			}
			send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/down/")) {
			String id = path.substring(6);
			JsonObject g = find("games", "gameId", id);
			String range = ex.getRequestHeaders().getFirst("Range");
			if (g == null && !"app".equals(id)) {
				send(ex, 404, "text/plain", "no such game".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (g != null && (range == null || range.startsWith("bytes=0-"))) {
				g.addProperty("downloads", l(g, "downloads") + 1);
			}
			ex.getResponseHeaders().set("Location", base + "/apk/" + id + ".apk");
			send(ex, 302, "text/plain", new byte[0]);
		} else if (path.startsWith("/apk/")) {
			range(ex, apk(path.substring(5).replace(".apk", "")), "application/vnd.android.package-archive");
		} else if (files.containsKey(path)) {
			range(ex, files.get(path), path.endsWith(".png") ? "image/png" : "image/jpeg");
		} else if (path.endsWith(".html")) {
			String page = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3></body></html>";
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "image/png", png(path.hashCode()));
		}
	}

	static String actions(HttpExchange ex, String body) {
		JsonArray out = new JsonArray();
		for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Req r = new Req();
			r.action = s(o, "action");
			// Photo/getActivityList puts its params next to the action
			r.p = o.has("params") && o.get("params").isJsonObject() ? o.getAsJsonObject("params") : o;
			r.imei = ex.getRequestHeaders().getFirst("IMEI");
			r.version = ex.getRequestHeaders().getFirst("VERSIONCODE");
			auth(r, ex.getRequestHeaders().getFirst("TOKEN"));
			JsonObject res = UserArea.call(r);
			if (res == null) {
				res = CatalogArea.call(r);
			}
			if (res == null) {
				res = PhotoArea.call(r);
			}
			out.add(res != null ? res : reply(404, "接口不存在：" + r.action, null));
		}
		return out.toString();
	}

	static void auth(Req r, String token) {
		if (token == null || token.isEmpty() || "null".equals(token)) {
			return;
		}
		String[] t = tokens.get(token);
		if (t == null || Long.parseLong(t[1]) < now()) {
			r.badToken = true;
		} else {
			r.user = find("users", "userId", t[0]);
		}
	}

	static String issueToken(JsonObject u) {
		// one session per user: a new login ends the older one ("登录过期或账号在其他设备登录")
		List<String> old = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : tokens.entrySet()) {
			if (e.getValue()[0].equals(s(u, "userId"))) {
				old.add(e.getKey());
			}
		}
		for (String k : old) {
			tokens.remove(k);
		}
		String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
		tokens.put(token, new String[] {s(u, "userId"), String.valueOf(now() + TOKEN_TTL)});
		return token;
	}

	/** Multipart upload: stores the file and answers with one JSON object. */
	static JsonObject upload(HttpExchange ex, String kind, byte[] body) {
		Req r = new Req();
		auth(r, ex.getRequestHeaders().getFirst("TOKEN"));
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null || !type.contains("boundary=") ? null : type.substring(type.indexOf("boundary=") + 9).replaceAll(";.*", "").replace("\"", "").trim();
		byte[] file = null;
		String name = "";
		Map<String, String> fields = new HashMap<String, String>();
		if (boundary != null) {
			String raw = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				String field = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename=")) {
					file = content.getBytes(StandardCharsets.ISO_8859_1);
					name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				} else {
					fields.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
		if (!kind.matches("uploadImg|uploadTaskImg|uploadUserImg|uploadPhoto")) {
			return reply(404, "接口不存在：" + kind, null);
		}
		if (kind.matches("uploadUserImg|uploadPhoto") && r.user == null) {
			return r.denied();
		}
		if (file == null || file.length == 0) {
			return fail("没有收到文件");
		}
		if ("uploadPhoto".equals(kind) && find("photoWalls", "id", fields.get("wallId")) == null) {
			return fail("活动不存在");
		}
		String id = newId();
		String ext = name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
		String url = base + "/upload/" + id + ext;
		files.put("/upload/" + id + ext, file);
		t("uploads").add(o("aid", id, "url", url, "kind", kind, "userId", r.user == null ? "" : s(r.user, "userId"),
				"brief", fields.containsKey("brief") ? fields.get("brief") : "", "wallId", fields.containsKey("wallId") ? fields.get("wallId") : "",
				"time", now()));
		// a photo-wall upload is a new photo on its wall (PhotoArea)
		if ("uploadPhoto".equals(kind)) {
			t("photos").add(o("id", id, "wallId", fields.get("wallId"), "userId", r.uid(), "img", url, "remark", fields.get("brief"),
					"praise", 0, "step", 0, "time", now()));
		}
		if ("uploadUserImg".equals(kind)) {
			r.user.addProperty("userIcon", url);
		}
		return reply(200, "上传成功", "uploadImg".equals(kind) ? o("aid", id, "url", url) : o("logo", url));
	}

	static void range(HttpExchange ex, byte[] data, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, type, data);
			return;
		}
		String[] se = range.substring(6).split("-", -1);
		int from = se[0].trim().isEmpty() ? 0 : Integer.parseInt(se[0].trim());
		int to = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), data.length - 1) : data.length - 1;
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, type, new byte[0]);
			return;
		}
		byte[] part = new byte[to - from + 1];
		System.arraycopy(data, from, part, 0, part.length);
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(ex, 206, type, part);
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream out = ex.getResponseBody();
			// APKs stream at about 320 KB/s, as over a network, so that a download can be paused;
			// wait() lets the other requests in meanwhile
			boolean paced = type.endsWith("package-archive");
			for (int n = 0; n < data.length; n += 16384) {
				out.write(data, n, Math.min(16384, data.length - n));
				if (paced) {
					out.flush();
					try {
						Backend.class.wait(50);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
				}
			}
			out.close();
		}
	}

	/** How many rows of a table have the value under the key (the counters the app reports). */
	public static synchronized int rows(String table, String key, String value) {
		return where(table, key, value).size();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A small generated APK (a zip) per game; its length is the gameSize the replies give. */
	static byte[] apk(String id) {
		byte[] data = apks.get(id);
		if (data == null) {
			JsonObject g = find("games", "gameId", id);
			int kb = g != null && g.has("apkKb") ? i(g, "apkKb") : 48;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				zip.putNextEntry(new ZipEntry("assets/" + id + ".bin"));
				byte[] fill = new byte[kb * 1024];
				new Random(id.hashCode()).nextBytes(fill);
				zip.write(fill);
				zip.closeEntry();
				zip.close();
				data = out.toByteArray();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			apks.put(id, data);
		}
		return data;
	}

	/** A plain one-colour placeholder PNG; the colour follows the path. */
	static byte[] png(int hash) {
		int rgb = Color.HSBtoRGB((hash & 0xff) / 255f, 0.45f, 0.85f);
		byte[] data = pngs.get(rgb);
		if (data == null) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 96; x++) {
				for (int y = 0; y < 96; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			data = out.toByteArray();
			pngs.put(rgb, data);
		}
		return data;
	}

	// ---------------------------------------------------------------- request and reply

	static class Req {
		String action, imei, version;
		JsonObject p, user;
		boolean badToken;

		String s(String k) {
			return Backend.s(p, k);
		}

		int i(String k) {
			return Backend.i(p, k);
		}

		String uid() {
			return user == null ? "" : Backend.s(user, "userId");
		}

		/** 400 makes the app ask for a new login; without any token the user is just not logged in. */
		JsonObject denied() {
			return badToken ? reply(EXPIRED, "登录已过期，请重新登录", null) : reply(DENIED, "请先登录", null);
		}

		JsonArray page(List<JsonObject> all) {
			int start = Math.max(0, i("start"));
			int size = i("size") > 0 ? i("size") : 10;
			JsonArray a = new JsonArray();
			for (int n = start; n < all.size() && n < start + size; n++) {
				a.add(all.get(n));
			}
			return a;
		}
	}

	static JsonObject reply(int state, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", data instanceof JsonElement ? (JsonElement) data : prim(data));
		}
		return o;
	}

	static JsonObject ok(Object data) {
		return reply(200, "成功", data);
	}

	static JsonObject fail(String msg) {
		return reply(FAIL, msg, null);
	}

	/** o("k1", v1, "k2", v2 ...) builds an object. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int n = 0; n + 1 < kv.length; n += 2) {
			Object v = kv[n + 1];
			String k = (String) kv[n];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else {
				o.addProperty(k, v == null ? "" : v.toString());
			}
		}
		return o;
	}

	/** x with y's keys added (one record read in two shapes). */
	static JsonObject with(JsonObject x, JsonObject y) {
		for (String k : y.keySet()) {
			x.add(k, y.get(k));
		}
		return x;
	}

	static JsonElement prim(Object v) {
		return v instanceof Number ? new com.google.gson.JsonPrimitive((Number) v) : new com.google.gson.JsonPrimitive(String.valueOf(v));
	}

	// ---------------------------------------------------------------- state

	static JsonArray t(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	static JsonObject find(String table, String key, String value) {
		for (JsonElement e : t(table)) {
			if (s(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Rows whose keys equal the given values: where("claims", "userId", u, "giftId", g). */
	static List<JsonObject> where(String table, String... kv) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list(t(table))) {
			boolean match = true;
			for (int n = 0; n + 1 < kv.length; n += 2) {
				match &= s(o, kv[n]).equals(kv[n + 1]);
			}
			if (match) {
				out.add(o);
			}
		}
		return out;
	}

	static void remove(String table, JsonObject row) {
		t(table).remove(row);
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static JsonArray arr(Collection<JsonObject> c) {
		JsonArray a = new JsonArray();
		for (JsonObject o : c) {
			a.add(o);
		}
		return a;
	}

	static List<JsonObject> sort(List<JsonObject> l, final String key, final boolean desc) {
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = Double.compare(d(a, key), d(b, key));
				return desc ? -c : c;
			}
		});
		return l;
	}

	static String newId() {
		return String.valueOf(++seq);
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long l(JsonObject o, String k) {
		return (long) d(o, k);
	}

	static int i(JsonObject o, String k) {
		return (int) d(o, k);
	}

	static boolean contains(JsonObject o, String k, String word) {
		return s(o, k).toLowerCase().contains(word.toLowerCase());
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	static long weekStart() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(today() * 1000);
		int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		return today() - back * DAY;
	}

	static String fmt(long secs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
	}

	static String date(long secs) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
	}

	/** Moves coins and leaves a line in the ledger. */
	static void gold(JsonObject u, int amount, String content) {
		u.addProperty("gold", i(u, "gold") + amount);
		t("ledger").add(o("id", newId(), "userId", s(u, "userId"), "amount", amount, "gold", (amount > 0 ? "+" : "") + amount,
				"type", amount >= 0 ? 1 : 2, "content", content, "time", now()));
	}

	/** Whether the user has a row in the table since midnight (matching the extra key/values). */
	static boolean today(String table, String userId, String... kv) {
		for (JsonObject o : where(table, kv)) {
			if (s(o, "userId").equals(userId) && l(o, "time") >= today()) {
				return true;
			}
		}
		return false;
	}

	static boolean phoneOk(String phone) {
		return phone.matches("1\\d{10}");
	}

	static String sendCode(String target) {
		String code = String.valueOf(100000 + rnd.nextInt(900000));
		codes.put(target, new String[] {code, String.valueOf(now() + CODE_TTL)});
		lastCodes.put(target.replaceAll("\\|.*", ""), code);
		System.out.println("[backend] verification code for " + target + ": " + code);
		return code;
	}

	static boolean codeOk(String target, String code) {
		String[] c = codes.get(target);
		return c != null && c[0].equals(code.trim()) && Long.parseLong(c[1]) >= now();
	}

	// ---------------------------------------------------------------- shared record shapes

	static JsonObject game(String id) {
		return find("games", "gameId", id);
	}

	static String categoryName(JsonObject g) {
		return s(find("categories", "categoryId", s(g, "categoryId")), "categoryName");
	}

	/** GameInfo (bean/BaseGameInfoBean) plus the category name and intro that list beans read. */
	static JsonObject info(JsonObject g) {
		String id = s(g, "gameId");
		JsonObject o = o("gameId", id, "gameName", s(g, "gameName"), "pkgName", s(g, "pkgName"),
				"gameVersionName", s(g, "gameVersionName"), "versionCode", i(g, "versionCode"),
				"gameDownloadUrl", base + "/down/" + id, "gameSize", apk(id).length, "gameIconUrl", s(g, "gameIconUrl"),
				"gameDownloadNum", l(g, "downloads"), "gameLanguage", s(g, "gameLanguage"), "gameStar", d(g, "gameStar"),
				"gameScore", i(g, "gameScore"), "gameIntroduce", s(g, "gameIntroduce"), "gameType", i(g, "gameType"));
		o.addProperty("gameClassification", categoryName(g));
		o.addProperty("gameCategoryName", categoryName(g));
		return o;
	}

	static List<JsonObject> infos(List<JsonObject> games) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games) {
			out.add(info(g));
		}
		return out;
	}

	static JsonObject userOf(String userId) {
		JsonObject u = find("users", "userId", userId);
		return u != null ? u : o("userId", userId, "nickName", "玩家", "userIcon", base + "/img/avatar.png");
	}
}
