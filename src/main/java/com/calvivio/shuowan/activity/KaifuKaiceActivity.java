/*
 * Lists games fetched page by page, ten per page, from a JSON endpoint. fetchPage downloads one
 * page and splits each element into parallel arrays that share the same index. populateList
 * inflates one row per index, loads the logo asynchronously and attaches download, item and
 * scroll-touch listeners. onCreate starts a KaifuPageLoadTask for page 1.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.util.HttpFetcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class KaifuKaiceActivity extends Activity
{
    /**
     * These are parallel arrays: index i of each one describes the same game. fetchPage replaces
     * all of them together, sized to the element count of the page.
     */
    private int[] ids;
    private String[] logos;
    private String[] names;
    private String[] briefs;
    private int[] cateIds;
    private String[] sizes;
    private String[] downUrls;
    private String[] statuses;
    private String[] startTimes;
    int page = 1;
    boolean loading = false;

    /**
     * Returns the raw response text whether or not parsing succeeds. If the fetch or the array
     * parse throws, the arrays keep their earlier contents (null before any page). If an element
     * throws, the new arrays are only filled up to that element.
     */
    final String fetchPage(int page)
    {
        HttpFetcher fetcher = new HttpFetcher();
        String json = "";
        try
        {
            // The page number goes into the request path with a fixed page size of 10.
            json = fetcher.fetch("http://api.games.example/game/kfkcGame/page/" + page + "/size/10");
            JSONArray jsonArray = new JSONArray(json);
            int j = jsonArray.length();
            ids = new int[j];
            logos = new String[j];
            names = new String[j];
            briefs = new String[j];
            cateIds = new int[j];
            sizes = new String[j];
            downUrls = new String[j];
            statuses = new String[j];
            startTimes = new String[j];
            for (int i = 0; i < j; i++)
            {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                ids[i] = jsonObj.getInt("id");
                // The logo value is a path, and it is appended to the API host to form the full
                // image URL.
                logos[i] = "http://api.games.example" + jsonObj.getString("logo");
                names[i] = jsonObj.getString("name");
                briefs[i] = jsonObj.getString("brief");
                // getString returns the text "null" for a JSON null, so that text, like an empty
                // string, is replaced by a fixed placeholder string. sizes gets the same treatment
                // below.
                if (briefs[i] == null || briefs[i].equals("null") || briefs[i].equals(""))
                {
                    briefs[i] = "\u6682\u65e0";
                }
                // A missing or non-numeric id or cateId throws, which ends parsing of the whole
                // page at that element.
                cateIds[i] = jsonObj.getInt("cateId");
                sizes[i] = jsonObj.getString("size");
                if (sizes[i] == null || sizes[i].equals("null") || sizes[i].equals(""))
                {
                    sizes[i] = "\u6682\u65e0";
                }
                downUrls[i] = jsonObj.getString("downUrl");
                statuses[i] = jsonObj.getString("status");
                startTimes[i] = jsonObj.getString("startTime");
            }
            return json;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Maps a numeric category id to a fixed display label. Ids 1 to 14, 18 and 19 have their own
     * cases, and any other id, such as 0 or 15, gets the same label as 19.
     */
    private String getCategoryName(int cateId)
    {
        String cateName = null;
        switch (cateId)
        {
        case 1:
            cateName = "\u4f11\u95f2";
            break;
        case 2:
            cateName = "\u7ade\u901f";
            break;
        case 3:
            cateName = "\u89d2\u8272";
            break;
        case 4:
            cateName = "\u7b56\u7565";
            break;
        case 5:
            cateName = "\u5192\u9669";
            break;
        case 6:
            cateName = "\u52a8\u4f5c";
            break;
        case 7:
            cateName = "\u6a21\u62df";
            break;
        case 8:
            cateName = "\u4f53\u80b2";
            break;
        case 9:
            cateName = "\u5c04\u51fb";
            break;
        case 10:
            cateName = "\u68cb\u724c";
            break;
        case 11:
            cateName = "\u683c\u6597";
            break;
        case 12:
            cateName = "\u76ca\u667a";
            break;
        case 13:
            cateName = "\u56de\u5408";
            break;
        case 14:
            cateName = "\u5373\u65f6";
            break;
        case 18:
            cateName = "\u8d5b\u8f66";
            break;
        case 19:
            cateName = "\u5176\u5b83";
            break;
        default:
            cateName = "\u5176\u5b83";
            break;
        }
        return cateName;
    }

    private void initViews()
    {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("\u5f00\u670d\u5f00\u6d4b");
        ImageButton backButton = (ImageButton) findViewById(R.id.title_back);
        backButton.setOnClickListener(new KaifuBackListener(this));
        ImageButton shareButton = (ImageButton) findViewById(R.id.goto_drawer_btn);
        shareButton.setOnClickListener(new KaifuSecondButtonListener(this));
    }

    /**
     * Must run after fetchPage has filled the arrays: names.length sets the row count, and every
     * other array is read at the same index. Rows are appended to kaifu_list without removing
     * existing ones.
     */
    public void populateList()
    {
        ScrollView scrollFrame = (ScrollView) findViewById(R.id.sv);
        LayoutInflater inflater = getLayoutInflater();
        AsynImageLoader imageLoader = new AsynImageLoader();
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.kaifu_list);
        for (int i = 0; i < names.length; i++)
        {
            // Each row's meta line joins the category label and the size with a space. For
            // example, cateId 3 with size "20M" shows the label for 3 followed by " 20M".
            View item = inflater.inflate(R.layout.kaifukaice_list_item, listLayout, false);
            ImageView imageView = (ImageView) item.findViewById(R.id.game_icon);
            imageLoader.showImageAsyn(imageView, logos[i], R.drawable.failure_to_load_pic);
            ((TextView) item.findViewById(R.id.game_name)).setText(names[i]);
            ((TextView) item.findViewById(R.id.game_meta)).setText(getCategoryName(cateIds[i]) + " " + sizes[i]);
            ((TextView) item.findViewById(R.id.game_description)).setText(briefs[i]);
            ((TextView) item.findViewById(R.id.game_staus)).setText(statuses[i]);
            ((TextView) item.findViewById(R.id.game_start_time)).setText(startTimes[i]);
            // The per-row values are read from the arrays now and passed to the listeners, so a
            // later fetchPage that replaces the arrays does not change what an existing row's
            // buttons use.
            final int id = ids[i];
            final String name = names[i];
            final String logo = logos[i];
            final String downUrl = downUrls[i];
            final Button installButton = (Button) item.findViewById(R.id.install);
            installButton.setOnClickListener(new KaifuDownloadClickListener(this, name, logo, downUrl, id, item));
            item.setOnClickListener(new KaifuItemClickListener(this, id));
            listLayout.addView(item);
        }
        // setOnTouchListener replaces any listener set before, so each populateList call leaves
        // one scroll listener, which receives the ScrollView itself.
        scrollFrame.setOnTouchListener(new KaifuScrollTouchListener(this, scrollFrame));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.kaifu_kaice_list);
        initViews();
        // The load task starts before super.onCreate, with page 1 as its argument and this
        // activity in both of its constructor arguments.
        new KaifuPageLoadTask(this, this).execute(page);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The session and page calls here pair with those in onResume under the same page name
        // string.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("\u5f00\u670d\u5f00\u6d4b");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("\u5f00\u670d\u5f00\u6d4b");
    }
}
