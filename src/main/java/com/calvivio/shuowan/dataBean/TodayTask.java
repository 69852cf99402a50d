/*
 * Plain holder for one today-task entry, with public fields plus getters and setters. It does no
 * checking or conversion, so task_num and task_score stay strings, and isDo is the only int.
 */
package com.calvivio.shuowan.dataBean;

/**
 * 封装数据上对象
 */
public class TodayTask {

	public String id;
	public String name;
	public String pic;
	public String intro;
	/**
	 * Because this is a primitive int, it is 0 when never set, and it is never null like the
	 * string fields can be.
	 */
	public int isDo;
	public String task_num;
	public String task_score;
	public String ordid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getIntro() {
		return intro;
	}

	public int getIsDo() {
		return isDo;
	}

	public String getTask_num() {
		return task_num;
	}

	public String getTask_score() {
		return task_score;
	}

	public String getOrdid() {
		return ordid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsDo(int isDo) {
		this.isDo = isDo;
	}

	public void setTask_num(String task_num) {
		this.task_num = task_num;
	}

	public void setTask_score(String task_score) {
		this.task_score = task_score;
	}

	public void setOrdid(String ordid) {
		this.ordid = ordid;
	}

}
