package com.calvivio.shuowan.update;

/**
 * The newest version described by the update file. version is -1 until the file names one.
 */
public class Update {
	int version = -1;
	String title = "";
	String description = "";
	String downloadurl = "";

	public int getVersion() {
		return version;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
}
