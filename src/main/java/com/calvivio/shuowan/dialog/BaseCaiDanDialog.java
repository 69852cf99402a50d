/*
 * Abstract reward popup: a subclass supplies the layout, which must contain the close, get-button,
 * image and progress ids read in onCreate. onCreate loads the bean's image and hides the progress
 * bar on both success and failure. Tapping get sends ProtocolGetCaiDan when the user is logged in
 * and opens login otherwise. On success, a voucher-type reward turns the button into a link to the
 * vouchers screen. Any other type dismisses and shows a coin toast for the score. showDialog sizes
 * the window after showing it.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CaiDanBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetCaiDan;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RatioImageView;

public abstract class BaseCaiDanDialog extends Dialog implements android.view.View.OnClickListener{

	private CaiDanBean caiDanBean;
	private TextView closeView;
	private TextView getButton;
	private RatioImageView imageView;
	protected abstract int getLayoutId();
	private ProgressBar progressBar;
	/**
	 * Kept as a field so the callbacks can read its mMsg; each get tap replaces it with a new
	 * request.
	 */
	private ProtocolGetCaiDan protocol;
	
	public BaseCaiDanDialog(Context context,CaiDanBean caiDan) {
		super(context,R.style.CaiDanDialog);
		this.caiDanBean = caiDan;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_coin_cai_dan_dialog_close:
			dismiss();
			break;
		case R.id.layout_coin_cai_dan_dialog_get_button:
			if (UserManager.getInst().isLogined()) {
				protocol = new ProtocolGetCaiDan(getContext(),caiDanBean.id, new ProtocolBase.IProtocolListener() {
					
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						if (getContext() != null) {
							// The toast shows the protocol's mMsg, not the errorMessage argument.
							ToastUtils.showShortToast(getContext(), protocol.mMsg);
						}
					}
					
					@Override
					public void onSuccess(Object obj) {
						if (getContext() != null) {
							if (caiDanBean.type == CaiDanBean.TYPE_DI_YONG_QUAN) {
								// The dialog stays open, and the replaced listener means later
								// taps open the vouchers screen instead of sending another
								// request.
								ToastUtils.showShortToast(getContext(), protocol.mMsg);
								getButton.setText("查看抵用券");
								getButton.setOnClickListener(new android.view.View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ActivityUtils.startToVouchersActivity(getContext());
										dismiss();
									}
								});
							}else {
								// Other reward types close the dialog first and then show the coin
								// toast for caiDanBean.score.
								dismiss();
								CoinRewordToastUtils.showCoinRewordToast(caiDanBean.score);
							}
						}
						
					}
				});
				protocol.postRequest();
			}else{
				// When not logged in, only the login screen opens and the dialog stays up.
				ActivityUtils.startLoginActivity(getContext(), "", "", false);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass's layout id decides the content, and every findViewById below depends on
		// its ids.
		setContentView(getLayoutId());
		closeView = (TextView) this.findViewById(R.id.layout_coin_cai_dan_dialog_close);
		getButton = (TextView) this.findViewById(R.id.layout_coin_cai_dan_dialog_get_button);
		imageView = (RatioImageView) this.findViewById(R.id.layout_coin_cai_dan_dialog_img);
		progressBar = (ProgressBar) this.findViewById(R.id.layout_coin_cai_dan_dialog_progress);
		closeView.setOnClickListener(this);
		getButton.setOnClickListener(this);
		
		GlideImageLoadUtils.loadImage(getContext(),
				caiDanBean.img,
				new GlideImageLoadUtils.OnLoadImageListener() {
					@Override
					public void onSucess(Bitmap bitmap, String url) {
						// Both callbacks hide the progress bar; on failure the image view is left
						// empty.
						progressBar.setVisibility(View.GONE);
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onFail(Drawable errorDrawable) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
	
	public void showDialog() {
		show();
		// The full screen width and height are applied after show(), so calling show() alone skips
		// this sizing.
		this.getWindow().setLayout(CommonHelper.getScreenWidth(getContext()), CommonHelper.getScreenHeight(getContext()));
	}

	

}
