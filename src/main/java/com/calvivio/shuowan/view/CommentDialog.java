package com.calvivio.shuowan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGongLueReply;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 发表评论的对话框: 输入内容后提交(type为评论对象的类型, refId为对象id, score为评分, 可为null),
 * 提交结果告诉监听者
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    public interface CommentDialogListener {
        void onSetting(boolean isSuccess);
    }

    private String type;
    private String refId;
    private String score;
    private EditText contentEdit;
    private CommentDialogListener listener;
    private ProtocolGongLueReply protocol;

    public CommentDialog(Context context, String type, String refId, String score) {
        super(context);
        this.type = type;
        this.refId = refId;
        this.score = score;
    }

    public void setCommentDialogListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        contentEdit = (EditText) findViewById(R.id.dialog_comment_content);
        findViewById(R.id.dialog_comment_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(getContext(), "请输入评论内容");
            return;
        }
        protocol = new ProtocolGongLueReply(getContext(), refId, content, type, UserManager.getInst().getUserId(), score,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.showShortToast(getContext(), "评论提交成功!");
                        dismiss();
                        if (listener != null) {
                            listener.onSetting(true);
                        }
                    }

                    @Override
                    public void onFailure(int state, String message) {
                        ToastUtils.showShortToast(getContext(), protocol.mMsg);
                        if (listener != null) {
                            listener.onSetting(false);
                        }
                    }
                });
        protocol.postRequest();
    }
}
