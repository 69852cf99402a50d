/*
 * Shows a prompt whose confirm button swaps it for a binding dialog, then sends the entered
 * details with ProtocolPhoneOrEmailBind and toasts the result. The binding dialog is built once in
 * the constructor and reused, and it is dismissed on success. bindType and bindFrom feed
 * statistics only when both are non-empty: entry is recorded at construction and success is
 * recorded after the request succeeds.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolPhoneOrEmailBind;
import com.calvivio.shuowan.utils.StatisticUtil;
import com.calvivio.shuowan.utils.ToastUtils;

public class AlertCheckPhone extends BaseDialog {

	private ProtocolPhoneOrEmailBind bindProtocol;

	private String content;
	private TextView contentView;
	private AlertDialogBind bindDialog;

	/**绑定类型*/
	private String bindType;
	
	/**绑定来源*/
	private String bindFrom;

	public AlertCheckPhone(Context context, String content,String bindType,String bindFrom) {
		super(context, "");
		this.content = content;
		this.bindType =bindType;
		this.bindFrom =bindFrom;
		createBindDialog();
		
		if(!TextUtils.isEmpty(bindType) && !TextUtils.isEmpty(bindFrom)) {
			StatisticUtil.recordEnterToBind(context, bindType, bindFrom);
		}
	}

	private void createBindDialog() {
		bindDialog = new AlertDialogBind(getContext(), "1", new AlertDialogBind.OnClickConfirmListener() {
			@Override
			public void onClickConfirmListener(String phone,String userName,String pass,String token) {
				// The arguments are reordered here: the callback gives phone, user name, password
				// and token, while requestBind takes phone, token, name and password.
				requestBind(phone,token,userName,pass);
			}
		});
	}

	private void requestBind(String phone, String token, String name,String psd) {
		bindProtocol = new ProtocolPhoneOrEmailBind(getContext(), phone, token, name, psd, new ProtocolBase.IProtocolListener() {
			@Override
			public void onFailure(int code, String message) {
				// Skips the toast when the dialog no longer has a context; otherwise the failure
				// message is shown unchanged.
				if (getContext() != null) {
					ToastUtils.showShortToast(getContext(), message);
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (getContext() != null) {
					bindDialog.dismiss();
					
					if(!TextUtils.isEmpty(bindType) && !TextUtils.isEmpty(bindFrom)){
						StatisticUtil.recordBindSuccess(getContext(), bindType, bindFrom);
					}
					ToastUtils.showShortToast(getContext(), "绑定成功");
				}
			}
		});
		bindProtocol.postRequest();
	}

	@Override
	protected int centerViewId() {
		return R.layout.base_dialog_content_text_layout;
	}

	@Override
	protected void initCenterView(View contentView) {
		setCancelText("取消");
		setTitleText("提示");
		setConfirmText("绑定");
		this.contentView = (TextView) contentView.findViewById(R.id.base_dialog_content_text);
		if (content != null) {
			// content is rendered as HTML, so markup such as bold tags is styled; a null content
			// hides the text view entirely.
			this.contentView.setText(Html.fromHtml(content));
		} else {
			this.contentView.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onClickConfirmBtn() {
		// Shows the binding dialog before dismissing this one, so the user moves straight from the
		// prompt to the form.
		bindDialog.show();
		dismiss();
	}

	@Override
	protected void release() {
		contentView = null;
	}

	public interface OnDialogListener {
		void onClick();
	}
}
