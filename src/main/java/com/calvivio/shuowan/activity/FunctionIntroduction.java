/*
 * Shows a vertical list of five introduction images and reports the page to analytics while it is
 * visible. onCreate builds one map per image under the key "img", and a SimpleAdapter binds that
 * key to the function_pic view of each row. A click on the header layout is handed to
 * FunctionIntroductionClickListener, which is given this activity.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FunctionIntroduction extends Activity {
    
    private LinearLayout headerLayout;
    private ListView functionList;
    
    /**
     * Backing data for the adapter: each entry is a map with a single "img" key holding a drawable
     * resource id, kept in display order.
     */
    ArrayList items = new ArrayList();
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_introduction);
        
        headerLayout = (LinearLayout)findViewById(R.id.func_first);
        functionList = (ListView)findViewById(R.id.function_list);
        
        // The maps are added from intro_1 to intro_5, and that order is the row order in the list.
        Map firstPic = new HashMap();
        firstPic.put("img", R.drawable.intro_1);
        items.add(firstPic);
        
        Map secondPic = new HashMap();
        secondPic.put("img", R.drawable.intro_2);
        items.add(secondPic);
        
        Map thirdPic = new HashMap();
        thirdPic.put("img", R.drawable.intro_3);
        items.add(thirdPic);
        
        Map fourthPic = new HashMap();
        fourthPic.put("img", R.drawable.intro_4);
        items.add(fourthPic);
        
        Map fifthPic = new HashMap();
        fifthPic.put("img", R.drawable.intro_5);
        items.add(fifthPic);
        
        // The key array and the id array pair up by position, so "img" at index 0 fills
        // R.id.function_pic. An Integer value bound to an ImageView is set as an image resource.
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.function_pic_item, new String[]{
                "img"}, new int[]{R.id.function_pic});
        functionList.setAdapter(adapter);
        
        headerLayout.setOnClickListener(new FunctionIntroductionClickListener(this));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume pass the same page name string, so each end reported here matches
        // the start reported on resume.
        MobclickAgent.onPageEnd("\u9354\u71bb\u5158\u6d60\u5b2c\u7c9b");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u9354\u71bb\u5158\u6d60\u5b2c\u7c9b");
    }
}
