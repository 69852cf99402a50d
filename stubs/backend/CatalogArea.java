/*
 * Stand-in backend, catalogue side: games, categories, rankings, home lists, ads, open-server dates
 * and reminders, gifts and their codes, vouchers, searches, subjects, articles, comments, the forum
 * and events, the app's own update. See Backend.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class CatalogArea {

	static JsonObject call(Req r) {
		switch (r.action) {
			case "Index/checkConnect": return reply(200, "连接正常", null);
			case "About/checkUpdate": return checkUpdate(r);
			case "Unlocked/getShortCut": return ok(db.get("shortcut"));
			case "Ads/getAds": return ok(arr(ads(r.s("type"))));
			case "Ads/getWelcomeAd": return welcomeAd(r);
			case "Home/getHomeTitle": return ok(db.get("homeTabs"));
			case "Home/ActivityAndCard": return card();
			case "Home/getHomeDownloadInfo": return downloadTicker(r);
			case "Home/getHomeDeveloperGame": return tabGames(r);
			case "Home/TodyKaiFuKaiCe": return ok(arr(kfkc(r, true)));
			case "Home/KaiFuKaiCe": return ok(o("list", r.page(kfkc(r, false)), "num", o("number", where("reminders", "userId", r.uid()).size())));
			case "Home/GameZone": return gameZone(r);
			case "Game/getBestGame": return bestGames(r);
			case "Game/getTodayGames": return ok(r.page(infos(byRecent(where("games"), today()))));
			case "Game/kfkcGame": return kfkcGames(r);
			case "Game/getCategoryNoTag": return categories(r, false);
			case "Game/getCategoryAndTag": return categories(r, true);
			case "Game/getGameByChannelId": return ok(r.page(infos(sort(where("games", "categoryId", r.s("channelId")), "downloads", true))));
			case "Game/getGameByTag": return gamesByTag(r);
			case "Game/getRank": return rank(r);
			case "Game/getDeveloperGame": return developerGames(r);
			case "Game/getGameInfoById": return game(r.s("gameId")) == null ? fail("游戏不存在") : ok(info(game(r.s("gameId"))));
			case "Game/getGameBaseInfo": return game(r.s("gameId")) == null ? fail("游戏不存在") : ok(info(game(r.s("gameId"))));
			case "Game/getRelateGame": return relateGames(r);
			case "Game/normalDetail": return normalDetail(r);
			case "Game/getGameGift": return gameGifts(r);
			case "Game/getGameActivity": return ok(r.page(activities(where("events", "gameId", r.s("gameId")))));
			case "Game/getKaiFuKaiCe": return gameKfkc(r);
			case "Game/getRequireNews": return ok(r.page(news(sort(where("articles", "gameId", r.s("gameId")), "time", true))));
			case "Game/getGameByPackage": return byPackage(r);
			case "Game/updateRecommend": return ok(r.page(latest(sort(where("games"), "time", true))));
			case "Game/clickDownTj": return count(r, "clicks");
			case "Game/downTj": return count(r, "downloads");
			case "Gift/getGiftList": return giftList(r);
			case "Gift/GiftDetail": return giftDetail(r);
			case "Gift/getGiftById": return giftById(r);
			case "Gift/getTaoGiftList": return taoList(r);
			case "Search/getHint": return hints();
			case "Search/ajaxHotGame": return hotSearch(r);
			case "Search/ajaxSearchGame": return ok(r.page(remind(search(r.s("keywords")))));
			case "Search/searchGame": return searchGame(r);
			case "Search/searchGift": return searchGift(r);
			case "Search/searchNews": return searchNews(r);
			case "Search/searchActivity": return searchActivity(r);
			case "Search/searchBBS": return searchBbs(r);
			case "Speed/getGameList": return floating(true);
			case "Speed/getMoreGameList": return floating(false);
			case "Topic/getAllSubject": return ok(r.page(subjects(sort(where("subjects"), "time", true))));
			case "Topic/getSubjectsByCategory": return ok(r.page(subjects(sort(where("subjects", "categoryId", r.s("cid")), "time", true))));
			case "Topic/getSubjectDetailHeader": return subjectHeader(r);
			case "Topic/getSubjectDetailGames": return subjectGames(r);
			case "Article/gongLueContentInit": return article(r);
			case "Article/gongLueContentRead": return related(r);
			case "Article/reviewDetail": return review(r);
			case "Comment/getComment": return comments(r);
			case "Comment/reviewComment": return ok(r.page(commentRows("6", r.s("reviewId"), r.uid())));
			case "Comment/getCommentQuickPhrase": return ok(db.get("quickPhrases"));
			case "Forum/getForum": return board(r);
			case "Forum/getTopPost": return topPosts(r);
			case "Forum/getPostList": return posts(r);
			case "Forum/getAllPostList": return allPosts(r);
			case "Forum/getForumByUser": return ok(r.page(threadRows(sort(where("threads", "authorId", r.s("uid").isEmpty() ? r.uid() : r.s("uid")), "time", true))));
			case "Forum/getPostByTid": return post(r);
			case "Forum/getPostComment": return replies(r);
			case "Activity/activityList": return ok(r.page(activities(where("events"))));
			case "Activity/ActivityDetails": return eventDetail(r);
		}
		if (!r.action.matches("(Home/ClickKaiFuKaiCeRemind|Home/MyRemind|Game/getVouchersList|Game/activateVoucher|Gift/.*|Comment/.*|Forum/.*|Activity/.*)")) {
			return null;
		}
		JsonObject u = r.user;
		if (u == null) {
			return r.denied();
		}
		switch (r.action) {
			case "Home/ClickKaiFuKaiCeRemind": return remind(r);
			case "Home/MyRemind": return myRemind(r);
			case "Game/getVouchersList": return ok(r.page(sort(where("vouchers", "userId", r.uid()), "state", false)));
			case "Game/activateVoucher": return activateVoucher(r);
			case "Gift/getGiftCode": return giftCode(r, u);
			case "Gift/getGiftTao": return giftTao(r);
			case "Gift/getGiftMineList": return myGifts(r);
			case "Comment/submitComment": return submitComment(r);
			case "Comment/doPraise": return praise(r);
			case "Forum/sendPost": return sendPost(r);
			case "Forum/commentPost": return commentPost(r);
			case "Forum/doSupport": return vote(r);
			case "Forum/report": return report(r);
			case "Activity/myActivity": return myEvents(r);
			case "Activity/accept": return accept(r);
		}
		return null;
	}

	// ---------------------------------------------------------------- app, ads, home

	static JsonObject checkUpdate(Req r) {
		JsonObject rel = db.getAsJsonObject("release");
		int installed = r.version == null || !r.version.matches("\\d+") ? 0 : Integer.parseInt(r.version);
		if (installed >= i(rel, "versionCode")) {
			return fail("当前已是最新版本");
		}
		JsonObject x = rel.deepCopy();
		x.addProperty("gameDownloadUrl", base + "/down/app");
		x.addProperty("gameSize", apk("app").length);
		return ok(x);
	}

	/** AdBean: the target game's GameInfo plus id (what the ad opens), pic and type (how it jumps). */
	static List<JsonObject> ads(String slot) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : where("ads", "slot", slot)) {
			JsonObject g = game(s(a, "gameId"));
			JsonObject x = g == null ? new JsonObject() : info(g);
			x.addProperty("id", i(a, "id"));
			x.addProperty("pic", s(a, "pic"));
			x.addProperty("type", i(a, "type"));
			out.add(x);
		}
		return out;
	}

	static JsonObject welcomeAd(Req r) {
		List<JsonObject> l = where("welcomeAds", "adType", r.s("type"));
		if (l.isEmpty()) {
			return ok(new JsonObject());
		}
		JsonObject a = l.get(0);
		JsonObject g = game(s(a, "gameId"));
		return ok(o("adImage", s(a, "adImage"), "jumpType", i(a, "jumpType"), "pageId", s(a, "pageId"), "title", s(a, "title"),
				"baseGameInfo", g == null ? new JsonObject() : info(g)));
	}

	/** The home card is the newest subject (the app opens it as one; 更多 lists them all). */
	static JsonObject card() {
		JsonObject card = new JsonObject();
		for (JsonObject x : sort(where("subjects"), "time", true)) {
			card = o("id", s(x, "id"), "title", s(x, "title"), "introduce", s(x, "introduce"), "pic", s(x, "pic"));
			break;
		}
		return ok(o("card", card));
	}

	static JsonObject downloadTicker(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject d : sort(where("downloads"), "time", true)) {
			JsonObject g = game(s(d, "gameId"));
			if (g != null && !s(d, "userId").isEmpty()) {
				JsonObject u = userOf(s(d, "userId"));
				out.add(o("gameId", s(g, "gameId"), "userName", s(u, "nickName"), "gameName", s(g, "gameName"),
						"userIcon", s(u, "userIcon"), "gameIcon", s(g, "gameIconUrl")));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject tabGames(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : sort(where("games"), "downloads", true)) {
			if (g.has("tabs") && g.getAsJsonArray("tabs").toString().matches(".*\\b" + r.i("tabType") + "\\b.*")) {
				JsonObject x = info(g);
				x.addProperty("developerBg", s(g, "developerBg"));
				out.add(x);
			}
		}
		List<JsonObject> ad = ads("tab" + r.i("tabType"));
		JsonObject data = o("list", r.page(out));
		if (!ad.isEmpty()) {
			data.add("ad", ad.get(0));
		}
		return ok(data);
	}

	static JsonObject gameZone(Req r) {
		String pkgs = r.p.has("pkgs") ? r.p.get("pkgs").toString() : "";
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : sort(where("articles"), "time", true)) {
			JsonObject g = game(s(a, "gameId"));
			if (g != null && (pkgs.length() < 3 || pkgs.contains("\"" + s(g, "pkgName") + "\""))) {
				long ago = Math.max(0, now() - l(a, "time"));
				JsonArray images = new JsonArray();
				images.add(s(a, "pic"));
				out.add(o("id", s(a, "id"), "gameName", s(g, "gameName"), "title", s(a, "title"), "name", s(a, "author"),
						"interval", ago < 3600 ? ago / 60 + "分钟前" : ago < DAY ? ago / 3600 + "小时前" : ago / DAY + "天前",
						"reply", String.valueOf(commentRows("3", s(a, "id"), "").size()), "click", s(a, "views"), "images", images));
			}
		}
		return ok(r.page(out));
	}

	// ---------------------------------------------------------------- games

	static JsonObject bestGames(Req r) {
		int type = r.i("type");
		List<JsonObject> games = where("games");
		if (type == 1) {
			games = byRecent(games);
		} else if (type == 3) {
			sort(games, "gameStar", true);
		} else if (type == 4) {
			sort(games, "time", true);
		} else if (type == 5) {
			games = where("games", "gameType", "1");
			sort(games, "time", true);
		} else {
			sort(games, "downloads", true);
		}
		JsonObject data = o("list", r.page(infos(games)), "title", s(db.getAsJsonObject("titles"), String.valueOf(type)));
		List<JsonObject> ad = ads("best" + type);
		if (!ad.isEmpty()) {
			data.add("ad", ad.get(0));
		}
		return ok(data);
	}

	/** Hot now: downloads of the last seven days, then all-time downloads. */
	static List<JsonObject> byRecent(List<JsonObject> games) {
		return byRecent(games, now() - 7 * DAY);
	}

	/** Downloads since the time, then all-time downloads (today's list: since midnight). */
	static List<JsonObject> byRecent(List<JsonObject> games, long since) {
		for (JsonObject g : games) {
			int n = 0;
			for (JsonObject d : where("downloads", "gameId", s(g, "gameId"))) {
				n += l(d, "time") > since ? 1 : 0;
			}
			g.addProperty("recent", n * 1000000000L + l(g, "downloads"));
		}
		return sort(games, "recent", true);
	}

	static JsonObject categories(Req r, boolean withTags) {
		JsonArray out = new JsonArray();
		for (JsonObject c : where("categories")) {
			if ((withTags || i(c, "isTop") == 1) && (r.i("type") != 2 || i(c, "channel") == 2)) {
				int fresh = 0;
				for (JsonObject g : where("games", "categoryId", s(c, "categoryId"))) {
					fresh += l(g, "time") > now() - 30 * DAY ? 1 : 0;
				}
				JsonObject x = o("categoryId", i(c, "categoryId"), "categoryName", s(c, "categoryName"),
						"categoryIconUrl", s(c, "categoryIconUrl"), "newAddNum", fresh);
				if (withTags) {
					x.add("tagIds", c.get("tags"));
				}
				out.add(x);
			}
		}
		return ok(out);
	}

	static boolean tagged(JsonObject g, String tag) {
		if (categoryName(g).equals(tag)) {
			return true;
		}
		for (JsonElement e : g.getAsJsonArray("tags")) {
			if (e.getAsString().equals(tag)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject gamesByTag(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : sort(where("games"), "downloads", true)) {
			if (tagged(g, r.s("tag")) && (r.i("type") == 0 || i(g, "gameType") == r.i("type"))) {
				out.add(g);
			}
		}
		return ok(r.page(infos(out)));
	}

	/**
	 * 1 online games, 2 new games, 3 rising (recent downloads), 4 single-player games, 5 overall (score, downloads).
	 * order (read for 3 only): 1 rose, 2 fell against the order by all downloads, 0 neither.
	 */
	static JsonObject rank(Req r) {
		int type = r.i("rankType");
		List<JsonObject> games;
		if (type == 1 || type == 4) {
			games = sort(where("games", "gameType", type == 1 ? "1" : "2"), "downloads", true);
		} else if (type == 2) {
			games = sort(where("games"), "time", true);
		} else if (type == 3) {
			games = byRecent(where("games"));
		} else {
			games = sort(sort(where("games"), "downloads", true), "gameScore", true);
		}
		JsonArray page = r.page(infos(games));
		List<JsonObject> byTotal = sort(where("games"), "downloads", true);
		for (int n = 0; n < page.size(); n++) {
			JsonObject g = game(s(page.get(n).getAsJsonObject(), "gameId"));
			int now = games.indexOf(g), before = byTotal.indexOf(g);
			page.get(n).getAsJsonObject().addProperty("order", type != 3 || now == before ? 0 : now < before ? 1 : 2);
		}
		return ok(page);
	}

	/** 同一分类的其他游戏 */
	static JsonObject relateGames(Req r) {
		JsonObject g = game(r.s("gameId"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : g == null ? out : where("games", "categoryId", s(g, "categoryId"))) {
			if (x != g) {
				out.add(x);
			}
		}
		return ok(arr(infos(out)));
	}

	static JsonObject developerGames(Req r) {

		JsonObject g = game(r.s("gameId"));
		String dev = g != null ? s(g, "developer") : r.s("gameId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : where("games", "developer", dev)) {
			if (x != g) {
				out.add(x);
			}
		}
		return ok(r.page(infos(out)));
	}

	static JsonArray imgs(JsonObject g) {
		JsonArray out = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("imgs")) {
			out.add(o("img", e.getAsString()));
		}
		return out;
	}

	static String tag(JsonObject g, int n) {
		JsonArray tags = g.getAsJsonArray("tags");
		return n < tags.size() ? tags.get(n).getAsString() : "";
	}

	/** Up to four other games of the same category. */
	static List<JsonObject> recommend(JsonObject g) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : sort(where("games", "categoryId", s(g, "categoryId")), "downloads", true)) {
			if (x != g && out.size() < 4) {
				out.add(info(x));
			}
		}
		return out;
	}

	static JsonObject normalDetail(Req r) {
		JsonObject g = game(r.s("gameId"));
		if (g == null) {
			return fail("游戏不存在");
		}
		return ok(o("gameDes", s(g, "gameDes"), "parentTag", tag(g, 0), "childTag", tag(g, 1),
				"isCollected", where("collections", "userId", r.uid(), "type", "1", "refId", s(g, "gameId")).isEmpty() ? 0 : 1,
				"webAddress", s(g, "webAddress"), "vedioUrl", s(g, "vedioUrl"), "imgs", imgs(g), "review", g.get("review"),
				"recommendGame", arr(recommend(g)), "gameInfo", info(g)));
	}

	static List<JsonObject> latest(List<JsonObject> games) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games) {
			JsonObject x = info(g);
			x.addProperty("type", s(g, "floatingType"));
			x.addProperty("pulishDate", l(g, "time"));
			x.addProperty("disribe", s(g, "disribe"));
			out.add(x);
		}
		return out;
	}

	static JsonObject byPackage(Req r) {
		JsonArray pkgs = r.p.has("packageName") && r.p.get("packageName").isJsonArray() ? r.p.getAsJsonArray("packageName") : new JsonArray();
		List<JsonObject> games = new ArrayList<JsonObject>();
		for (JsonElement e : pkgs) {
			JsonObject g = find("games", "pkgName", e.getAsString());
			if (g != null) {
				games.add(g);
			}
		}
		return ok(arr(latest(games)));
	}

	static JsonObject count(Req r, String table) {
		JsonObject g = game(r.s("gid"));
		if (g == null) {
			return fail("游戏不存在");
		}
		t(table).add(o("gameId", r.s("gid"), "userId", r.uid(), "imei", r.s("imei"), "type", r.s("type"), "time", now()));
		return reply(200, "成功", null);
	}

	static JsonObject activateVoucher(Req r) {
		List<JsonObject> l = where("vouchers", "userId", r.uid(), "id", r.s("voucherId"));
		if (l.isEmpty()) {
			return fail("代金券不存在");
		}
		if (i(l.get(0), "state") != 3) {
			return fail("该代金券不需要激活");
		}
		l.get(0).addProperty("state", 0);
		return reply(200, "激活成功", null);
	}

	static JsonObject floating(boolean tags) {
		JsonArray out = new JsonArray();
		for (JsonObject g : sort(where("games"), "downloads", true)) {
			if (!s(g, "floatingType").isEmpty()) {
				JsonObject x = info(g);
				x.addProperty("type", s(g, "floatingType"));
				if (tags) {
					JsonArray t = new JsonArray();
					for (JsonElement e : g.getAsJsonArray("tags")) {
						t.add(o("logo", base + "/img/tag.png", "tag", e.getAsString()));
					}
					x.add("tags", t);
				}
				out.add(x);
			}
		}
		return ok(out);
	}

	// ---------------------------------------------------------------- open-server dates and reminders

	static JsonObject kfkcBean(JsonObject k, String uid) {
		JsonObject x = info(game(s(k, "gameId")));
		boolean past = l(k, "time") < now();
		boolean set = !where("reminders", "userId", uid, "kfkcId", s(k, "id")).isEmpty();
		x.addProperty("kaifukaiceId", s(k, "id"));
		x.addProperty("kaifukaiceState", (past ? "yi" : "") + s(k, "kind"));
		x.addProperty("kaifukaiceTime", l(k, "time"));
		x.addProperty("hasKaifukaiceSetNotify", set ? "yes" : "");
		x.addProperty("hasKaifukaiceNotified", set && past ? "yes" : "");
		return x;
	}

	/** Today's, or everything from today on, by time. */
	static List<JsonObject> kfkc(Req r, boolean todayOnly) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject k : sort(where("kfkc"), "time", false)) {
			String day = date(l(k, "time"));
			if (todayOnly ? day.equals(date(now())) : l(k, "time") >= today()) {
				out.add(kfkcBean(k, r.uid()));
			}
		}
		return out;
	}

	static JsonObject myRemind(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject k : sort(where("kfkc"), "time", false)) {
			if (!where("reminders", "userId", r.uid(), "kfkcId", s(k, "id")).isEmpty()) {
				out.add(kfkcBean(k, r.uid()));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject remind(Req r) {
		List<JsonObject> mine = where("reminders", "userId", r.uid());
		if (r.i("tag") == 2) {
			for (JsonObject x : mine) {
				remove("reminders", x);
			}
			return reply(200, "提醒已清空", null);
		}
		if (r.i("tag") != 1) {
			return reply(200, String.valueOf(mine.size()), o("number", mine.size()));
		}
		JsonObject k = find("kfkc", "id", r.s("kfkcId"));
		if (k == null) {
			return fail("开服信息不存在");
		}
		List<JsonObject> had = where("reminders", "userId", r.uid(), "kfkcId", s(k, "id"));
		if (had.isEmpty()) {
			if (l(k, "time") < now()) {
				return fail("已经开始了，无需提醒");
			}
			t("reminders").add(o("userId", r.uid(), "kfkcId", s(k, "id"), "gameId", s(k, "gameId"), "time", now()));
			return reply(200, "提醒设置成功", o("status", 1));
		}
		remove("reminders", had.get(0));
		return reply(200, "已取消提醒", o("status", 0));
	}

	/** KaiFuKaiCeGameBean rows from today on, by time: status 1 server opening, 2 test. */
	static JsonObject kfkcGames(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject k : sort(where("kfkc"), "time", false)) {
			if (l(k, "time") >= today()) {
				JsonObject x = info(game(s(k, "gameId")));
				x.addProperty("gameIcon", s(x, "gameIconUrl"));
				x.addProperty("gameBriefs", s(x, "gameIntroduce"));
				x.addProperty("catName", s(x, "gameCategoryName"));
				x.addProperty("gameUrl", s(x, "gameDownloadUrl"));
				x.addProperty("status", "kaifu".equals(s(k, "kind")) ? "1" : "2");
				x.addProperty("startTime", fmt(l(k, "time")));
				out.add(x);
			}
		}
		return ok(r.page(out));
	}

	static JsonObject gameKfkc(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonObject g = game(r.s("gameId"));
		for (JsonObject k : sort(where("kfkc", "gameId", r.s("gameId")), "time", false)) {
			out.add(o("kid", s(k, "id"), "icon", s(g, "gameIconUrl"), "date", l(k, "time"), "type", "kaifu".equals(s(k, "kind")) ? 0 : 1,
					"state", where("reminders", "userId", r.uid(), "kfkcId", s(k, "id")).isEmpty() ? 0 : 1));
		}
		return ok(r.page(out));
	}

	// ---------------------------------------------------------------- gifts

	static List<JsonObject> issued(JsonObject g) {
		return where("claims", "giftId", s(g, "giftId"), "tao", "0");
	}

	static int remaining(JsonObject g) {
		return g.getAsJsonArray("codes").size() - issued(g).size();
	}

	static String myCode(JsonObject g, String uid) {
		List<JsonObject> l = sort(where("claims", "giftId", s(g, "giftId"), "userId", uid), "tao", false);
		return uid.isEmpty() || l.isEmpty() ? "" : s(l.get(0), "code");
	}

	/** 1 available, 2 received, 3 expired, 4 none left, 5 none left but codes to re-use (淘号). */
	static int giftState(JsonObject g, String uid) {
		if (!uid.isEmpty() && !where("claims", "giftId", s(g, "giftId"), "userId", uid, "tao", "0").isEmpty()) {
			return 2;
		}
		if (l(g, "endTime") < now()) {
			return 3;
		}
		return remaining(g) > 0 ? 1 : issued(g).isEmpty() ? 4 : 5;
	}

	static JsonObject giftSimple(JsonObject g, String uid) {
		int total = g.getAsJsonArray("codes").size();
		return o("giftId", s(g, "giftId"), "giftIcon", s(g, "giftIcon"), "giftName", s(g, "giftName"),
				"remainingRate", total == 0 ? 0 : remaining(g) * 100 / total, "giftClass", s(g, "giftClass"),
				"giftendDate", l(g, "endTime"), "giftContent", s(g, "giftContent"), "giftState", giftState(g, uid), "giftCode", myCode(g, uid));
	}

	static JsonObject giftList(Req r) {
		int type = r.i("type");
		List<JsonObject> gifts = type == 2 ? where("gifts", "exclusive", "1") : where("gifts");
		if (type == 3) {
			sort(gifts, "startTime", true);
		} else {
			for (JsonObject g : gifts) {
				g.addProperty("taken", issued(g).size());
			}
			sort(gifts, "taken", true);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : gifts) {
			JsonObject x = giftSimple(g, r.uid());
			// the same gift as GiftListBean reads it (the older gift zone): isGet 1 = no code left
			JsonObject y = o("id", s(g, "giftId"), "name", s(g, "giftName"), "logo", s(g, "giftIcon"), "remaining", String.valueOf(remaining(g)),
					"progress", s(x, "remainingRate") + "%", "total", String.valueOf(g.getAsJsonArray("codes").size()),
					"isExpired", l(g, "endTime") < now() ? 1 : 0, "isGet", remaining(g) > 0 ? 0 : 1);
			out.add(with(x, y));
		}
		// without a type (the older gift zone) "暂无数据" is how an empty list is told
		return out.isEmpty() && !r.p.has("type") ? reply(200, "暂无数据", null) : ok(r.page(out));
	}

	/** remainingNum: percent of codes left (the detail's ring of max 100). */
	static JsonObject giftDetail(Req r) {
		JsonObject g = find("gifts", "giftId", r.s("giftId"));
		if (g == null) {
			return fail("礼包不存在");
		}
		JsonObject x = info(game(s(g, "gameId")));
		JsonObject y = o("giftName", s(g, "giftName"), "shareUrl", base + "/page/gift" + s(g, "giftId") + ".html", "needGold", i(g, "needGold"),
				"gId", s(g, "giftId"), "giftIconUrl", s(g, "giftIcon"), "remainingNum", giftSimple(g, "").get("remainingRate"), "startDate", l(g, "startTime"),
				"endDate", l(g, "endTime"), "giftState", giftState(g, r.uid()), "giftContent", s(g, "giftContent"),
				"giftMethod", s(g, "giftMethod"), "giftNotice", s(g, "notice"), "giftCode", myCode(g, r.uid()));
		return ok(with(x, y));
	}

	/** GiftBean: the gift's game (GameInfo) with the gift, its code counts and whether the user has a code. */
	static JsonObject giftById(Req r) {
		JsonObject g = find("gifts", "giftId", r.s("gid"));
		if (g == null) {
			return fail("礼包不存在");
		}
		JsonObject x = info(game(s(g, "gameId")));
		int total = g.getAsJsonArray("codes").size();
		JsonObject y = o("id", s(g, "giftId"), "giftIconUrl", s(g, "giftIcon"), "giftName", s(g, "giftName"), "totalNum", String.valueOf(total),
				"receiveNum", total - remaining(g), "remainingNum", String.valueOf(remaining(g)), "startDate", date(l(g, "startTime")),
				"endDate", date(l(g, "endTime")), "giftContent", s(g, "giftContent"), "giftMethod", s(g, "giftMethod"),
				"isGet", giftState(g, r.uid()) == 2 ? 1 : 0);
		return ok(with(x, y));
	}

	/** Hands out the next unused code once per user; giftNotice says why none was given. */
	static JsonObject giftCode(Req r, JsonObject u) {
		JsonObject g = find("gifts", "giftId", r.s("gid"));
		if (g == null) {
			return fail("礼包不存在");
		}
		int state = giftState(g, r.uid());
		String notice = state == 2 ? "您已经领取过该礼包" : state == 3 ? "礼包已过期" : state != 1 ? "礼包已经领完了，去淘号试试吧"
				: i(u, "gold") < i(g, "needGold") ? "金币不足，领取需要" + i(g, "needGold") + "金币" : "";
		if (!notice.isEmpty()) {
			return ok(o("giftCode", myCode(g, r.uid()), "serials", myCode(g, r.uid()), "giftState", state, "giftNotice", notice));
		}
		Set<String> used = new LinkedHashSet<String>();
		for (JsonObject c : issued(g)) {
			used.add(s(c, "code"));
		}
		String code = "";
		for (JsonElement e : g.getAsJsonArray("codes")) {
			if (code.isEmpty() && !used.contains(e.getAsString())) {
				code = e.getAsString();
			}
		}
		if (i(g, "needGold") > 0) {
			gold(u, -i(g, "needGold"), "领取礼包 " + s(g, "giftName"));
		}
		t("claims").add(o("giftId", s(g, "giftId"), "code", code, "userId", r.uid(), "tao", "0", "time", now()));
		return reply(200, "领取成功", o("giftCode", code, "serials", code, "giftState", 2, "giftNotice", ""));
	}

	/** 淘号: one of the codes already handed out to others, which may still work. */
	static JsonObject giftTao(Req r) {
		JsonObject g = find("gifts", "giftId", r.s("gid"));
		if (g == null) {
			return fail("礼包不存在");
		}
		List<JsonObject> pool = new ArrayList<JsonObject>();
		for (JsonObject c : issued(g)) {
			if (!s(c, "userId").equals(r.uid())) {
				pool.add(c);
			}
		}
		if (pool.isEmpty()) {
			return fail("暂时没有可以淘的号");
		}
		String code = s(pool.get(rnd.nextInt(pool.size())), "code");
		t("claims").add(o("giftId", s(g, "giftId"), "code", code, "userId", r.uid(), "tao", "1", "time", now()));
		return reply(200, "淘号成功", o("giftCode", code));
	}

	static JsonObject taoList(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : where("gifts")) {
			if (!issued(g).isEmpty()) {
				out.add(o("giftId", s(g, "giftId"), "giftIcon", s(g, "giftIcon"), "giftName", s(g, "giftName"),
						"giftClass", s(g, "giftClass"), "giftContent", s(g, "giftContent")));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject myGifts(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : sort(where("claims", "userId", r.uid()), "time", true)) {
			JsonObject g = find("gifts", "giftId", s(c, "giftId"));
			out.add(o("giftId", s(g, "giftId"), "giftIcon", s(g, "giftIcon"), "giftName", s(g, "giftName"),
					"giftendDate", l(g, "endTime"), "giftCode", s(c, "code")));
		}
		return ok(r.page(out));
	}

	static JsonObject gameGifts(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : where("gifts", "gameId", r.s("gameId"))) {
			out.add(o("giftId", s(g, "giftId"), "giftName", s(g, "giftName"), "giftContent", s(g, "giftContent"),
					"state", giftState(g, r.uid()), "giftCode", myCode(g, r.uid())));
		}
		return ok(r.page(out));
	}

	// ---------------------------------------------------------------- search

	static List<JsonObject> search(String word) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (word.trim().isEmpty()) {
			return out;
		}
		for (JsonObject g : sort(where("games"), "downloads", true)) {
			if (contains(g, "gameName", word.trim()) || contains(g, "tags", word.trim()) || categoryName(g).contains(word.trim())) {
				out.add(g);
			}
		}
		return out;
	}

	static List<JsonObject> remind(List<JsonObject> games) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : games) {
			JsonObject x = info(g);
			x.addProperty("discribe", s(g, "gameIntroduce"));
			out.add(x);
		}
		return out;
	}

	static JsonObject hints() {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("hints")) {
			out.add(o("searchHint", e.getAsString()));
		}
		return ok(out);
	}

	static JsonObject hotSearch(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : sort(sort(where("games"), "downloads", true), "searches", true)) {
			out.add(o("gameId", s(g, "gameId"), "gameName", s(g, "gameName")));
		}
		return ok(r.page(out));
	}

	static JsonObject searchGame(Req r) {
		List<JsonObject> found = search(r.s("keywords"));
		for (JsonObject g : found) {
			g.addProperty("searches", l(g, "searches") + 1);
		}
		int reward = 0;
		if (r.user != null && !r.s("keywords").trim().isEmpty() && !today("ledger", r.uid(), "content", "搜索奖励")) {
			reward = i(UserArea.cfg(), "searchGold");
			gold(r.user, reward, "搜索奖励");
		}
		return ok(o("list", r.page(remind(found)), "rewordCoin", reward));
	}

	static JsonObject searchGift(Req r) {
		String w = r.s("keywords").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : where("gifts")) {
			if (!w.isEmpty() && (contains(g, "giftName", w) || contains(game(s(g, "gameId")), "gameName", w))) {
				int total = g.getAsJsonArray("codes").size();
				out.add(o("id", s(g, "giftId"), "giftIconUrl", s(g, "giftIcon"), "giftName", s(g, "giftName"), "totalNum", total,
						"receiveNum", total - remaining(g), "remainingNum", remaining(g), "startDate", date(l(g, "startTime")),
						"endDate", date(l(g, "endTime")), "giftContent", s(g, "giftContent"), "giftState", giftState(g, r.uid())));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject searchNews(Req r) {
		String w = r.s("keywords").trim();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : sort(where("articles"), "time", true)) {
			if (!w.isEmpty() && (contains(a, "title", w) || contains(a, "smalltext", w))) {
				out.add(o("id", s(a, "id"), "cknum", s(a, "views"), "title", s(a, "title"), "updateTime", fmt(l(a, "time")),
						"picUrl", s(a, "pic"), "smalltext", s(a, "smalltext"), "gameName", s(game(s(a, "gameId")), "gameName")));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject searchActivity(Req r) {
		String w = r.s("keywords").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject e : where("events")) {
			if (!w.isEmpty() && (contains(e, "title", w) || contains(e, "introduce", w))) {
				found.add(e);
			}
		}
		return ok(r.page(activities(found)));
	}

	static JsonObject searchBbs(Req r) {
		String w = r.s("keywords").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : sort(where("threads"), "time", true)) {
			if (!w.isEmpty() && (contains(t, "subject", w) || contains(t, "message", w))) {
				found.add(t);
			}
		}
		return ok(r.page(threadRows(found)));
	}

	// ---------------------------------------------------------------- subjects and articles

	static List<JsonObject> subjects(List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : l) {
			out.add(o("id", s(x, "id"), "title", s(x, "title"), "introduce", s(x, "introduce"), "pic", s(x, "pic"), "addTime", date(l(x, "time"))));
		}
		return out;
	}

	static JsonObject subjectHeader(Req r) {
		JsonObject x = find("subjects", "id", r.s("subId"));
		return x == null ? fail("专题不存在")
				: ok(o("id", s(x, "id"), "title", s(x, "title"), "intro", s(x, "introduce"), "pic", s(x, "pic"), "addTime", date(l(x, "time"))));
	}

	static JsonObject subjectGames(Req r) {
		JsonObject x = find("subjects", "id", r.s("subId"));
		List<JsonObject> games = new ArrayList<JsonObject>();
		if (x != null) {
			for (JsonElement e : x.getAsJsonArray("gameIds")) {
				if (game(e.getAsString()) != null) {
					games.add(game(e.getAsString()));
				}
			}
		}
		return ok(r.page(infos(games)));
	}

	/** RequireNewsBean rows. */
	static List<JsonObject> news(List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : l) {
			out.add(o("id", s(a, "id"), "type", s(a, "kind"), "icon", s(a, "pic"), "title", s(a, "title"), "videoUrl", s(a, "videoUrl"),
					"introduce", s(a, "smalltext"), "isActivity", false, "status", 0));
		}
		return out;
	}

	static JsonObject article(Req r) {
		JsonObject a = find("articles", "id", r.s("gId"));
		if (a == null) {
			return fail("文章不存在");
		}
		a.addProperty("views", l(a, "views") + 1);
		JsonObject g = game(s(a, "gameId"));
		return ok(o("title", s(a, "title"), "updateTime", fmt(l(a, "time")), "contentText", s(a, "content"), "videoUrl", s(a, "videoUrl"),
				"videoImage", s(a, "videoImage"), "totalComments", commentRows("3", s(a, "id"), "").size(),
				"isCollect", where("collections", "userId", r.uid(), "type", "2", "refId", s(a, "id")).isEmpty() ? "0" : "1",
				"newsId", s(a, "id"), "inviteUrl", base + "/page/article" + s(a, "id") + ".html", "titlePic", s(a, "pic"),
				"relatedGame", g == null ? new JsonObject() : info(g)));
	}

	/** Other articles about the same game first, then the newest others. */
	static JsonObject related(Req r) {
		JsonObject a = find("articles", "id", r.s("gId"));
		List<JsonObject> same = new ArrayList<JsonObject>(), other = new ArrayList<JsonObject>();
		for (JsonObject x : sort(where("articles"), "time", true)) {
			if (x != a) {
				(s(x, "gameId").equals(s(a, "gameId")) ? same : other).add(x);
			}
		}
		same.addAll(other);
		return ok(r.page(news(same)));
	}

	static JsonObject review(Req r) {
		JsonObject a = find("articles", "id", r.s("reviewId"));
		if (a == null || !a.has("review")) {
			return fail("评测不存在");
		}
		JsonObject v = a.getAsJsonObject("review");
		JsonObject g = game(s(a, "gameId"));
		return ok(o("content", s(a, "content"), "shareUrl", base + "/page/article" + s(a, "id") + ".html", "title", s(a, "title"),
				"totalScore", d(v, "totalScore"), "list", v.get("list"), "gameInfo", g == null ? new JsonObject() : info(g)));
	}

	// ---------------------------------------------------------------- comments

	static List<JsonObject> commentRows(String type, String ref, String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : sort(where("comments", "refType", type, "refId", ref), "time", true)) {
			JsonObject u = userOf(s(c, "userId"));
			out.add(o("commentId", s(c, "commentId"), "commentUserName", s(u, "nickName"), "commentUserPicUrl", s(u, "userIcon"),
					"commentContent", s(c, "content"), "commentTime", fmt(l(c, "time")),
					"commentPraise", where("praises", "commentId", s(c, "commentId")).size(),
					"isPraise", where("praises", "commentId", s(c, "commentId"), "userId", uid).isEmpty() || uid.isEmpty() ? "0" : "1",
					"applyNum", "0", "score", s(c, "score")));
		}
		return out;
	}

	static JsonObject comments(Req r) {
		List<JsonObject> all = commentRows(r.s("type"), r.s("refId"), r.uid());
		return ok(o("commentNum", String.valueOf(all.size()), "comments", r.page(all)));
	}

	static JsonObject submitComment(Req r) {
		String type = r.s("type"), ref = r.s("refId"), text = r.s("content").trim();
		boolean exists = "1".equals(type) ? game(ref) != null : "3".equals(type) ? find("articles", "id", ref) != null
				: "4".equals(type) ? find("photos", "id", ref) != null : "6".equals(type) && find("articles", "id", ref) != null && find("articles", "id", ref).has("review");
		if (!exists) {
			return fail("评论的内容不存在");
		}
		if (text.isEmpty() || text.length() > 500) {
			return fail("评论内容为1到500个字");
		}
		t("comments").add(o("commentId", newId(), "refType", type, "refId", ref, "userId", r.uid(), "content", text,
				"score", r.s("score"), "pid", r.s("pid"), "time", now()));
		return reply(200, "评论成功", null);
	}

	static JsonObject praise(Req r) {
		if (find("comments", "commentId", r.s("cid")) == null) {
			return fail("评论不存在");
		}
		List<JsonObject> had = where("praises", "commentId", r.s("cid"), "userId", r.uid());
		if (had.isEmpty()) {
			t("praises").add(o("commentId", r.s("cid"), "userId", r.uid(), "time", now()));
		} else {
			remove("praises", had.get(0));
		}
		return reply(200, had.isEmpty() ? "点赞成功" : "已取消点赞", String.valueOf(where("praises", "commentId", r.s("cid")).size()));
	}

	// ---------------------------------------------------------------- forum

	static long lastpost(JsonObject t) {
		return l(lastRow(t), "time");
	}

	/** The newest reply of a thread, or the thread itself without replies: its author is the list's "最后回复". */
	static JsonObject lastRow(JsonObject t) {
		JsonObject last = t;
		for (JsonObject x : where("replies", "tid", s(t, "tid"))) {
			if (l(x, "time") >= l(last, "time")) {
				last = x;
			}
		}
		return last;
	}

	static JsonArray urls(JsonObject row) {
		JsonArray out = new JsonArray();
		for (JsonElement e : row.has("images") ? row.getAsJsonArray("images") : new JsonArray()) {
			out.add(o("url", e.getAsString(), "thumUrl", e.getAsString()));
		}
		return out;
	}

	static List<JsonObject> threadRows(List<JsonObject> threads) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : threads) {
			out.add(o("tid", s(t, "tid"), "fid", s(t, "fid"), "author", s(userOf(s(lastRow(t), "authorId")), "nickName"), "subject", s(t, "subject"),
					"lastpost", fmt(lastpost(t)), "replies", String.valueOf(where("replies", "tid", s(t, "tid")).size()),
					"clicks", s(t, "clicks"), "digest", s(t, "digest"), "message", s(t, "message"), "imgUrl", urls(t)));
		}
		return out;
	}

	static JsonObject board(Req r) {
		JsonObject b = find("boards", "fid", r.s("fid"));
		if (b == null) {
			return fail("版块不存在");
		}
		Set<String> members = new LinkedHashSet<String>();
		int posts = 0;
		for (JsonObject t : where("threads", "fid", r.s("fid"))) {
			members.add(s(t, "authorId"));
			posts++;
			for (JsonObject x : where("replies", "tid", s(t, "tid"))) {
				members.add(s(x, "authorId"));
				posts++;
			}
		}
		return ok(o("plateName", s(b, "name"), "members", String.valueOf(i(b, "members") + members.size()), "posts", String.valueOf(posts)));
	}

	static JsonObject topPosts(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject t : sort(where("threads", "fid", r.s("fid"), "top", "1"), "time", true)) {
			out.add(o("tid", s(t, "tid"), "fid", s(t, "fid"), "subject", s(t, "subject"), "digest", s(t, "digest"),
					"author", s(userOf(s(t, "authorId")), "nickName")));
		}
		return ok(out);
	}

	/** filter: hot/heat by replies and clicks, essence/digest only digests, sofa/soft no replies yet, else newest reply first. */
	static JsonObject posts(Req r) {
		String f = r.s("filter");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : where("threads", "fid", r.s("fid"))) {
			int replies = where("replies", "tid", s(t, "tid")).size();
			if (("essence".equals(f) || "digest".equals(f)) && i(t, "digest") != 1 || ("sofa".equals(f) || "soft".equals(f)) && replies > 0) {
				continue;
			}
			t.addProperty("heat", replies * 10 + l(t, "clicks"));
			t.addProperty("last", lastpost(t));
			l.add(t);
		}
		sort(l, "hot".equals(f) || "heat".equals(f) ? "heat" : "last", true);
		return ok(r.page(threadRows(l)));
	}

	/** Threads of every board, newest reply first. */
	static JsonObject allPosts(Req r) {
		List<JsonObject> l = where("threads");
		for (JsonObject t : l) {
			t.addProperty("last", lastpost(t));
		}
		return ok(r.page(threadRows(sort(l, "last", true))));
	}

	static JsonObject post(Req r) {
		JsonObject t = find("threads", "tid", r.s("tid"));
		if (t == null) {
			return fail("帖子不存在");
		}
		t.addProperty("clicks", l(t, "clicks") + 1);
		JsonObject u = userOf(s(t, "authorId"));
		JsonObject b = find("boards", "fid", s(t, "fid"));
		JsonArray imgs = new JsonArray();
		for (JsonElement e : urls(t)) {
			imgs.add(o("url", s(e.getAsJsonObject(), "url")));
		}
		return ok(o("authorimg", s(u, "userIcon"), "tid", s(t, "tid"), "pid", s(t, "tid"), "fid", s(t, "fid"), "author", s(u, "nickName"),
				"dateline", fmt(l(t, "time")), "recAdd", String.valueOf(where("votes", "pid", s(t, "tid"), "type", "1").size()),
				"recSub", String.valueOf(where("votes", "pid", s(t, "tid"), "type", "2").size()), "subject", s(t, "subject"),
				"message", s(t, "message"), "inviteUrl", base + "/page/thread" + s(t, "tid") + ".html", "icon", s(b, "icon"),
				"parentClass", s(b, "name"), "commentCount", String.valueOf(where("replies", "tid", s(t, "tid")).size()), "imgUrl", imgs));
	}

	/** Floors in posting order (order 1 = newest first). */
	static JsonObject replies(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> rows = sort(where("replies", "tid", r.s("tid")), "time", false);
		for (int n = 0; n < rows.size(); n++) {
			JsonObject x = rows.get(n);
			JsonObject u = userOf(s(x, "authorId"));
			out.add(o("authorimg", s(u, "userIcon"), "author", s(u, "nickName"), "dateline", fmt(l(x, "time")), "message", s(x, "message"),
					"position", String.valueOf(n + 2), "imgUrl", urls(x)));
		}
		if (r.i("order") == 1) {
			Collections.reverse(out);
		}
		return ok(r.page(out));
	}

	static JsonArray images(Req r) {
		JsonArray out = new JsonArray();
		JsonArray ids = r.p.has("resIds") && r.p.get("resIds").isJsonArray() ? r.p.getAsJsonArray("resIds") : new JsonArray();
		for (JsonElement e : ids) {
			JsonObject up = find("uploads", "aid", e.isJsonObject() ? s(e.getAsJsonObject(), "resId") : e.getAsString());
			if (up != null) {
				out.add(s(up, "url"));
			}
		}
		return out;
	}

	static JsonObject sendPost(Req r) {
		if (find("boards", "fid", r.s("fid")) == null) {
			return fail("版块不存在");
		}
		if (r.s("title").trim().isEmpty() || r.s("msg").trim().isEmpty()) {
			return fail("标题和内容不能为空");
		}
		t("threads").add(o("tid", newId(), "fid", r.s("fid"), "authorId", r.uid(), "subject", r.s("title").trim(), "message", r.s("msg").trim(),
				"digest", 0, "top", 0, "clicks", 0, "images", images(r), "time", now()));
		return reply(200, "发帖成功", null);
	}

	static JsonObject commentPost(Req r) {
		JsonObject t = find("threads", "tid", r.s("tid"));
		if (t == null) {
			return fail("帖子不存在");
		}
		JsonArray imgs = images(r);
		if (r.s("msg").trim().isEmpty() && imgs.size() == 0) {
			return fail("回复内容不能为空");
		}
		for (JsonObject e : where("events", "pId", s(t, "tid"))) {
			if (status(e) != 0) {
				return fail(status(e) == 1 ? "活动已经结束了" : "活动还没有开始");
			}
		}
		t("replies").add(o("pid", newId(), "tid", s(t, "tid"), "authorId", r.uid(), "message", r.s("msg").trim(), "form", r.s("form"),
				"images", imgs, "time", now()));
		return reply(200, "回复成功", null);
	}

	static JsonObject vote(Req r) {
		if (find("threads", "tid", r.s("pid")) == null) {
			return fail("帖子不存在");
		}
		if (!where("votes", "pid", r.s("pid"), "userId", r.uid()).isEmpty()) {
			return fail("您已经评价过了");
		}
		t("votes").add(o("pid", r.s("pid"), "userId", r.uid(), "type", "2".equals(r.s("type")) ? "2" : "1", "time", now()));
		return reply(200, "评价成功", null);
	}

	static JsonObject report(Req r) {
		if (find("threads", "tid", r.s("tid")) == null) {
			return fail("帖子不存在");
		}
		if (r.s("msg").trim().isEmpty()) {
			return fail("请选择举报原因");
		}
		if (!where("reports", "tid", r.s("tid"), "userId", r.uid()).isEmpty()) {
			return fail("您已经举报过该帖子");
		}
		t("reports").add(o("tid", r.s("tid"), "userId", r.uid(), "msg", r.s("msg").trim(), "time", now()));
		return reply(200, "举报成功，我们会尽快处理", null);
	}

	// ---------------------------------------------------------------- events

	/** 0 running, 1 ended, 2 not started. */
	static int status(JsonObject e) {
		return now() < l(e, "startTime") ? 2 : now() > l(e, "endTime") ? 1 : 0;
	}

	static JsonObject activity(JsonObject e) {
		return o("id", s(e, "id"), "pic", s(e, "pic"), "title", s(e, "title"), "introduce", s(e, "introduce"), "status", status(e));
	}

	/** Running first, then coming, then ended; newest start first within each. */
	static List<JsonObject> activities(List<JsonObject> events) {
		for (JsonObject e : events) {
			int st = status(e);
			e.addProperty("order", (st == 0 ? 0 : st == 2 ? 1 : 2) * 10000000000L - l(e, "startTime"));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject e : sort(events, "order", false)) {
			out.add(activity(e));
		}
		return out;
	}

	/** Users who replied in the event's thread, first reply first. */
	static List<String> joiners(JsonObject e) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JsonObject x : sort(where("replies", "tid", s(e, "pId")), "time", false)) {
			if (l(x, "time") <= l(e, "endTime")) {
				ids.add(s(x, "authorId"));
			}
		}
		return new ArrayList<String>(ids);
	}

	/** When an event has ended its first prizeCount participants win. */
	static List<String> winners(JsonObject e) {
		List<String> all = joiners(e);
		return status(e) != 1 ? new ArrayList<String>() : all.subList(0, Math.min(all.size(), i(e, "prizeCount")));
	}

	static JsonObject eventDetail(Req r) {
		JsonObject e = find("events", "id", r.s("id"));
		if (e == null) {
			return fail("活动不存在");
		}
		JsonObject g = game(s(e, "gameId"));
		JsonObject x = g == null ? new JsonObject() : info(g);
		// one prize level: its prize and the winners' ids and names
		JsonArray names = new JsonArray();
		for (String uid : winners(e)) {
			names.add(o("id", uid, "name", s(userOf(uid), "nickName")));
		}
		JsonArray wins = new JsonArray();
		if (names.size() > 0) {
			wins.add(o("level", "一等奖", "prize", s(e, "prize"), "winners", names));
		}
		JsonObject y = o("id", s(e, "id"), "pic", s(e, "pic"), "title", s(e, "title"), "startTime", l(e, "startTime"), "endTime", l(e, "endTime"),
				"isJoined", joiners(e).contains(r.uid()) ? 1 : 0, "status", status(e), "number", String.valueOf(joiners(e).size()),
				"prize", s(e, "prize"), "introduce", s(e, "introduce"), "notes", s(e, "notes"), "rule", s(e, "rule"), "type", i(e, "type"),
				"inviteUrl", base + "/page/event" + s(e, "id") + ".html", "pId", s(e, "pId"), "winners", wins);
		return ok(with(x, y));
	}

	/** 0 running, 1 won (prize to claim), 2 claimed, 3 not won. */
	static JsonObject myEvents(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject e : sort(where("events"), "endTime", true)) {
			if (joiners(e).contains(r.uid())) {
				int st = status(e) == 0 ? 0 : !winners(e).contains(r.uid()) ? 3
						: where("accepts", "eventId", s(e, "id"), "userId", r.uid()).isEmpty() ? 1 : 2;
				out.add(o("id", s(e, "id"), "pic", s(e, "pic"), "title", s(e, "title"), "status", st, "time", fmt(l(e, "endTime"))));
			}
		}
		return ok(r.page(out));
	}

	static JsonObject accept(Req r) {
		JsonObject e = find("events", "id", r.s("activityId"));
		if (e == null || !winners(e).contains(r.uid())) {
			return fail("您没有可领取的奖品");
		}
		if (!where("accepts", "eventId", s(e, "id"), "userId", r.uid()).isEmpty()) {
			return fail("奖品已经领取过了");
		}
		if (r.s("name").trim().isEmpty() || r.s("address").trim().isEmpty() || !phoneOk(r.s("phone").trim())) {
			return fail("请填写正确的收货信息");
		}
		t("accepts").add(o("eventId", s(e, "id"), "userId", r.uid(), "time", now()));
		JsonObject order = UserArea.order(r.user, "2", s(e, "prize"), s(e, "pic"), s(e, "title"), 3);
		order.addProperty("status", 1);
		order.addProperty("realname", r.s("name"));
		order.addProperty("mobile", r.s("phone"));
		order.addProperty("address", r.s("address"));
		return reply(200, "领奖信息已提交", null);
	}
}
