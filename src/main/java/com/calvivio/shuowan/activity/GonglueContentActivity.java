/*
 * Shows one guide article: the title, source, author and publish time, the HTML body in a WebView,
 * an optional video player, and a comment list. onCreate reads the "id" and "title" extras and
 * starts an ActivityLoadTask for the detail. Comment loading, comment paging and praising each run
 * an ActivityListLoadTask with their own start and end callback objects, which receive this
 * activity. bindDetail and bindComments fill the views from the detail and comments fields. The
 * Player built in bindDetail is paused in onPause, played in onResume and stopped in onDestroy.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.dataBean.GonglueComment;
import com.calvivio.shuowan.dataBean.GonglueDetail;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.util.ActivityListLoadTask;
import com.calvivio.shuowan.util.ActivityLoadTask;
import com.calvivio.shuowan.util.Player;

public class GonglueContentActivity extends Activity
{
    int gameId;
    private String title;
    /**
     * pageNo starts at 1, and loadComments pre-increments it, so its first request asks for page
     * 2.
     */
    private int pageNo = 1;
    private LayoutInflater inflater;
    private AsynImageLoader imageLoader;
    GonglueDetail detail;
    /**
     * comments may still be null before any comments arrive; in that case bindComments adds no
     * rows.
     */
    GonglueComment[] comments;
	
	String videoUrl;
	Player player;
	private SurfaceView videoView;
	ImageButton stopButton;
	ImageButton playButton;
	private ImageButton fullscreenButton;
	private SeekBar progressBar;
    
    /**
     * Each call advances pageNo before sending the request, so repeated calls fetch pages 2, 3, 4
     * and so on. The task gets gameId and that page number as its two Integer parameters.
     */
    final void loadComments()
    {
        ActivityListLoadTask task = new ActivityListLoadTask(this);
        task.setStartCallback(new CommentTaskStartCallback(this));
        task.setEndCallback(new CommentTaskEndCallback(this));
        task.execute(new Integer[] { gameId, ++pageNo });
    }

    /**
     * The task receives the gonglue_detail_content view along with this activity, and its single
     * Integer parameter is the id taken from the intent.
     */
    private void loadDetail(int gameId)
    {
        ActivityLoadTask task = new ActivityLoadTask(this, findViewById(R.id.gonglue_detail_content));
        task.setStartCallback(new DetailTaskStartCallback(this));
        task.setEndCallback(new DetailTaskEndCallback(this));
        task.execute(new Integer[] { gameId });
    }

    /**
     * The end callback is given the clicked comment view and commentId, the same id bindComments
     * uses in the praise_num_ and praise_icon_ tags. isPraise is sent as the second task
     * parameter.
     */
    final void praiseComment(View view, int commentId, int isPraise)
    {
        ActivityListLoadTask task = new ActivityListLoadTask(this);
        task.setStartCallback(new PraiseTaskStartCallback(this));
        task.setEndCallback(new PraiseTaskEndCallback(this, view, commentId));
        task.execute(new Integer[] { commentId, isPraise });
    }

    /**
     * The title is set even when detail is null; every other view here needs a loaded detail.
     */
    final void bindDetail()
    {
        ((TextView) findViewById(R.id.title_text)).setText(title);
        if (detail != null)
        {
            ((TextView) findViewById(R.id.gonglue_source)).setText(detail.getSource());
            ((TextView) findViewById(R.id.gonglue_author)).setText(detail.getAuthor());
            ((TextView) findViewById(R.id.gonglue_publish_time)).setText(String.valueOf(detail.getPublishTime()));
            WebView web = (WebView) findViewById(R.id.gonglue_detail_web_view);
            // The UTF-8 default and the matching charset passed to loadDataWithBaseURL make the
            // WebView decode the article text as UTF-8.
            web.getSettings().setDefaultTextEncodingName("utf-8");
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            web.getSettings().setSupportZoom(true);
            web.getSettings().setLoadWithOverviewMode(true);
			web.setWebChromeClient(new WebChromeClient());
			// With a null base URL the page loads as about:blank, so relative links in the content
			// have no server to resolve against.
			web.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
            LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.gonglue_detail_content);
            relativeLayout.setVisibility(View.VISIBLE);
			videoUrl = detail.getVideoUrl();
			// The video block stays hidden unless the detail carries a non-empty video URL. Only
			// then are the controls wired and player created, so player stays null for articles
			// without video, which is why the lifecycle methods check it for null.
			if(null != videoUrl && !videoUrl.equals("")) {
				FrameLayout layout = (FrameLayout)findViewById(R.id.layout_video);
				layout.setVisibility(View.VISIBLE);
				videoView = (SurfaceView) findViewById(R.id.surfaceview);
				stopButton = (ImageButton) findViewById(R.id.btn_stop);
				playButton = (ImageButton) findViewById(R.id.btn_play);
				videoView.setOnClickListener(new VideoClickListener(this));
				playButton.setOnClickListener(new PlayButtonListener(this));
				fullscreenButton = (ImageButton)findViewById(R.id.btn_fullscreen);
				fullscreenButton.setOnClickListener(new FullscreenButtonListener(this));
				progressBar = (SeekBar) findViewById(R.id.sb_progress);
				progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
				// Player receives the surface, the seek bar and the URL.
				player = new Player(videoView, progressBar, videoUrl);
			
			}
        }
    }

    /**
     * Unlike loadComments, this sends only the page number, without gameId, and leaves pageNo
     * unchanged.
     */
    final void loadCommentPage(int page)
    {
        ActivityListLoadTask task = new ActivityListLoadTask(this);
        task.setStartCallback(new CommentPageTaskStartCallback(this));
        task.setEndCallback(new CommentPageTaskEndCallback(this));
        task.execute(new Integer[] { page });
    }

    /**
     * Appends one inflated row per comment to list_layout without clearing it, so repeated calls
     * add rows after the existing ones.
     */
    final void bindComments()
    {
        LinearLayout headerLinearLayout = (LinearLayout) findViewById(R.id.header_layout);
        LinearLayout footerLinearLayout = (LinearLayout) findViewById(R.id.footer_layout);
        LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.list_layout);
        LayoutInflater inflaterTemp = getLayoutInflater();
        // The null check sits in the loop condition, so a null array skips the body, but the
        // header and footer listeners are still set below.
        for (int i = 0; comments != null && i < comments.length; i++)
        {
            ((TextView) findViewById(R.id.comment_total_text)).setText(String.valueOf(comments[0].getTotal()));
            ((TextView) relativeLayout.findViewById(R.id.gonglue_comment_empty))
                    .setVisibility(View.GONE);
            headerLinearLayout.setVisibility(View.VISIBLE);

            View comment = inflaterTemp.inflate(R.layout.gonglue_comment_item,
                    relativeLayout, false);
            ((TextView) comment.findViewById(R.id.gonglue_comment_user_name))
                    .setText(comments[i].getUserName());
            ((TextView) comment
                    .findViewById(R.id.gonglue_comment_publish_time))
                    .setText(comments[i].getPublishTime());
            ((TextView) comment.findViewById(R.id.gonglue_comment_text))
                    .setText(comments[i].getContent());
            TextView supportNumberText = ((TextView) comment.findViewById(R.id.gonglue_comment_support_number));
            supportNumberText.setText(String.valueOf(comments[i].getSupportNum()));
            ((TextView) comment.findViewById(R.id.comment_disagree_number))
                    .setText(String.valueOf(comments[i].getDisagreeNum()));
            final ImageView arrow = (ImageView) comment
                    .findViewById(R.id.gonglue_comment_support_image);
            // A praiseState of 1 shows the done icon; any other value shows the not-done icon.
            if (comments[i].getPraiseState() == 1)
            {
                arrow.setImageResource(R.drawable.support_done);
            }
            else
            {
                arrow.setImageResource(R.drawable.support_not);
            }
            // Each tag includes the id so the rows stay distinct; for example, comment 42 gets
            // praise_num_42 and praise_icon_42.
            int commentId = comments[i].getId();
            // tags let the praise result find these views again
            supportNumberText.setTag("praise_num_" + commentId);
            arrow.setTag("praise_icon_" + commentId);
            final LinearLayout supportLayout = (LinearLayout) comment
                    .findViewById(R.id.gonglue_comment_support_layout);
            supportLayout
                    .setOnClickListener(new CommentPraiseClickListener(this,
                            comment, commentId));
            relativeLayout.addView(comment);
        }
        headerLinearLayout.setOnClickListener(new CommentsHeaderClickListener(this));
        footerLinearLayout.setOnClickListener(new CommentsFooterClickListener(this));
    }

    private void initViews()
    {
        ImageButton backButton = (ImageButton) findViewById(R.id.title_back);
        backButton.setOnClickListener(new GonglueBackListener(this));
        ImageButton shareButton = (ImageButton) findViewById(R.id.gonglue_detail_share);
        shareButton.setOnClickListener(new GonglueShareListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView, initViews and the detail request all run before super.onCreate. The
        // request uses 0 as the id if the intent has no "id" extra.
        setContentView(R.layout.gonglue_detail);
        this.inflater = LayoutInflater.from(this);
        this.imageLoader = new AsynImageLoader();
        gameId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        initViews();
        loadDetail(gameId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
		if(null != player) {
			player.stop();
		}
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
		// onResume calls play whenever the player is not playing, so a video the user paused
		// before leaving also starts again on return.
		if(null != player && player.isPlaying()) {
			player.pause();
		}
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("\u653b\u7565\u8be6\u60c5");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
		if(null != player && !player.isPlaying()) {
			player.play();
		}
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("\u653b\u7565\u8be6\u60c5");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
