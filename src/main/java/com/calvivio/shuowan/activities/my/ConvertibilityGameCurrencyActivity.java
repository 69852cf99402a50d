/*
 * Collects a game name, game area and an account id typed twice, then posts a game currency
 * exchange for the game id taken from the launching intent's "gid" extra. onClick runs checkInput,
 * which also fills the gameName, gameArea and userId fields. exchangeGameCurrency then reads those
 * fields, so the check has to run before the request is built. ExchangeCallback shows the server's
 * message and closes the screen only on state 200.
 */
package com.calvivio.shuowan.activities.my;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.protocol.ProtocolConvertibility;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

public class ConvertibilityGameCurrencyActivity extends BaseTitleActivity implements OnClickListener {

	private EditText gameNameEdit, gameAreaEdit, idEdit, idAffirmEdit;
	private Button submitButton;
	private String gameName, gameArea, userId;
	private int gameId;

	ProtocolConvertibility convertibilityProtocol;

	/**
	 * @Description：兑换游戏币
	 */
	private void exchangeGameCurrency(int gameId) {

		// The fifth argument is the slot the telephone-charge screen fills with the phone number.
		// It is empty here, and the game name, area and account id go in the later slots.
		convertibilityProtocol = new ProtocolConvertibility(this, 1, UserManager.getInst().getUserId(), gameId + "",
				"", "", gameName, gameArea, userId, new ExchangeCallback(this));
		convertibilityProtocol.postRequest();
	}

	private boolean checkInput() {

		gameName = gameNameEdit.getText().toString().trim();
		userId = idEdit.getText().toString().trim();
		gameArea = gameAreaEdit.getText().toString().trim();

		// If any condition fails, the first matching toast is shown in the order name, area, then
		// id mismatch. When the name and area are filled but both id fields are empty, the ids
		// still match, so no toast fires and false is returned silently.
		boolean isInputRight = true;
		// The trimmed id is compared against the trimmed confirmation.
		if (!userId.equals(idAffirmEdit.getText().toString().trim()) 
				|| TextUtils.isEmpty(gameName)
				|| TextUtils.isEmpty(userId) 
				|| TextUtils.isEmpty(gameArea) 
				|| TextUtils.isEmpty(idAffirmEdit.getText().toString().trim())){
			isInputRight = false;
			if (TextUtils.isEmpty(gameName)) {
				ToastUtils.showShortToast(this, "请输入要兑换的游戏名称！");
				return false;
			} 
			else if (TextUtils.isEmpty(gameArea)) {
				ToastUtils.showShortToast(this, "请输入要兑换的游戏大区！");
				return false;
			} 
			else if (!userId.equals(idAffirmEdit.getText().toString().trim())) {
				ToastUtils.showShortToast(this, "请确认输入的说玩账号是否一致！");
				return false;
			}
		}
		return isInputRight;
	}
	
	@Override
	protected void checkPermissions() {
		setTitle("兑换游戏币信息填写");
	}

	@Override
	protected void initViews() {

		// The launching intent must carry extras, because getExtras is dereferenced directly. A
		// missing "gid" key reads as 0.
		gameId = getIntent().getExtras().getInt("gid");
		gameNameEdit = (EditText) findViewById(R.id.et_game);
		gameAreaEdit = (EditText) findViewById(R.id.et_game_area);
		idEdit = (EditText) findViewById(R.id.et_id);
		idAffirmEdit = (EditText) findViewById(R.id.et_id_affirm);
		submitButton = (Button) findViewById(R.id.game_currency_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_game_currency;
	}

	@Override
	protected void clearContent() {
		
		super.clearContent();
		gameNameEdit = null;
		idAffirmEdit = null;
		gameAreaEdit = null;
		idEdit = null;
		// Dropping the protocol reference here does not cancel a request already posted. Its
		// callback holds the activity on its own.
		convertibilityProtocol = null;
		if (submitButton != null) {
			submitButton.setOnClickListener(null);
			submitButton = null;
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.game_currency_submit:
			if (checkInput()) {
				exchangeGameCurrency(gameId);
			}
			break;
		}
	}
	
	@Override
	public String setPagerName() {
		return "兑换游戏币信息填写";
	}

	@Override
	public String getContentId() {
		return "";
	}

	/**
	 * 兑换游戏币结果：提示服务器的消息，成功后关闭页面。
	 */
	static class ExchangeCallback implements ProtocolBase.IProtocolListener {
		private final ConvertibilityGameCurrencyActivity activity;

		ExchangeCallback(ConvertibilityGameCurrencyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object object) {
			// The listener's object is expected to be a KeyValuePair whose second value is the
			// Response. Any other shape fails this cast.
			Response response = (Response) ((KeyValuePair<Integer, Object>) object).second;
			ToastUtils.showShortToast(activity, response.msg);
			// Any state other than 200 leaves the form filled after the message, so the user can
			// resubmit.
			if (response.state == 200) {
				activity.finish();
			}
		}

		@Override
		public void onFailure(int state, String message) {
			ToastUtils.showShortToast(activity, message);
		}
	}
}
