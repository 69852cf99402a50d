/*
 * A mutable generic pair with public fields; protocol results use first for the state code.
 */
package com.calvivio.shuowan.network;

/**
 * 键值对
 */
public class KeyValuePair<First, Second> {

	public First first;

	public Second second;

	public KeyValuePair() {

	}

	public KeyValuePair(First first, Second second) {
		this.first = first;
		this.second = second;
	}
}
