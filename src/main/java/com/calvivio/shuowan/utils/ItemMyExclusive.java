/*
 * Compound row for the "my" page's exclusive games section, with an icon, a name, an optional
 * arrow, a count, and a grid and a list for the games. Child views are looked up once the XML
 * inflation finishes, so setters called before then would hit null fields. Callers fill the row
 * through the setters and get the grid or list to attach an adapter.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.view.NoScrollGridView;
import com.calvivio.shuowan.view.NoScrollListView;

/**
 * 我的 - 专享游戏
 */
public class ItemMyExclusive extends LinearLayout {

    private ImageView imageView;							//图标
    private TextView nameView;							//名称
    private ImageView arrowsView;					//箭头
    private TextView numberView;						//数字
    private NoScrollGridView gridView;				//专享游戏网格
    private NoScrollListView listView;          //专享游戏列表
    private LinearLayout layout;
    /**
     * Only the attribute constructor exists, so the view can be built only by layout inflation.
     */
    public ItemMyExclusive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ids must exist in the inflated children. findViewById returns null for a missing id,
        // and the later setter or getter would then fail.
        imageView = (ImageView) findViewById(R.id.item_my_exclusive_img);
        nameView = (TextView) findViewById(R.id.item_my_exclusive_name);
        numberView = (TextView) findViewById(R.id.item_my_exclusive_number);

        arrowsView = (ImageView) findViewById(R.id.item_my_exclusive_arrows);
        gridView = (NoScrollGridView) findViewById(R.id.item_my_exclusive_layout);
        listView = (NoScrollListView) findViewById(R.id.my_exclusive_shared_list);
        layout = (LinearLayout) findViewById(R.id.item_lay_my_exclusive);
    }

    /**
     * 设置图标
     * @param img
     */
    public void setImage(int img) {
        this.imageView.setImageResource(img);
    }

    /**
     * 设置名称
     * @param name
     */
    public void setName(String name) {
        this.nameView.setText(name);
    }

    /**
     * 是否显示箭头图标
     * @param visibility
     */
    public void setArrowsVisible(boolean visibility) {
        // GONE also frees the arrow's space in the layout, unlike INVISIBLE.
        if(visibility){
            this.arrowsView.setVisibility(VISIBLE);
        }else{
            this.arrowsView.setVisibility(GONE);
        }
    }


    /**
     * 设置数量
     * @param number
     */
    public void setNumber(String number) {
        this.numberView.setText(number);;
    }

    /**
     * 获取网格
     * @return 网格
     */
    public NoScrollGridView getGridView() {
        // Getting the grid also makes it visible, so a caller that only wants to inspect it still
        // shows it.
        gridView.setVisibility(VISIBLE);
        return gridView;
    }
    /**
     * 获取列表
     * @return 列表
     */
    public ListView getListView() {
        // Like getGridView, this makes the list visible. It is returned as a plain ListView.
        listView.setVisibility(VISIBLE);
        return listView;
    }
}
