/*
 * Maps one task entry from JSON, with a getter and a setter for each field. ordid holds the id
 * key, and task_score and task_num are integers.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class Task {

	public String pic;
	public String intro;
	public String name;
	public int task_score;
	public int task_num;
	public String ordid;
	public String content;
	public int isDo;//（0未做；1做过）
	/**
	 * A null object leaves strings null and integers 0. Absent or non-numeric integer keys also
	 * read as 0, so a missing isDo counts as not done.
	 */
	public Task(JSONObject jsonObject) {
		if(jsonObject != null){
			this.pic  = jsonObject.optString("pic");
			this.intro  = jsonObject.optString("intro");
			this.name  = jsonObject.optString("name");
			this.task_score  = jsonObject.optInt("task_score");
			this.task_num  = jsonObject.optInt("task_num");
			this.ordid  = jsonObject.optString("id");
			this.content  = jsonObject.optString("content");
			this.isDo  = jsonObject.optInt("isDo");
		}
	}
	public String getContent() {
		return content;
	}
	public String getIntro() {
		return intro;
	}
	public int getIsDo() {
		return isDo;
	}
	public String getName() {
		return name;
	}
	public String getOrdid() {
		return ordid;
	}
	public String getPic() {
		return pic;
	}
	public int getTask_num() {
		return task_num;
	}
	public int getTask_score() {
		return task_score;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setIsDo(int isDo) {
		this.isDo = isDo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrdid(String ordid) {
		this.ordid = ordid;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setTask_num(int task_num) {
		this.task_num = task_num;
	}
	public void setTask_score(int task_score) {
		this.task_score = task_score;
	}

}
