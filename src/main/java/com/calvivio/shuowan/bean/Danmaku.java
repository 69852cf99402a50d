/*
 * Mutable holder for one danmaku item's drawing state: a prepared StaticLayout with its text,
 * position, size, colours, padding and dimensions, all set directly by callers.
 */
package com.calvivio.shuowan.bean;

import android.text.StaticLayout;

public class Danmaku {
	public StaticLayout layout;
	public int disHeight;
	public int textColor;
	public float top;
	public float left;
	public int textShadowColor;
	public float textSize;
	public CharSequence sequence;
	public float width;
	public int disWidth;
	public int padding;

	public Danmaku() {
		super();
	}
}
