/*
 * Displays a static feature guide made of nine pictures. Each ImageView in the layout gets its
 * bundled mipmap image, instruction1 through instruction9, through GlideImageLoadUtils with the
 * same normal-icon options. After that, DanMuManager's singleton adds its view to this activity.
 * The title is set in the checkPermissions hook.
 */
package com.calvivio.shuowan.activities.my;

import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

public class FunctionIntroductionActivity extends BaseTitleActivity {

    /**
     * The first six views are named after the section each picture covers: activities, hot games,
     * gift packs, game search, earning and exchange. The last three are only numbered.
     */
    private ImageView bannerImage;
    private ImageView hotImage;
    private ImageView giftImage;
    private ImageView searchImage;
    private ImageView earnImage;
    private ImageView exchangeImage;
    private ImageView image7;
    private ImageView image8;
    private ImageView image9;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_functionintroduction;
    }

    @Override
    protected void initViews() {
        bannerImage = (ImageView) findViewById(R.id.activity_functionintroduction_activity);//活动
        hotImage = (ImageView) findViewById(R.id.activity_functionintroduction_hot);//热游
        giftImage = (ImageView) findViewById(R.id.activity_functionintroduction_gift);//礼包
        searchImage = (ImageView) findViewById(R.id.activity_functionintroduction_search);//搜游
        earnImage = (ImageView) findViewById(R.id.activity_functionintroduction_earn);//赚钱
        exchangeImage = (ImageView) findViewById(R.id.activity_functionintroduction_exchange);//兑换
        image7 = (ImageView) findViewById(R.id.activity_functionintroduction_img7);
        image8 = (ImageView) findViewById(R.id.activity_functionintroduction_img8);
        image9 = (ImageView) findViewById(R.id.activity_functionintroduction_img9);
        // Each view is paired with the instruction image of the same order; the images are local
        // resource ids, not URLs, so nothing is fetched from the network.
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction1, bannerImage, GlideImageLoadUtils.getIconNormalOptions());//活动
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction2, hotImage, GlideImageLoadUtils.getIconNormalOptions());//热游
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction3, giftImage, GlideImageLoadUtils.getIconNormalOptions());//礼包
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction4, searchImage, GlideImageLoadUtils.getIconNormalOptions());//搜游
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction5, earnImage, GlideImageLoadUtils.getIconNormalOptions());//赚钱
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction6, exchangeImage, GlideImageLoadUtils.getIconNormalOptions());//兑换
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction7, image7, GlideImageLoadUtils.getIconNormalOptions());
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction8, image8, GlideImageLoadUtils.getIconNormalOptions());
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.instruction9, image9, GlideImageLoadUtils.getIconNormalOptions());
        // The DanMu view is added after all nine image loads have been requested.
        DanMuManager.getInstance().addDanMuView(this);
    }


    @Override
    protected void checkPermissions() {
        // The title reads "功能介绍", which matches the page name reported by setPagerName.
        setTitle("功能介绍");
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "功能介绍";
    }
}
