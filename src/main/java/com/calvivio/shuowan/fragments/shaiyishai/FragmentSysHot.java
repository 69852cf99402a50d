package com.calvivio.shuowan.fragments.shaiyishai;

import com.calvivio.shuowan.protocol.ProtocolGetShaiYiShaiSerial;

/**
 * 晒一晒官方热门：与最新相同的列表，按热门取数据
 */
public class FragmentSysHot extends FragmentSysNew {

	public FragmentSysHot() {
		mType = ProtocolGetShaiYiShaiSerial.TYPE_HOT;
	}

	@Override
	public String setPagerName() {
		return "晒一晒-热门";
	}
}
