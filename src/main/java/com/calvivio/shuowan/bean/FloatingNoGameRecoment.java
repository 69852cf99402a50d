/*
 * Floating game item with no fields beyond FloatingGame; it only forwards the JSON.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class FloatingNoGameRecoment extends FloatingGame {

	public FloatingNoGameRecoment(JSONObject json) {
		super(json);
	}

}
