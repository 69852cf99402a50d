package com.calvivio.shuowan.activities.jianghu.multi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹：文件夹名和其中图片文件的路径，由相册列表交给选图页
 */
public class FileTraversal implements Parcelable {

	/** 文件夹名 */
	public String filename;
	/** 图片文件路径 */
	public List<String> filecontent = new ArrayList<String>();

	public FileTraversal() {
	}

	protected FileTraversal(Parcel in) {
		filename = in.readString();
		in.readStringList(filecontent);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeStringList(filecontent);
	}

	public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
		@Override
		public FileTraversal createFromParcel(Parcel in) {
			return new FileTraversal(in);
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
