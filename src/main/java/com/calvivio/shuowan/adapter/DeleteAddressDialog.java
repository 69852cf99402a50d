package com.calvivio.shuowan.adapter;

import android.content.Context;

import com.calvivio.shuowan.dialog.SaoYiSaoNoticeDialog;

/**
 * Confirmation dialog that deletes one address from an AdapterAddress list.
 */
class DeleteAddressDialog extends SaoYiSaoNoticeDialog {

	// adapter and item position whose address is deleted on confirm
	final AdapterAddress adapter;
	final int position;

	DeleteAddressDialog(AdapterAddress adapter, int position, Context context, String str) {
		super(context, str);
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	protected void onClickConfirmBtn() {
		dismiss();
		// Without a listener, confirming only closes the dialog.
		if(adapter.clickListener!=null){
			// Position is read at confirm time and must still index dataList.
			adapter.clickListener.deleteAddress(adapter.dataList.get(position).getId());
		}
	}

}
