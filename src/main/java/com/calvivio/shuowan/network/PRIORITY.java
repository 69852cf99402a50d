/*
 * Priority values for getPriority, each double the last; higher values sort first.
 */
package com.calvivio.shuowan.network;

public class PRIORITY {
	public static final int PRIORITY_LOW = 2;
	public static final int PRIORITY_MEDIUM = 4;
	public static final int PRIORITY_HIGH = 8;
	public static final int PRIORITY_MOST = 16;
}
