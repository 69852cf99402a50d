/*
 * Stand-in backend, photo wall (晒一晒, older-version screens): the walls and their photos (owner,
 * wall, praises and steps, comments), the hot / new / rank lists, the user's own photos, praise and
 * delete. Photos come from seed.json and from uploadPhoto uploads (Backend.upload). See Backend.
 */
package backend;

import static backend.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PhotoArea {

	static JsonObject call(Req r) {
		switch (r.action) {
			case "Photo/getActivityList": return ok(r.page(walls()));
			case "Photo/getWallPhotoList": return wallPhotos(r);
		}
		if (!r.action.matches("Photo/(getImgList|isLike|delPhoto)")) {
			return null;
		}
		if (r.user == null) {
			return r.denied();
		}
		switch (r.action) {
			case "Photo/getImgList": return ok(r.page(mine(r)));
			case "Photo/isLike": return vote(r);
			default: return delete(r);
		}
	}

	/** The walls, newest first; partake counts the users with photos on the wall, imgs its newest three. */
	static List<JsonObject> walls() {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject w : sort(where("photoWalls"), "time", true)) {
			Set<String> users = new HashSet<String>();
			JsonArray imgs = new JsonArray();
			for (JsonObject p : sort(where("photos", "wallId", s(w, "id")), "time", true)) {
				users.add(s(p, "userId"));
				if (imgs.size() < 3) {
					imgs.add(s(p, "img"));
				}
			}
			// endtime in milliseconds: ShaiyishaiDetailsActivity compares it with currentTimeMillis
			out.add(o("id", s(w, "id"), "title", s(w, "title"), "brief", s(w, "brief"), "flag", i(w, "flag"), "reward", i(w, "reward"),
					"endtime", l(w, "endTime") * 1000, "partake", String.valueOf(users.size()), "imgs", imgs));
		}
		return out;
	}

	static JsonObject wallPhotos(Req r) {
		if (find("photoWalls", "id", r.s("activityId")) == null) {
			return fail("活动不存在");
		}
		String type = r.s("type");
		List<JsonObject> all = sort(where("photos", "wallId", r.s("activityId")), "time", true);
		if (!"new".equals(type)) {
			sort(all, "praise", true);
		}
		if ("rank".equals(type) && all.size() > 10) {
			// FragmentSysRank shows the leader in its header, taken from the 11th row of its first page
			// (start 0, size 11), and pages on from the ten rows it keeps
			JsonObject first = all.remove(0);
			if (r.i("start") == 0) {
				all.add(10, first);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject p : list(r.page(all))) {
			JsonObject u = userOf(s(p, "userId"));
			out.add(o("id", s(p, "id"), "img", s(p, "img"), "praise", i(p, "praise"), "step", i(p, "step"), "remark", s(p, "remark"),
					"commentCount", String.valueOf(comments(p)), "isZan", voted(p, r.uid(), "1"), "isCai", voted(p, r.uid(), "2"),
					"user", o("id", s(u, "userId"), "username", s(u, "nickName"), "sex", s(u, "sex"), "logo", s(u, "userIcon"))));
		}
		return ok(out);
	}

	static List<JsonObject> mine(Req r) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : sort(where("photos", "userId", r.uid()), "time", true)) {
			JsonObject w = find("photoWalls", "id", s(p, "wallId"));
			out.add(o("id", s(p, "id"), "photo_id", s(p, "id"), "url", s(p, "img"), "title", s(w, "title"), "brief", s(p, "remark"),
					"praise", s(p, "praise"), "step", s(p, "step"), "score", String.valueOf(i(p, "praise") - i(p, "step")),
					"commentCount", String.valueOf(comments(p)), "addtiem", fmt(l(p, "time")), "endTime", fmt(l(w, "endTime")),
					"wallId", s(p, "wallId"), "wallBrief", s(w, "brief")));
		}
		return out;
	}

	static int comments(JsonObject p) {
		return where("comments", "refType", "4", "refId", s(p, "id")).size();
	}

	static String voted(JsonObject p, String uid, String pr) {
		return uid.isEmpty() || where("photoVotes", "photoId", s(p, "id"), "userId", uid, "pr", pr).isEmpty() ? "0" : "1";
	}

	/** pr 1 praises, 2 steps; a repeat takes it back. The callers read the new count and state from num and do. */
	static JsonObject vote(Req r) {
		JsonObject p = find("photos", "id", r.s("refId"));
		if (p == null) {
			return fail("图片不存在");
		}
		String pr = "2".equals(r.s("pr")) ? "2" : "1", key = "1".equals(pr) ? "praise" : "step";
		List<JsonObject> had = where("photoVotes", "photoId", s(p, "id"), "userId", r.uid(), "pr", pr);
		if (had.isEmpty()) {
			t("photoVotes").add(o("photoId", s(p, "id"), "userId", r.uid(), "pr", pr, "time", now()));
		} else {
			remove("photoVotes", had.get(0));
		}
		p.addProperty(key, i(p, key) + (had.isEmpty() ? 1 : -1));
		JsonObject res = reply(200, (had.isEmpty() ? "" : "取消") + ("1".equals(pr) ? "点赞成功" : "踩成功"), null);
		res.addProperty("num", String.valueOf(i(p, key)));
		res.addProperty("do", had.isEmpty() ? "1" : "0");
		return res;
	}

	static JsonObject delete(Req r) {
		JsonObject p = find("photos", "id", r.s("photoId"));
		if (p == null) {
			return fail("图片不存在");
		}
		if (!s(p, "userId").equals(r.uid())) {
			return fail("只能删除自己发布的图片");
		}
		remove("photos", p);
		return reply(200, "删除成功", null);
	}
}
