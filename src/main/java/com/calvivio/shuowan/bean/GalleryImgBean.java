/*
 * Holds an image path and a checked flag that is false by default.
 */
package com.calvivio.shuowan.bean;

public class GalleryImgBean {

	public String path;
	
	public boolean isChecked;
	
}
