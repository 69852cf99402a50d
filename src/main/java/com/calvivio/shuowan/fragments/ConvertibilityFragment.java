package com.calvivio.shuowan.fragments;

/**
 * 兑换记录 - the coins the user spent in the store (ledger type 2), as GoldFragment lists them.
 */
public class ConvertibilityFragment extends GoldFragment {

	@Override
	protected int recordType() {
		return 2;
	}

	@Override
	public String setPagerName() {
		return "兑换记录";
	}
}
