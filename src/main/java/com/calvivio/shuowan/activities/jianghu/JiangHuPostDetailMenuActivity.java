/*
 * A popup menu over a post detail screen that lets the user praise, step on, share or report a
 * post. initViews reads the topic and post ids and the share texts from the intent, and routes
 * every tap to onClick. Praise, step and report need a logged-in user and otherwise open the login
 * screen. Choosing report swaps the menu for five reason rows, and a tapped reason's label is sent
 * as the report content. Network replies go to the two static callbacks, which show a toast and
 * close the menu; clearContent detaches listeners and drops the view references.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.protocol.ProtocolPraiseOrStep;
import com.calvivio.shuowan.protocol.ProtocolReport;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 江湖：帖子详情页的三个点菜单
 */
public class JiangHuPostDetailMenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned at construction, so it always refers to this activity.
     */
    private Context context = this;
    /**
     * EXTRA_TID supplies topicId, used for reports and sharing; EXTRA_PID supplies postId, used
     * for praise and step.
     */
    public static final String EXTRA_TID ="jianghu_tid";
    public static final String EXTRA_PID= "jianghu_pid";
   private   LinearLayout   praiseLayout ,stepLayout,shareLayout ,reportLayout;
   private   LinearLayout  menuLayout;
   private   LinearLayout reportContentLayout;
    private Button cancelButton;
    private TextView reportOption1,reportOption2,reportOption3,reportOption4,reportOption5;
    private View contentView;
    private String topicId,postId;
    /**
     * Filled from the intent keys "share_title", "share_discription", "share_url" and
     * "share_img_url"; a missing key leaves the field null.
     */
    String shareTitle;
    String shareUrl;
    String shareDescription;
    String shareImageUrl;
    //进行点赞踩的操作
    private void postPraiseOrStep(String pid,final  int type) {
        // Sends the praise or step request for the given post id as the current user. The callback
        // gets the same type so it can pick its fallback text.
        ProtocolPraiseOrStep protocol = new ProtocolPraiseOrStep(context, UserManager.getInst().getUserId(), pid, type, new PraiseOrStepCallback(this, type));
        protocol.postRequest();

    }
    //执行举报
    private void reportPost(String tid, String  content) {
       // Login is checked again here, so a tapped reason opens the login screen instead of sending
       // a report when the user is not logged in.
       if(!UserManager.getInst().isLogined()){
           ActivityUtils.startLoginActivity(context, "", "", false);
       }else {
           // The report targets the topic id, not the post id, and carries the reason label as its
           // content.
           ProtocolReport protocolReport = new ProtocolReport(context, UserManager.getInst().getUserId(), tid, content, new ReportCallback(this));
           protocolReport.postRequest();
       }
    }
    private void share() {
        // Opens the share screen with the topic id and the intent's share texts; shareUrl fills
        // two argument slots.
        ActivityUtils.startShareActivity(context, 2, topicId, shareTitle, shareDescription, shareUrl, shareImageUrl, shareUrl);
    }
    @Override
    protected void initViews() {
        // The lookups below are used without null checks, so the layout from getLayoutRes must
        // contain every one of these ids.
        topicId = getIntent().getStringExtra(EXTRA_TID);
        postId = getIntent().getStringExtra(EXTRA_PID);
        shareTitle =getIntent().getStringExtra("share_title");
       shareDescription= getIntent().getStringExtra("share_discription");
        shareUrl= getIntent().getStringExtra("share_url");
       shareImageUrl= getIntent().getStringExtra("share_img_url");
        menuLayout=(LinearLayout) findViewById(R.id.activity_post_detail_menu_lay_menu);
        reportContentLayout=(LinearLayout) findViewById(R.id.activity_post_detail_menu_report_content);
        reportLayout= (LinearLayout) findViewById(R.id.activity_post_detail_menu_report);
        praiseLayout= (LinearLayout) findViewById(R.id.activity_post_detail_menu_praise);
        stepLayout= (LinearLayout) findViewById(R.id.activity_post_detail_menu_step);
        shareLayout= (LinearLayout) findViewById(R.id.activity_post_detail_menu_shared);
        cancelButton=(Button) findViewById(R.id.activity_post_detail_menu__cancel);
        reportOption1=(TextView) findViewById(R.id.activity_post_detail_menu_report1);
        reportOption2=(TextView) findViewById(R.id.activity_post_detail_menu_report2);
        reportOption3=(TextView) findViewById(R.id.activity_post_detail_menu_report3);
        reportOption4=(TextView) findViewById(R.id.activity_post_detail_menu_report4);
        reportOption5=(TextView) findViewById(R.id.activity_post_detail_menu_report5);
        contentView=  findViewById(R.id.activity_post_detail_menu_content);
        // The activity itself is the one click listener for all eleven views; onClick tells them
        // apart by view id.
        contentView.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        stepLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        reportOption1.setOnClickListener(this);
        reportOption2.setOnClickListener(this);
        reportOption3.setOnClickListener(this);
        reportOption4.setOnClickListener(this);
        reportOption5.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_jiang_hu_post_detail_menu;
    }

    @Override
    protected void clearContent() {
        // Each listener is cleared before its view reference is dropped. The listener is this
        // activity, so a lingering view would keep it reachable.
        super.clearContent();
        if(contentView !=null){
            contentView.setOnClickListener(null);
            contentView = null;
        }
        if(praiseLayout !=null){
            praiseLayout.setOnClickListener(null);
            praiseLayout.removeAllViews();
            praiseLayout = null;
        }
        if(stepLayout !=null){
            stepLayout.setOnClickListener(null);
            stepLayout.removeAllViews();
            stepLayout = null;
        }
        if(shareLayout !=null){
            shareLayout.setOnClickListener(null);
            shareLayout.removeAllViews();
            shareLayout = null;
        }
        if(reportLayout !=null){
            reportLayout.setOnClickListener(null);
            reportLayout.removeAllViews();
            reportLayout = null;
        }
        if(cancelButton !=null){
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        if(reportOption1 !=null){
            reportOption1.setOnClickListener(null);
            reportOption1 = null;
        }
        if(reportOption2 !=null){
            reportOption2.setOnClickListener(null);
            reportOption2 = null;
        }
        if(reportOption3 !=null){
            reportOption3.setOnClickListener(null);
            reportOption3 = null;
        }
        if(reportOption4 !=null){
            reportOption4.setOnClickListener(null);
            reportOption4 = null;
        }
        if(reportOption5 !=null){
            reportOption5.setOnClickListener(null);
            reportOption5 = null;
        }
        if(menuLayout !=null){
            menuLayout.removeAllViews();
            menuLayout = null;
        }
        if(reportContentLayout !=null){
            reportContentLayout.removeAllViews();
            reportContentLayout = null;
        }
    }
    @Override
    public void finish() {
        // The transition is set right after finish so that it applies to this close.
        super.finish();
        //关闭时的动画
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
   @Override
   public void onClick(View v) {
       switch (v.getId()){
           case  R.id.activity_post_detail_menu_praise ://赞
               // When not logged in, this opens the login screen with empty strings and false, and
               // the menu stays open.
               if(! UserManager.getInst().isLogined()){
                   ActivityUtils.startLoginActivity(context, "", "", false);
               }else{
                   postPraiseOrStep(postId, ProtocolPraiseOrStep.TYPE_PRAISE);
               }
               break;
           case  R.id.activity_post_detail_menu_step ://踩
               if(! UserManager.getInst().isLogined()){
                   ActivityUtils.startLoginActivity(context, "", "", false);
               }else {
                   postPraiseOrStep(postId, ProtocolPraiseOrStep.TYPE_STEP);
               }
               break;
           case  R.id.activity_post_detail_menu_shared ://分享
               // The menu closes right away, without waiting for the share screen.
               share();
               finish();
               break;
           case  R.id.activity_post_detail_menu_report ://举报
               if(!UserManager.getInst().isLogined()){
                   ActivityUtils.startLoginActivity(context, "", "", false);
                   // Returning here leaves the report rows hidden until the user is logged in.
                   return;
               }
               // Swaps the menu for the reason list inside the same activity; nothing is sent
               // until a reason is tapped.
               menuLayout.setVisibility(View.GONE);
               reportContentLayout.setVisibility(View.VISIBLE);
               break;
           case R.id.activity_post_detail_menu_report1://举报内容1
               // The reason sent is the row's displayed text, so changing those labels changes
               // what the server receives.
               reportPost(topicId, reportOption1.getText().toString());
               break;
           case R.id.activity_post_detail_menu_report2://举报内容2
               reportPost(topicId, reportOption2.getText().toString());
               break;
           case R.id.activity_post_detail_menu_report3://举报内容3
               reportPost(topicId, reportOption3.getText().toString());
               break;
           case R.id.activity_post_detail_menu_report4://举报内容4
               reportPost(topicId, reportOption4.getText().toString());
               break;
           case R.id.activity_post_detail_menu_report5://举报内容5
               reportPost(topicId, reportOption5.getText().toString());
               break;
           case R.id.activity_post_detail_menu__cancel://取消
               finish();
               break;
           // A tap on the empty area around the menu closes it, the same as cancel.
           case R.id.activity_post_detail_menu_content://内容空白区域
               finish();
               break;
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the opening uses these animations.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        //finish的动画
        overridePendingTransition(0, R.anim.activity_close);
        super.onPause();

    }

    @Override
    public String setPagerName() {
        // Page name handed to the base class; getContentId below returns an empty id.
        return "江湖-Dialog";
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * Praise (type 1) or step (type 2) on the post: the server's message is shown and the menu
     * closes.
     */
    static class PraiseOrStepCallback implements ProtocolBase.IProtocolListener {
        private final JiangHuPostDetailMenuActivity activity;
        private final int type;

        PraiseOrStepCallback(JiangHuPostDetailMenuActivity activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void onSuccess(Object object) {
            // A reply can arrive after the menu was closed by cancel or a tap outside. It is then
            // dropped without a toast or finish.
            if (activity.isFinishing()) {
                return;
            }
            // The reply is expected to be a KeyValuePair whose second item is the server's message
            // string.
            String message = (String) ((KeyValuePair<Integer, Object>) object).second;
            // An empty message falls back to a fixed text chosen by type: TYPE_PRAISE shows "已赞"
            // and any other type shows "已踩".
            ToastUtils.showShortToast(activity, message.length() > 0 ? message : (type == ProtocolPraiseOrStep.TYPE_PRAISE ? "已赞" : "已踩"));
            activity.finish();
        }

        @Override
        public void onFailure(int state, String message) {
            // The menu stays open on failure, so the user can tap praise or step again.
            if (!activity.isFinishing()) {
                ToastUtils.showShortToast(activity, message);
            }
        }
    }

    /**
     * A report sent shows the server's message and closes the menu; on failure the reasons stay
     * open for another try.
     */
    static class ReportCallback implements ProtocolBase.IProtocolListener {
        private final JiangHuPostDetailMenuActivity activity;

        ReportCallback(JiangHuPostDetailMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object object) {
            if (activity.isFinishing()) {
                return;
            }
            // Unlike praise and step, there is no fallback text here; the server message is shown
            // as it is.
            ToastUtils.showShortToast(activity, (String) ((KeyValuePair<Integer, Object>) object).second);
            activity.finish();
        }

        @Override
        public void onFailure(int state, String message) {
            if (!activity.isFinishing()) {
                ToastUtils.showShortToast(activity, message);
            }
        }
    }
}
