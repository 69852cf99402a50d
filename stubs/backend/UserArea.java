/*
 * Stand-in backend, user side: accounts and verification codes, profile, addresses, collections,
 * shares, sign-in, daily and game tasks, coins and withdrawals, the store, lottery, Easter eggs,
 * the wealth ranking and push-message details. See Backend.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserArea {

	static JsonObject cfg() {
		return db.getAsJsonObject("config");
	}

	static JsonObject call(Req r) {
		switch (r.action) {
			// 不需要登录
			case "User/sendMsg": return sendMsg(r);
			case "User/sendEmailCode": return sendEmailCode(r);
			case "User/ajaxCheckPhone": return checkPhone(r);
			case "User/checkInviteCode": return ok(o("usable", find("users", "inviteCode", r.s("invateCode").trim()) != null ? 1 : 0));
			case "User/register": return register(r);
			case "User/login": return login(r);
			case "User/resetPwdByPhone": return resetPwd(r);
			case "User/saveImei": return saveImei(r);
			case "User/submitFeedback": return feedback(r);
			case "User/getTaskDetails": return taskDetails(r);
			case "User/getScoreGoods": return scoreGoods(r);
			case "Earn/cursory": return cursory();
			case "Goods/goodsDetails": return goodsDetails(r);
			case "Goods/virtualDetail": return virtualDetail(r);
			case "Lottery/getWinners": return winners();
			case "WealthRank/moneyRank": return moneyRank(r);
			case "WealthRank/getMoneyRankRules": return ok(o("webContent", s(cfg(), "rankRules")));
			case "WealthRank/rankGuide": return rankGuide(r);
			case "System/checkCaiDan": return checkEgg(r);
			case "Task/getFigureList": return figures(r);
			case "MsgPush/getInformationDetails": return message(r);
			case "Game/taskGameDetail": return taskGame(r);
			case "Game/installed": return progress(r, "installs", r.s("pkgName"), "install");
			case "Game/insertGameOnline": return progress(r, "plays", r.s("package"), "open");
		}
		if (r.action.equals("Earn/immediatelyEarn") && r.i("type") != 1) {
			return immediatelyEarn(r);
		}
		if (!r.action.matches("(User|Account|WithDraw|Earn|Lottery|Task|System)/.*")) {
			return null;
		}
		JsonObject u = r.user;
		if (u == null) {
			return r.denied();
		}
		switch (r.action) {
			case "User/logout": return logout(u);
			case "User/accountBind": return accountBind(r, u);
			case "User/accountChange": return accountChange(r, u);
			case "User/accountUnbind": return accountUnbind(r, u);
			case "User/getPhoneAndEmailInfo": return ok(o("phoneNum", s(u, "phoneNum"), "email", s(u, "email"), "bindPhone", i(u, "bindPhone"), "bindEmail", i(u, "bindEmail")));
			case "User/unBindPhone": return unbindPhone(r, u);
			case "User/bindPhone": return bindPhone(r, u);
			case "User/bindEmail": return bindEmail(r, u);
			case "User/unBindEmail": return unbindEmail(r, u);
			case "User/updateUserInfo": return updateInfo(r, u);
			case "User/getUserById": return userById(r);
			case "User/getAddress": return ok(r.page(where("addresses", "userId", r.uid())));
			case "User/submitAddress": return saveAddress(r, u, null);
			case "User/updateAddress": return saveAddress(r, u, mine("addresses", r, "addressId", "id"));
			case "User/deleteAddress": return deleteAddress(r, u);
			case "User/configDefaultAddress": return defaultAddress(r, u);
			case "User/doCollect": return collect(r, u);
			case "User/myCollect": return myCollect(r);
			case "User/getCollectCount": return ok(where("collections", "userId", r.uid(), "type", r.s("type")).size());
			case "User/getGiftCount": return ok(where("claims", "userId", r.uid()).size());
			case "User/myGift": return myGift(r);
			case "User/getOrder": return orders(r, r.i("type") == 2 ? "2" : "1");
			case "User/getUserShare": return shares(r);
			case "User/setUserShare": return removeShares(r);
			case "User/saveShare": return share(r, u);
			case "User/everyDaySign": return signCard(u);
			case "User/scoreAction": return sign(u);
			case "User/getTask": return mustTasks(u);
			case "User/getTodayTask": return todayTasks(r);
			case "User/getBonus": return mustBonus(u);
			case "User/everyTask": return everyTask(r, u);
			case "User/getInviteCode":
			case "User/inviteFriend":
				return ok(o("inviteCode", s(u, "inviteCode"), "isOutOfDate", false, "downUrl", base + "/page/invite.html?code=" + s(u, "inviteCode"), "icon", base + "/img/app.png"));
			case "Account/getAlipayList": return ok(r.page(where("accounts", "userId", r.uid(), "kind", "alipay")));
			case "Account/getBankList": return ok(r.page(where("accounts", "userId", r.uid(), "kind", "bank")));
			case "Account/bindAlipay": return bindAlipay(r, u);
			case "Account/bindBank": return bindBank(r, u);
			case "Account/unBind": return unbindAccount(r);
			case "WithDraw/baseInfo": return ok(o("limit", withdrawLeft(r.uid()), "gold", i(u, "gold")));
			case "WithDraw/apply": return withdraw(r, u);
			case "WithDraw/record": return ok(r.page(sort(where("withdrawals", "userId", r.uid()), "time", true)));
			case "Earn/gold": return ok(o("today", yuan(income(r.uid(), today(), now() + 1)), "balance", yuan(i(u, "gold")), "sum", i(u, "gold")));
			case "Earn/immediatelyEarn": return immediatelyEarn(r);
			case "Earn/balanceOfPayment": return ok(r.page(payments(r.uid())));
			case "Earn/record": return orders(r, "1");
			case "User/getScoreLog": return ok(r.page(sort(where("ledger", "userId", r.uid(), "type", r.s("type")), "time", true)));
			case "User/saveExchageInfo": return exchange(r, u);
			case "Earn/virtualGet": return buy(r, u, find("goods", "id", r.s("pId")), r.i("count"), true);
			case "Earn/goodsSubmit": return buy(r, u, find("goods", "id", r.s("id")), r.i("num"), false);
			case "Lottery/getLotteryResult": return draw(u);
			case "Lottery/userInfo": return prizeInfo(r);
			case "Task/taskSubmit": return taskSubmit(r);
			case "System/getCaiDan": return claimEgg(r, u);
		}
		return null;
	}

	// ---------------------------------------------------------------- account

	static JsonObject sendMsg(Req r) {
		String phone = r.s("phone").trim();
		int page = r.i("page");
		JsonObject owner = find("users", "phoneNum", phone);
		String err = null;
		if (!phoneOk(phone)) {
			err = "手机号格式不正确";
		} else if (page < 1 || page > 7) {
			err = "参数错误";
		} else if (page == 3 && owner != null) {
			err = "该手机号已注册";
		} else if ((page == 1 || page == 2) && owner == null) {
			err = "该手机号未注册";
		} else if (page == 5 && owner != null) {
			err = "该手机号已被绑定";
		}
		if (err != null) {
			return reply(FAIL, err, o("result", err));
		}
		sendCode(phone + "|" + page);
		return reply(200, "发送成功", o("result", "验证码已发送，请注意查收"));
	}

	static JsonObject sendEmailCode(Req r) {
		String email = r.s("email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("邮箱格式不正确");
		}
		sendCode(email + "|mail");
		return reply(200, "验证码已发送到邮箱", null);
	}

	static JsonObject checkPhone(Req r) {
		String phone = r.s("phone").trim();
		String err = !phoneOk(phone) ? "手机号格式不正确" : find("users", "phoneNum", phone) != null ? "该手机号已注册" : null;
		return err != null ? reply(FAIL, err, o("result", err)) : reply(200, "成功", o("result", "该手机号可以注册"));
	}

	static JsonObject register(Req r) {
		String phone = r.s("username").trim();
		String invite = r.s("invateCode").trim();
		if (!phoneOk(phone)) {
			return fail("手机号格式不正确");
		}
		if (account(phone) != null) {
			return fail("该手机号已注册");
		}
		if (r.s("password").length() < 6) {
			return fail("密码长度不能少于6位");
		}
		if (!codeOk(phone + "|3", r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		// an unknown invite code was confirmed by the user (RegisterConfirmDialog): no inviter
		JsonObject inviter = invite.isEmpty() ? null : find("users", "inviteCode", invite);
		String code;
		do {
			code = Long.toString(100000 + rnd.nextInt(900000), 36).toUpperCase();
		} while (find("users", "inviteCode", code) != null);
		JsonObject u = o("userId", newId(), "userName", phone, "password", r.s("password"), "phoneNum", phone, "bindPhone", 1,
				"email", "", "bindEmail", 0, "nickName", "玩家" + phone.substring(7), "userIcon", base + "/img/avatar.png",
				"sex", "", "birthday", "", "birth", 0, "qq", "", "inviteCode", code,
				"invitedBy", inviter == null ? "" : s(inviter, "userId"), "gold", 0, "time", now());
		t("users").add(u);
		gold(u, i(cfg(), "registerGold"), "注册奖励");
		if (inviter != null) {
			gold(inviter, i(cfg(), "inviteGold"), "邀请好友 " + s(u, "nickName"));
		}
		for (JsonObject v : list(cfg().getAsJsonArray("welcomeVouchers"))) {
			JsonObject c = v.deepCopy();
			c.addProperty("id", newId());
			c.addProperty("userId", s(u, "userId"));
			t("vouchers").add(c);
		}
		return reply(200, "注册成功", userInfo(u, issueToken(u)));
	}

	static JsonObject login(Req r) {
		String name = r.s("userName").trim();
		String pwd = r.s("pwd").trim();
		JsonObject u;
		if ("phone".equals(r.s("type"))) {
			u = find("users", "phoneNum", name);
			if (u == null) {
				return fail("该手机号未注册");
			}
			if (!codeOk(name + "|2", pwd)) {
				return fail("验证码错误或已过期");
			}
		} else {
			u = account(name);
			if (u == null || !s(u, "password").equals(pwd)) {
				return fail("用户名或密码错误");
			}
		}
		return reply(200, "登录成功", userInfo(u, issueToken(u)));
	}

	/** The user who logs in with this name: the registered name, or a bound phone or e-mail. */
	static JsonObject account(String name) {
		for (JsonObject u : list(t("users"))) {
			if (s(u, "userName").equals(name) || (i(u, "bindPhone") == 1 && s(u, "phoneNum").equals(name))
					|| (i(u, "bindEmail") == 1 && s(u, "email").equalsIgnoreCase(name))) {
				return u;
			}
		}
		return null;
	}

	static JsonObject userInfo(JsonObject u, String token) {
		JsonObject a = defaultOf(s(u, "userId"));
		return o("userId", s(u, "userId"), "phoneNum", s(u, "phoneNum"), "nickName", s(u, "nickName"), "userIcon", s(u, "userIcon"),
				"token", token, "sex", s(u, "sex"), "email", s(u, "email"), "qq", s(u, "qq"), "birth", l(u, "birth"),
				"bindPhone", i(u, "bindPhone"), "bindEmail", i(u, "bindEmail"), "address", s(a, "address"),
				"realName", s(a, "realname"), "realPhone", s(a, "mobile"), "userGold", i(u, "gold"),
				"isSign", signDays(s(u, "userId")).contains(date(now())) ? 1 : 0);
	}

	static JsonObject logout(JsonObject u) {
		List<String> mine = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : tokens.entrySet()) {
			if (e.getValue()[0].equals(s(u, "userId"))) {
				mine.add(e.getKey());
			}
		}
		for (String k : mine) {
			tokens.remove(k);
		}
		return reply(200, "已退出登录", null);
	}

	static JsonObject resetPwd(Req r) {
		String phone = r.s("phone").trim();
		JsonObject u = find("users", "phoneNum", phone);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!codeOk(phone + "|1", r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		if (r.s("pwd").trim().length() < 6) {
			return fail("密码长度不能少于6位");
		}
		u.addProperty("password", r.s("pwd").trim());
		return reply(200, "密码修改成功", null);
	}

	static JsonObject saveImei(Req r) {
		if (r.imei == null || r.imei.isEmpty() || "null".equals(r.imei)) {
			return fail("没有设备号");
		}
		if (find("devices", "imei", r.imei) == null) {
			t("devices").add(o("imei", r.imei, "userId", r.uid(), "time", now()));
		}
		return ok(o("imei", r.imei));
	}

	static JsonObject accountBind(Req r, JsonObject u) {
		boolean phone = "1".equals(r.s("type"));
		String acc = r.s("account").trim();
		if (!s(u, "password").equals(r.s("psw").trim())) {
			return fail("密码错误");
		}
		String err = checkAccount(u, phone, acc);
		if (err != null) {
			return fail(err);
		}
		if (!codeOk(acc + (phone ? "|5" : "|mail"), r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		u.addProperty(phone ? "phoneNum" : "email", acc);
		u.addProperty(phone ? "bindPhone" : "bindEmail", 1);
		return reply(200, "绑定成功", null);
	}

	static JsonObject accountChange(Req r, JsonObject u) {
		boolean phone = "1".equals(r.s("type"));
		String old = r.s("oldAccount").trim();
		String acc = r.s("newAccount").trim();
		if (!s(u, "password").equals(r.s("psw").trim())) {
			return fail("密码错误");
		}
		if (!old.equals(s(u, phone ? "phoneNum" : "email"))) {
			return fail(phone ? "原手机号不正确" : "原邮箱不正确");
		}
		String err = checkAccount(u, phone, acc);
		if (err != null) {
			return fail(err);
		}
		if (!codeOk(old + (phone ? "|6" : "|mail"), r.s("oldCode")) || !codeOk(acc + (phone ? "|6" : "|mail"), r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		u.addProperty(phone ? "phoneNum" : "email", acc);
		u.addProperty(phone ? "bindPhone" : "bindEmail", 1);
		return reply(200, "修改成功", null);
	}

	static JsonObject accountUnbind(Req r, JsonObject u) {
		boolean phone = "1".equals(r.s("type"));
		if (!s(u, "password").equals(r.s("psw").trim())) {
			return fail("密码错误");
		}
		if (!r.s("account").trim().equals(s(u, phone ? "phoneNum" : "email"))) {
			return fail(phone ? "手机号不正确" : "邮箱不正确");
		}
		// verified by a code sent to the phone or to the e-mail
		if (!codeOk(s(u, "phoneNum") + "|7", r.s("code")) && !codeOk(s(u, "email") + "|mail", r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		u.addProperty(phone ? "phoneNum" : "email", "");
		u.addProperty(phone ? "bindPhone" : "bindEmail", 0);
		return reply(200, "解绑成功", null);
	}

	static String checkAccount(JsonObject u, boolean phone, String acc) {
		if (phone ? !phoneOk(acc) : !acc.contains("@")) {
			return phone ? "手机号格式不正确" : "邮箱格式不正确";
		}
		JsonObject other = find("users", phone ? "phoneNum" : "email", acc);
		return other != null && other != u ? (phone ? "该手机号已被绑定" : "该邮箱已被绑定") : null;
	}

	static JsonObject unbindPhone(Req r, JsonObject u) {
		// ProtocolRelieve sends no type: a phone and its code
		boolean ok = r.s("type").matches("0?") ? r.s("phone").equals(s(u, "phoneNum")) && codeOk(r.s("phone") + "|7", r.s("code"))
				: i(u, "bindEmail") == 1 && r.s("email").equalsIgnoreCase(s(u, "email"));
		if (!ok) {
			return fail("验证失败");
		}
		u.addProperty("phoneNum", "");
		u.addProperty("bindPhone", 0);
		return reply(200, "解绑成功", null);
	}

	/** Binds the phone the code of page 5 was sent to. */
	static JsonObject bindPhone(Req r, JsonObject u) {
		String phone = r.s("phone").trim();
		String err = checkAccount(u, true, phone);
		if (err != null) {
			return fail(err);
		}
		if (!codeOk(phone + "|5", r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		u.addProperty("phoneNum", phone);
		u.addProperty("bindPhone", 1);
		return reply(200, "绑定成功", null);
	}

	static JsonObject bindEmail(Req r, JsonObject u) {
		String err = checkAccount(u, false, r.s("email").trim());
		if (err != null) {
			return fail(err);
		}
		u.addProperty("email", r.s("email").trim());
		u.addProperty("bindEmail", 1);
		return reply(200, "绑定成功", null);
	}

	static JsonObject unbindEmail(Req r, JsonObject u) {
		boolean ok = "0".equals(r.s("type")) ? r.s("phone").equals(s(u, "phoneNum")) && codeOk(r.s("phone") + "|7", r.s("code"))
				: r.s("email").equalsIgnoreCase(s(u, "email"));
		if (!ok || i(u, "bindEmail") != 1) {
			return fail("验证失败");
		}
		u.addProperty("email", "");
		u.addProperty("bindEmail", 0);
		return reply(200, "解绑成功", null);
	}

	static JsonObject updateInfo(Req r, JsonObject u) {
		if (r.p.has("alias")) {
			String alias = r.s("alias").trim();
			if (alias.isEmpty() || alias.length() > 12) {
				return fail("昵称长度为1到12个字");
			}
			u.addProperty("nickName", alias);
		}
		if (r.p.has("qq")) {
			if (!r.s("qq").trim().matches("\\d{5,12}")) {
				return fail("QQ号格式不正确");
			}
			u.addProperty("qq", r.s("qq").trim());
		}
		if (r.p.has("sex")) {
			u.addProperty("sex", r.s("sex"));
		}
		if (r.p.has("birthday")) {
			String b = r.s("birthday").trim();
			long secs;
			try {
				secs = b.matches("-?\\d+") ? Long.parseLong(b) : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(b).getTime() / 1000;
			} catch (java.text.ParseException e) {
				return fail("生日格式不正确");
			}
			u.addProperty("birthday", b);
			u.addProperty("birth", secs);
		}
		return reply(200, "修改成功", null);
	}

	/** User: the profile as the older home page reads it. */
	static JsonObject userById(Req r) {
		JsonObject u = find("users", "userId", r.s("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok(o("userId", s(u, "userId"), "logo", s(u, "userIcon"), "alias", s(u, "nickName"), "sex", s(u, "sex"),
				"birthday", l(u, "birth") == 0 ? "" : date(l(u, "birth")), "qq", s(u, "qq"), "phone", i(u, "bindPhone") == 1 ? s(u, "phoneNum") : ""));
	}

	// ---------------------------------------------------------------- addresses

	/** The caller's row whose rowKey equals the param. */
	static JsonObject mine(String table, Req r, String param, String rowKey) {
		List<JsonObject> l = where(table, rowKey, r.s(param), "userId", r.uid());
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject defaultOf(String userId) {
		List<JsonObject> l = where("addresses", "userId", userId, "default", "1");
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject saveAddress(Req r, JsonObject u, JsonObject a) {
		if (r.action.endsWith("updateAddress") && a == null) {
			return fail("地址不存在");
		}
		String name = r.s("realname").trim(), mobile = r.s("mobile").trim(), address = r.s("address").trim();
		if (name.isEmpty() || address.isEmpty()) {
			return fail("请填写完整的收货信息");
		}
		if (!phoneOk(mobile)) {
			return fail("手机号格式不正确");
		}
		if (a == null) {
			a = o("id", newId(), "userId", r.uid(), "default", defaultOf(r.uid()) == null ? "1" : "0");
			t("addresses").add(a);
		}
		a.addProperty("realname", name);
		a.addProperty("mobile", mobile);
		a.addProperty("address", address);
		return reply(200, "保存成功", null);
	}

	static JsonObject deleteAddress(Req r, JsonObject u) {
		JsonObject a = mine("addresses", r, "addressId", "id");
		if (a == null) {
			return fail("地址不存在");
		}
		remove("addresses", a);
		List<JsonObject> rest = where("addresses", "userId", r.uid());
		if ("1".equals(s(a, "default")) && !rest.isEmpty()) {
			rest.get(0).addProperty("default", "1");
		}
		return reply(200, "删除成功", null);
	}

	static JsonObject defaultAddress(Req r, JsonObject u) {
		JsonObject a = mine("addresses", r, "addressId", "id");
		if (a == null) {
			return fail("地址不存在");
		}
		for (JsonObject x : where("addresses", "userId", r.uid())) {
			x.addProperty("default", x == a ? "1" : "0");
		}
		return reply(200, "设置成功", o("realName", s(a, "realname"), "realPhone", s(a, "mobile"), "address", s(a, "address")));
	}

	// ---------------------------------------------------------------- collections and shares

	static JsonObject collect(Req r, JsonObject u) {
		String type = r.s("type"), ref = r.s("refId");
		if (shaped(type, ref, r.uid()) == null) {
			return fail("内容不存在");
		}
		List<JsonObject> had = where("collections", "userId", r.uid(), "type", type, "refId", ref);
		int reward = 0;
		if (had.isEmpty()) {
			if (!today("ledger", r.uid(), "content", "收藏奖励")) {
				reward = i(cfg(), "collectGold");
				gold(u, reward, "收藏奖励");
			}
			t("collections").add(o("userId", r.uid(), "type", type, "refId", ref, "time", now()));
		} else {
			remove("collections", had.get(0));
		}
		return reply(200, had.isEmpty() ? "收藏成功" : "已取消收藏",
				// collectedNum: the user's collections of this type (the favourites tab title)
				o("collectedNum", where("collections", "userId", r.uid(), "type", type).size(), "isCollect", had.isEmpty() ? 1 : 0, "rewordCoin", reward));
	}

	/** A collected or shared item in the shape its list reads: 1 game, 2 article, 3 activity, 4 gift. */
	static JsonObject shaped(String type, String ref, String uid) {
		if ("1".equals(type)) {
			JsonObject g = game(ref);
			return g == null ? null : info(g);
		} else if ("2".equals(type)) {
			JsonObject a = find("articles", "id", ref);
			return a == null ? null : o("articleId", ref, "articleTitle", s(a, "title"), "contentIconUrl", s(a, "pic"),
					"articleContent", s(a, "smalltext"), "contentTime", l(a, "time"), "contentNumber", i(a, "views"), "videoUrl", s(a, "videoUrl"));
		} else if ("3".equals(type)) {
			JsonObject e = find("events", "id", ref);
			return e == null ? null : CatalogArea.activity(e);
		} else if ("4".equals(type)) {
			JsonObject g = find("gifts", "giftId", ref);
			return g == null ? null : CatalogArea.giftSimple(g, uid);
		}
		return null;
	}

	static JsonObject myCollect(Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject c : sort(where("collections", "userId", r.uid(), "type", r.s("type")), "time", true)) {
			JsonObject x = shaped(r.s("type"), s(c, "refId"), r.uid());
			if (x != null) {
				items.add(x);
			}
		}
		return ok(o("colooctedNum", items.size(), "list", r.page(items)));
	}

	/** MyGiftBean: the user's gift codes, newest first. */
	static JsonObject myGift(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : sort(where("claims", "userId", r.uid()), "time", true)) {
			JsonObject g = find("gifts", "giftId", s(c, "giftId"));
			out.add(o("gameName", s(game(s(g, "gameId")), "gameName"), "id", s(g, "giftId"), "giftId", s(g, "giftId"), "code", s(c, "code"),
					"logo", s(g, "giftIcon"), "beginTime", date(l(g, "startTime")), "endTime", date(l(g, "endTime"))));
		}
		return ok(r.page(out));
	}

	static JsonObject shares(Req r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		Set<String> seen = new HashSet<String>();
		for (JsonObject c : sort(where("shares", "userId", r.uid(), "type", r.s("type")), "time", true)) {
			JsonObject x = seen.add(s(c, "refId")) ? shaped(r.s("type"), s(c, "refId"), r.uid()) : null;
			if (x != null) {
				x.addProperty("id", s(c, "refId"));
				x.addProperty("name", s(x, "gameName") + s(x, "articleTitle") + s(x, "title") + s(x, "giftName"));
				items.add(x);
			}
		}
		return ok(r.page(items));
	}

	static JsonObject removeShares(Req r) {
		List<JsonObject> rows = "1".equals(r.s("tag")) ? where("shares", "userId", r.uid(), "type", r.s("type"), "refId", r.s("shareId"))
				: where("shares", "userId", r.uid(), "type", r.s("type"));
		if (rows.isEmpty()) {
			return fail("没有可删除的分享");
		}
		for (JsonObject x : rows) {
			remove("shares", x);
		}
		return reply(200, "删除成功", null);
	}

	static JsonObject share(Req r, JsonObject u) {
		if (shaped(r.s("type"), r.s("shareId"), r.uid()) == null) {
			return fail("内容不存在");
		}
		int reward = today("shares", r.uid()) ? 0 : i(cfg(), "shareGold");
		t("shares").add(o("id", newId(), "userId", r.uid(), "type", r.s("type"), "refId", r.s("shareId"), "platform", r.s("shareType"), "time", now()));
		if (reward > 0) {
			gold(u, reward, "分享奖励");
		}
		return reply(200, "分享成功", o("rewordCoin", reward));
	}

	// ---------------------------------------------------------------- sign-in and tasks

	static Set<String> signDays(String userId) {
		Set<String> days = new HashSet<String>();
		for (JsonObject x : where("signs", "userId", userId)) {
			days.add(date(l(x, "time")));
		}
		return days;
	}

	/** Consecutive signed days up to today (or up to yesterday when today is not signed yet). */
	static int streak(Set<String> days) {
		long d = days.contains(date(now())) ? today() : today() - DAY;
		int n = 0;
		while (days.contains(date(d + 3600))) {
			n++;
			d -= DAY;
		}
		return n;
	}

	static int signReward(int day) {
		JsonArray table = cfg().getAsJsonArray("signRewards");
		return table.get(Math.max(0, Math.min(day, table.size()) - 1)).getAsInt();
	}

	static JsonObject milestone(int streak) {
		JsonObject last = null;
		for (JsonObject m : list(cfg().getAsJsonArray("signMilestones"))) {
			last = m;
			if (i(m, "day") > streak) {
				return m;
			}
		}
		return last;
	}

	static JsonObject signCard(JsonObject u) {
		Set<String> days = signDays(s(u, "userId"));
		boolean signed = days.contains(date(now()));
		int streak = streak(days);
		JsonObject next = milestone(streak);
		JsonArray list = new JsonArray();
		String month = date(now()).substring(0, 7);
		for (JsonObject x : sort(where("signs", "userId", s(u, "userId")), "time", false)) {
			if (date(l(x, "time")).startsWith(month)) {
				list.add(o("day", l(x, "time")));
			}
		}
		return ok(o("gold", i(u, "gold"), "isSign", signed ? 1 : 0, "nextAwardDay", i(next, "day"), "nextAwardGold", i(next, "gold"),
				"showAwardDay", i(next, "day"), "showAwardGold", i(next, "gold"), "hasSignDays", streak,
				"canGetGold", signReward(signed ? streak : streak + 1), "daysList", list));
	}

	static JsonObject sign(JsonObject u) {
		Set<String> days = signDays(s(u, "userId"));
		if (days.contains(date(now()))) {
			return fail("今天已签到，明天再来吧！");
		}
		int streak = streak(days) + 1;
		t("signs").add(o("userId", s(u, "userId"), "time", now()));
		int score = signReward(streak);
		gold(u, score, "每日签到");
		for (JsonObject m : list(cfg().getAsJsonArray("signMilestones"))) {
			if (i(m, "day") == streak) {
				gold(u, i(m, "gold"), "连续签到" + streak + "天奖励");
				score += i(m, "gold");
			}
		}
		return reply(200, "签到成功", o("score", String.valueOf(score)));
	}

	static boolean[] mustDone(String uid) {
		boolean invited = false;
		for (JsonObject x : where("users", "invitedBy", uid)) {
			invited |= l(x, "time") >= today();
		}
		return new boolean[] {today("shares", uid), today("downloads", uid), invited || today("taskDone", uid, "taskId", "6"), today("installs", uid)};
	}

	static JsonObject mustTasks(JsonObject u) {
		boolean[] done = mustDone(s(u, "userId"));
		int n = 0;
		for (boolean b : done) {
			n += b ? 1 : 0;
		}
		boolean claimed = today("ledger", s(u, "userId"), "content", "每日必做奖励");
		JsonObject c = cfg();
		return reply(200, "成功", o("progress", n * 25, "coins", i(c, "mustBonus"), "type", claimed ? 0 : 1,
				"shareGold", i(c, "shareGold"), "tryGold", i(c, "tryGold"), "invitationGold", i(c, "inviteGold"), "installGold", i(c, "installGold"),
				"shareDes", done[0] ? "今日已分享" : "分享任意内容给好友", "tryDes", done[1] ? "今日已试玩" : "下载试玩任意一款游戏",
				"invitationDes", done[2] ? "今日已邀请" : "邀请一位好友", "installDes", done[3] ? "今日已安装" : "安装任意一款游戏"));
	}

	static JsonObject mustBonus(JsonObject u) {
		for (boolean b : mustDone(s(u, "userId"))) {
			if (!b) {
				return fail("今日任务还没有全部完成");
			}
		}
		if (today("ledger", s(u, "userId"), "content", "每日必做奖励")) {
			return fail("今日奖励已经领取过了");
		}
		gold(u, i(cfg(), "mustBonus"), "每日必做奖励");
		return reply(200, "领取成功", null);
	}

	/** Task rows with isDo: whether the user did the task today (sign-in, the daily must-do tasks, or a reported task). */
	static JsonObject todayTasks(Req r) {
		boolean[] must = mustDone(r.uid());
		JsonArray out = new JsonArray();
		for (JsonObject x : where("tasks")) {
			String id = s(x, "id");
			boolean done = "1".equals(id) ? signDays(r.uid()).contains(date(now())) : "14".equals(id) ? must[0] : "11".equals(id) ? must[1]
					: "6".equals(id) || "12".equals(id) ? must[2] : "13".equals(id) ? must[3] : today("taskDone", r.uid(), "taskId", id);
			out.add(o("id", id, "pic", s(x, "pic"), "name", s(x, "name"), "intro", s(x, "des"), "task_score", i(x, "taskScore"),
					"task_num", 1, "content", s(x, "content"), "isDo", done ? 1 : 0));
		}
		return ok(out);
	}

	static JsonObject taskDetails(Req r) {
		JsonObject x = find("tasks", "id", r.s("taskId"));
		return x == null ? fail("任务不存在") : ok(o("id", s(x, "id"), "pic", s(x, "pic"), "name", s(x, "name"), "taskScore", s(x, "taskScore"),
				"des", s(x, "des"), "buttonDes", s(x, "buttonDes"), "content", s(x, "content")));
	}

	static JsonObject everyTask(Req r, JsonObject u) {
		JsonObject x = find("tasks", "id", r.s("tid"));
		if (x == null) {
			return fail("任务不存在");
		}
		if (today("taskDone", r.uid(), "taskId", r.s("tid"))) {
			return ok(o("taskState", 0, "scroe", 0));
		}
		t("taskDone").add(o("userId", r.uid(), "taskId", r.s("tid"), "time", now()));
		gold(u, i(x, "taskScore"), s(x, "name"));
		return ok(o("taskState", 1, "scroe", i(x, "taskScore")));
	}

	/** Installs and game starts: recorded, and the game's daily task of that kind pays once a day. */
	static JsonObject progress(Req r, String table, String pkg, String kind) {
		JsonObject g = find("games", "pkgName", pkg);
		t(table).add(o("userId", r.uid(), "pkg", pkg, "gameId", s(g, "gameId"), "imei", r.imei, "time", now()));
		if (r.user != null && g != null && g.has("earn")) {
			for (JsonObject d : list(g.getAsJsonObject("earn").getAsJsonArray("daily"))) {
				if (kind.equals(s(d, "kind")) && !today("taskDone", r.uid(), "taskId", s(d, "daylyId"))) {
					t("taskDone").add(o("userId", r.uid(), "taskId", s(d, "daylyId"), "gameId", s(g, "gameId"), "time", now()));
					gold(r.user, i(d, "daylyCoins"), s(g, "gameName") + "：" + s(d, "daylyTitle"));
				}
			}
		}
		return reply(200, "成功", null);
	}

	static boolean playing(String uid, String gameId) {
		return !uid.isEmpty() && (!where("taskDone", "userId", uid, "gameId", gameId).isEmpty()
				|| !where("submissions", "userId", uid, "gameId", gameId).isEmpty() || !where("installs", "userId", uid, "gameId", gameId).isEmpty());
	}

	static int prize(JsonObject g) {
		int sum = 0;
		for (String k : new String[] {"daily", "custom"}) {
			for (JsonObject d : list(g.getAsJsonObject("earn").getAsJsonArray(k))) {
				sum += i(d, "daylyCoins");
			}
		}
		return sum;
	}

	/** 4 open (shows the prize), 1 the user has every custom task approved, 2 recruitment full. */
	static int earnStatus(String uid, JsonObject g) {
		boolean done = !uid.isEmpty();
		for (JsonObject d : list(g.getAsJsonObject("earn").getAsJsonArray("custom"))) {
			done &= !where("submissions", "userId", uid, "taskId", s(d, "daylyId"), "state", "2").isEmpty();
		}
		JsonObject e = g.getAsJsonObject("earn");
		return done ? 1 : !playing(uid, s(g, "gameId")) && i(e, "recruited") >= i(e, "recruitMan") ? 2 : 4;
	}

	static List<JsonObject> earnGames(String uid, int type) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> games = where("games");
		sort(games, type == 2 ? "time" : "downloads", true);
		for (JsonObject g : games) {
			if (g.has("earn") && (type != 1 || playing(uid, s(g, "gameId")))) {
				JsonObject x = info(g);
				x.addProperty("status", earnStatus(uid, g));
				x.addProperty("prize", prize(g));
				out.add(x);
			}
		}
		return out;
	}

	static JsonObject immediatelyEarn(Req r) {
		return ok(r.page(earnGames(r.uid(), r.i("type"))));
	}

	static JsonObject rankGuide(Req r) {
		return ok(r.page(sort(earnGames(r.uid(), 0), "prize", true)));
	}

	static JsonObject taskGame(Req r) {
		JsonObject g = game(r.s("gameId"));
		if (g == null || !g.has("earn")) {
			return fail("任务游戏不存在");
		}
		JsonObject e = g.getAsJsonObject("earn");
		JsonArray daily = new JsonArray(), custom = new JsonArray();
		long dayTotal = 0, customTotal = 0;
		for (JsonObject d : list(e.getAsJsonArray("daily"))) {
			dayTotal += i(d, "daylyCoins");
			daily.add(task(d, today("taskDone", r.uid(), "taskId", s(d, "daylyId")) ? 1 : 0));
		}
		for (JsonObject d : list(e.getAsJsonArray("custom"))) {
			customTotal += i(d, "daylyCoins");
			List<JsonObject> sub = sort(where("submissions", "userId", r.uid(), "taskId", s(d, "daylyId")), "time", true);
			custom.add(task(d, sub.isEmpty() ? 0 : i(sub.get(0), "state")));
		}
		Set<String> players = new HashSet<String>();
		for (String table : new String[] {"taskDone", "submissions", "installs"}) {
			for (JsonObject x : where(table, "gameId", s(g, "gameId"))) {
				if (!s(x, "userId").isEmpty()) {
					players.add(s(x, "userId"));
				}
			}
		}
		return ok(o("recruitMan", i(e, "recruitMan"), "recruitedMan", i(e, "recruited") + players.size(), "vedioUrl", s(g, "vedioUrl"),
				"imgs", CatalogArea.imgs(g), "dayTotal", dayTotal, "daylyTasks", daily, "customTotal", customTotal, "customTask", custom,
				"gameDes", s(g, "gameDes"), "parentClass", CatalogArea.tag(g, 0), "childClass", CatalogArea.tag(g, 1),
				"isCollected", where("collections", "userId", r.uid(), "type", "1", "refId", s(g, "gameId")).isEmpty() ? 0 : 1,
				"webUrl", s(g, "webAddress"), "recommendGame", arr(CatalogArea.recommend(g))));
	}

	static JsonObject task(JsonObject d, int state) {
		return o("daylyId", s(d, "daylyId"), "daylyTitle", s(d, "daylyTitle"), "daylyContent", s(d, "daylyContent"),
				"daylyCoins", i(d, "daylyCoins"), "state", state, "type", s(d, "type"));
	}

	static JsonObject customTask(String id) {
		for (JsonObject g : where("games")) {
			if (g.has("earn")) {
				for (JsonObject d : list(g.getAsJsonObject("earn").getAsJsonArray("custom"))) {
					if (s(d, "daylyId").equals(id)) {
						d.addProperty("gameId", s(g, "gameId"));
						return d;
					}
				}
			}
		}
		return null;
	}

	static JsonObject figures(Req r) {
		JsonObject d = customTask(r.s("taskid"));
		JsonArray out = new JsonArray();
		if (d != null) {
			for (JsonElement e : d.getAsJsonArray("figures")) {
				out.add(o("imgUrl", e.getAsString()));
			}
		}
		return ok(out);
	}

	static JsonObject taskSubmit(Req r) {
		JsonObject d = customTask(r.s("tid"));
		if (d == null) {
			return fail("任务不存在");
		}
		if (r.s("username").trim().isEmpty() || r.s("name").trim().isEmpty()) {
			return fail("请填写游戏账号和角色名");
		}
		JsonArray imgs = r.p.has("imgs") && r.p.get("imgs").isJsonArray() ? r.p.getAsJsonArray("imgs") : new JsonArray();
		if (imgs.size() == 0) {
			return fail("请上传任务截图");
		}
		for (JsonObject x : where("submissions", "userId", r.uid(), "taskId", r.s("tid"))) {
			if (i(x, "state") == 1 || i(x, "state") == 2) {
				return fail(i(x, "state") == 1 ? "已经提交过了，请等待审核" : "该任务已经完成");
			}
		}
		// reviewed by people at the back office; until then the task shows "waiting for review"
		t("submissions").add(o("id", newId(), "userId", r.uid(), "taskId", r.s("tid"), "gameId", s(d, "gameId"), "username", r.s("username"),
				"name", r.s("name"), "level", r.s("level"), "imgs", imgs, "state", 1, "time", now()));
		return reply(200, "提交成功，请等待审核", null);
	}

	// ---------------------------------------------------------------- coins, store, withdrawals

	static int income(String uid, long from, long to) {
		int sum = 0;
		for (JsonObject x : where("ledger", "userId", uid)) {
			if (i(x, "amount") > 0 && l(x, "time") >= from && l(x, "time") < to) {
				sum += i(x, "amount");
			}
		}
		return sum;
	}

	/** The ledger as BalanceOfPaymentBean reads it: type 0 income, 1 expense, gold without its sign. */
	static List<JsonObject> payments(String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : sort(where("ledger", "userId", uid), "time", true)) {
			out.add(o("id", s(x, "id"), "type", i(x, "amount") >= 0 ? 0 : 1, "gold", String.valueOf(Math.abs(i(x, "amount"))),
					"content", s(x, "content"), "time", l(x, "time")));
		}
		return out;
	}

	static String yuan(int gold) {
		return String.format("%.2f", gold / (double) i(cfg(), "goldPerYuan"));
	}

	static JsonObject cursory() {
		JsonArray out = new JsonArray();
		for (JsonObject w : sort(where("withdrawals"), "time", true)) {
			if (out.size() < 5) {
				out.add(o("id", s(w, "id"), "content", s(userOf(s(w, "userId")), "nickName") + " 刚刚成功提现" + s(w, "money") + "元"));
			}
		}
		for (JsonElement e : db.getAsJsonArray("earnTips")) {
			out.add(e);
		}
		return ok(out);
	}

	static JsonObject scoreGoods(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : where("goods")) {
			if (r.i("rankType") == 0 || i(g, "shopTab") == r.i("rankType")) {
				out.add(o("id", i(g, "id"), "img", s(g, "img"), "name", s(g, "name"), "number", i(g, "stock"),
						"score", s(g, "gold"), "type", i(g, "type"), "info", s(g, "info")));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject goodsDetails(Req r) {
		JsonObject g = find("goods", "id", r.s("id"));
		if (g == null) {
			return fail("商品不存在");
		}
		JsonArray imgs = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("imgs")) {
			imgs.add(o("pic", e.getAsString()));
		}
		return ok(o("id", s(g, "id"), "imgs", imgs, "name", s(g, "name"), "surplus", s(g, "stock"), "gold", s(g, "gold"), "rule", s(g, "rule"),
				"detail", s(g, "detail"), "status", goodsStatus(r, g), "sumGold", i(r.user, "gold")));
	}

	static JsonObject virtualDetail(Req r) {
		JsonObject g = find("goods", "id", r.s("pId"));
		if (g == null) {
			return fail("商品不存在");
		}
		return ok(o("img", s(g, "img"), "title", s(g, "name"), "remain", i(g, "stock"), "gold", i(g, "gold"), "myGold", i(r.user, "gold"),
				"awardIntroduce", s(g, "detail"), "useIntroduce", s(g, "rule"), "status", goodsStatus(r, g), "type", i(g, "kind")));
	}

	/** 1 can exchange, 2 the user's gold is short, 3 sold out. */
	static int goodsStatus(Req r, JsonObject g) {
		return i(g, "stock") <= 0 ? 3 : r.user != null && i(r.user, "gold") < i(g, "gold") ? 2 : 1;
	}

	/** Exchange: a virtual good credits the account given in number, a physical one ships to an address. */
	static JsonObject buy(Req r, JsonObject u, JsonObject g, int count, boolean virtual) {
		if (g == null || (i(g, "type") == 1) != virtual) {
			return fail("商品不存在");
		}
		count = Math.max(1, count);
		if (virtual && r.s("number").trim().isEmpty()) {
			return fail("请填写充值号码");
		}
		if (!virtual && (r.s("name").trim().isEmpty() || r.s("address").trim().isEmpty() || !phoneOk(r.s("phone").trim()))) {
			return fail("请填写正确的收货信息");
		}
		if (i(g, "stock") < count) {
			return fail("库存不足");
		}
		int cost = i(g, "gold") * count;
		if (i(u, "gold") < cost) {
			return fail("金币不足");
		}
		g.addProperty("stock", i(g, "stock") - count);
		gold(u, -cost, "兑换 " + s(g, "name") + " x" + count);
		JsonObject order = order(u, "1", s(g, "name"), s(g, "img"), s(g, "info"), 0);
		order.addProperty("goodsId", s(g, "id"));
		order.addProperty("num", count);
		order.addProperty("useGold", String.valueOf(cost));
		order.addProperty("qq", virtual && i(g, "kind") == 2 ? r.s("number") : "");
		order.addProperty("mobile", virtual ? r.s("number") : r.s("phone"));
		order.addProperty("realname", r.s("name"));
		order.addProperty("address", r.s("address"));
		return reply(200, "兑换成功", o("score", i(u, "gold")));
	}

	/** The older exchange forms: one virtual good to the QQ number, phone or game account given. */
	static JsonObject exchange(Req r, JsonObject u) {
		String qq = r.s("qq").trim(), phone = r.s("phone").trim();
		r.p.addProperty("number", !qq.isEmpty() ? qq : !phone.isEmpty() ? phone : r.s("account").trim());
		JsonObject res = buy(r, u, find("goods", "id", r.s("gid")), 1, true);
		if (i(res, "state") == 200) {
			JsonObject order = t("orders").get(t("orders").size() - 1).getAsJsonObject();
			order.addProperty("game", r.s("game"));
			order.addProperty("area", r.s("area"));
		}
		return res;
	}

	/** kind 1 = exchange order, 2 = prize won; status 1 processing, 2 done, 3 failed. */
	static JsonObject order(JsonObject u, String kind, String title, String icon, String info, int prizeType) {
		JsonObject x = o("id", newId(), "userId", s(u, "userId"), "kind", kind, "title", title, "name", title, "icon", icon,
				"img", icon.startsWith(base) ? icon.substring(base.length()) : icon, "info", info, "status", 1, "failReason", "",
				"prizeType", String.valueOf(prizeType), "time", now(), "useGold", "0",
				"qq", "", "mobile", "", "realname", "", "address", "");
		t("orders").add(x);
		return x;
	}

	static JsonObject orders(Req r, String kind) {
		List<JsonObject> rows = sort(where("orders", "userId", r.uid(), "kind", kind), "time", true);
		for (JsonObject x : rows) {
			x.addProperty("addtime", String.valueOf(l(x, "time")));
		}
		return ok(r.page(rows));
	}

	static JsonObject withdraw(Req r, JsonObject u) {
		int money = r.i("money");
		if (money <= 0) {
			return fail("请填写提现金额");
		}
		if (money > withdrawLeft(r.uid())) {
			return fail("超出今日可提现额度");
		}
		int cost = money * i(cfg(), "goldPerYuan");
		if (cost > i(u, "gold")) {
			return fail("余额不足");
		}
		boolean alipay = r.i("type") == 1;
		if (where("accounts", "userId", r.uid(), alipay ? "accountNum" : "bankNum", r.s("account")).isEmpty()) {
			return fail("请先绑定收款账号");
		}
		if (!r.s("phone").equals(s(u, "phoneNum")) || !codeOk(r.s("phone") + "|4", r.s("code"))) {
			return fail("验证码错误或已过期");
		}
		gold(u, -cost, "提现" + money + "元");
		t("withdrawals").add(o("id", newId(), "userId", r.uid(), "type", alipay ? 1 : 2, "account", r.s("account"),
				"money", String.valueOf(money), "bankName", r.s("bankName"), "status", 1, "time", now()));
		return reply(200, "提现申请已提交，请等待审核", null);
	}

	/** Yuan the user may still withdraw today. */
	static int withdrawLeft(String uid) {
		int left = i(cfg(), "withdrawLimit");
		for (JsonObject w : where("withdrawals", "userId", uid)) {
			left -= l(w, "time") >= today() ? i(w, "money") : 0;
		}
		return left;
	}

	static JsonObject bindAlipay(Req r, JsonObject u) {
		String num = r.s("accountNum").trim();
		if (num.isEmpty() || r.s("name").trim().isEmpty()) {
			return fail("请填写支付宝账号和真实姓名");
		}
		if (!where("accounts", "userId", r.uid(), "accountNum", num).isEmpty()) {
			return fail("该支付宝账号已绑定");
		}
		t("accounts").add(o("accountId", newId(), "userId", r.uid(), "kind", "alipay", "accountNum", num, "name", r.s("name").trim()));
		return reply(200, "绑定成功", null);
	}

	static JsonObject bindBank(Req r, JsonObject u) {
		String num = r.s("bankNum").replace(" ", "");
		if (!num.matches("\\d{12,19}")) {
			return fail("银行卡号格式不正确");
		}
		if (r.s("bankName").trim().isEmpty() || r.s("userName").trim().isEmpty()) {
			return fail("请填写完整的银行卡信息");
		}
		if (!where("accounts", "userId", r.uid(), "bankNum", num).isEmpty()) {
			return fail("该银行卡已绑定");
		}
		t("accounts").add(o("accountId", newId(), "userId", r.uid(), "kind", "bank", "bankNum", num, "bankName", r.s("bankName").trim(),
				"bankType", "储蓄卡", "bankIcon", base + "/img/bank.png", "bankArea", r.s("bankArea"), "bankDetail", r.s("bankDetail"),
				"name", r.s("userName").trim()));
		return reply(200, "绑定成功", null);
	}

	static JsonObject unbindAccount(Req r) {
		List<JsonObject> l = where("accounts", "userId", r.uid(), "accountId", r.s("accountId"), "kind", r.i("type") == 0 ? "alipay" : "bank");
		if (l.isEmpty()) {
			return fail("账号不存在");
		}
		remove("accounts", l.get(0));
		return reply(200, "解绑成功", null);
	}

	// ---------------------------------------------------------------- lottery, eggs, ranking, messages

	static JsonObject draw(JsonObject u) {
		if (i(u, "bindPhone") != 1) {
			return reply(NO_PHONE, "请先绑定手机号再参与抽奖", null);
		}
		int cost = i(cfg(), "drawScore");
		if (i(u, "gold") < cost) {
			return fail("金币不足");
		}
		List<JsonObject> prizes = where("prizes");
		int total = 0;
		for (JsonObject p : prizes) {
			total += i(p, "weight");
		}
		int pick = rnd.nextInt(total);
		JsonObject won = prizes.get(0);
		for (JsonObject p : prizes) {
			pick -= i(p, "weight");
			if (pick < 0) {
				won = p;
				break;
			}
		}
		gold(u, -cost, "幸运抽奖");
		int type = i(won, "type");
		String prizeId = "";
		if (type == 4) {
			gold(u, i(won, "coins"), "抽奖获得" + s(won, "name"));
		} else if (type > 0) {
			prizeId = s(order(u, "2", s(won, "name"), s(won, "img"), s(won, "intro"), type), "id");
		}
		if (type > 0) {
			t("wins").add(o("id", newId(), "uid", s(u, "userId"), "username", s(u, "nickName"), "prize_name", s(won, "name"),
					"level", s(won, "level"), "prize", s(won, "name"), "time", now()));
		}
		return ok(o("id", i(won, "id"), "prizeSet", s(won, "name"), "userScore", i(u, "gold"), "img", s(won, "img"),
				"drawScore", String.valueOf(cost), "intro", s(won, "intro"), "prizeId", prizeId));
	}

	static JsonObject winners() {
		JsonArray out = new JsonArray();
		for (JsonObject w : sort(where("wins"), "time", true)) {
			if (out.size() < 20) {
				JsonObject x = w.deepCopy();
				x.addProperty("add_time", fmt(l(w, "time")));
				x.add("winners", new JsonArray());
				out.add(x);
			}
		}
		return ok(out);
	}

	static JsonObject prizeInfo(Req r) {
		JsonObject x = mine("orders", r, "prizeId", "id");
		if (x == null || !"2".equals(s(x, "kind"))) {
			return fail("奖品不存在");
		}
		if (i(x, "status") > 1) {
			return fail("奖品已发放");
		}
		int type = i(x, "prizeType");
		if (type == 1 && !r.s("qq").trim().matches("\\d{5,12}")) {
			return fail("请填写正确的QQ号");
		}
		if (type != 1 && !phoneOk(r.s("phone").trim())) {
			return fail("请填写正确的手机号");
		}
		if (type == 3 && (r.s("name").trim().isEmpty() || r.s("address").trim().isEmpty())) {
			return fail("请填写完整的收货信息");
		}
		x.addProperty("qq", r.s("qq"));
		x.addProperty("mobile", r.s("phone"));
		x.addProperty("realname", r.s("name"));
		x.addProperty("address", r.s("address"));
		x.addProperty("status", 1);
		return reply(200, "提交成功，奖品将尽快发放", null);
	}

	static JsonObject egg(Req r) {
		String cls = r.s("className");
		for (JsonObject e : where("eggs")) {
			boolean at = cls.equals(s(e, "className")) || cls.endsWith("." + s(e, "className"));
			if (at && (s(e, "relId").isEmpty() || s(e, "relId").equals(r.s("relId")))) {
				return e;
			}
		}
		return null;
	}

	static JsonObject checkEgg(Req r) {
		JsonObject e = egg(r);
		if (r.user == null || e == null || !where("eggClaims", "userId", r.uid(), "eggId", s(e, "id")).isEmpty()) {
			return ok(o("id", "0", "score", 0));
		}
		return ok(o("id", s(e, "id"), "type", i(e, "type"), "score", i(e, "score"), "img", s(e, "img")));
	}

	static JsonObject claimEgg(Req r, JsonObject u) {
		JsonObject e = find("eggs", "id", r.s("id"));
		if (e == null) {
			return fail("彩蛋不存在");
		}
		if (!where("eggClaims", "userId", r.uid(), "eggId", s(e, "id")).isEmpty()) {
			return fail("这个彩蛋已经领取过了");
		}
		t("eggClaims").add(o("userId", r.uid(), "eggId", s(e, "id"), "time", now()));
		if (i(e, "type") == 1) {
			gold(u, i(e, "score"), "发现彩蛋");
			return reply(200, "恭喜获得" + i(e, "score") + "金币", null);
		}
		JsonObject v = e.getAsJsonObject("voucher").deepCopy();
		v.addProperty("id", newId());
		v.addProperty("userId", r.uid());
		t("vouchers").add(v);
		return reply(200, "恭喜获得" + s(v, "name"), null);
	}

	static JsonObject moneyRank(Req r) {
		long from = weekStart() - ("1".equals(r.s("type")) ? 7 * DAY : 0);
		final Map<String, Integer> sums = new HashMap<String, Integer>();
		for (JsonObject u : where("users")) {
			int n = income(s(u, "userId"), from, from + 7 * DAY);
			if (n > 0) {
				sums.put(s(u, "userId"), n);
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, Integer> e : sums.entrySet()) {
			rows.add(o("userId", e.getKey(), "income", e.getValue()));
		}
		sort(rows, "income", true);
		JsonArray awards = cfg().getAsJsonArray("rankAwards");
		int myRank = -1;
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int n = 0; n < rows.size(); n++) {
			JsonObject u = userOf(s(rows.get(n), "userId"));
			boolean self = s(u, "userId").equals(r.uid());
			myRank = self ? n + 1 : myRank;
			list.add(o("mUrl", s(u, "userIcon"), "rank", n + 1, "userName", s(u, "nickName"), "totalIncome", yuan(i(rows.get(n), "income")),
					"describe", "1".equals(r.s("type")) ? "上周收益" : "本周收益", "isSelf", self ? "1" : "0",
					"award", n < awards.size() ? awards.get(n).getAsString() : ""));
		}
		return ok(o("myRank", myRank, "list", r.page(list)));
	}

	static JsonObject message(Req r) {
		JsonObject m = find("messages", "mationId", r.s("mationId"));
		if (m == null) {
			return fail("消息不存在");
		}
		JsonObject g = game(s(m, "gameId"));
		JsonObject e = find("events", "id", s(m, "eventId"));
		return ok(o("detailsTitle", s(m, "title"), "detailsTime", fmt(l(m, "time")), "detailsContent", s(m, "content"),
				"tags", m.has("tags") ? m.get("tags") : new JsonArray(), "gameInfo", g == null ? new JsonObject() : info(g),
				"activityInfo", e == null ? new JsonObject() : o("id", s(e, "id"), "pic", s(e, "pic"), "title", s(e, "title"),
						"status", CatalogArea.status(e), "time", fmt(l(e, "endTime")))));
	}

	static JsonObject feedback(Req r) {
		if (r.s("content").trim().isEmpty()) {
			return fail("请填写反馈内容");
		}
		t("feedback").add(o("id", newId(), "userId", r.uid(), "type", r.s("type"), "content", r.s("content"), "info", r.s("info"),
				"resIds", r.p.has("resIds") ? r.p.get("resIds") : new JsonArray(), "time", now()));
		return reply(200, "感谢您的反馈", null);
	}
}
