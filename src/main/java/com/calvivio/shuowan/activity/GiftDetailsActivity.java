/*
 * Shows a gift detail screen whose only working action is closing it. initViews looks up the image
 * and text views and sends clicks on both layouts to onClick. onClick finishes the activity for
 * layout_first and ignores everything else.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class GiftDetailsActivity extends Activity implements View.OnClickListener
{
    private LinearLayout backLayout;
    private LinearLayout secondLayout;
    private ImageView giftImage;
    private TextView nameText;
    private TextView pointsText;
    private TextView countText;
    private String targetClassName = "com.mymy.ConvertibilityStorActivity";

    private void initViews()
    {
        backLayout = (LinearLayout) findViewById(R.id.layout_first);
        giftImage = (ImageView) findViewById(R.id.gift_image);
        secondLayout = (LinearLayout) findViewById(R.id.layout_second);
        nameText = (TextView) findViewById(R.id.gift_details_name);
        pointsText = (TextView) findViewById(R.id.gift_details_integral);
        countText = (TextView) findViewById(R.id.gift_details_number);

        // Both layouts share this activity as their listener, so onClick tells them apart by view
        // id.
        backLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // There is no case for layout_second, so a click there falls to default and does nothing.
        switch (view.getId())
        {
        case R.id.layout_first:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_details);
        initViews();
    }
}
