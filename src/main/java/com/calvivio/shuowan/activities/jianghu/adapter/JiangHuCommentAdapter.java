/*
 * Shows the comments of a post, one row per JiangHuPostCommentBean, delegating all layout work to
 * the row itself. newView inflates layout_jiang_hu_comment_item, whose root must be a
 * LayoutItemOfJhComment because bindView casts the view to that type and passes it the bean.
 */
package com.calvivio.shuowan.activities.jianghu.adapter;

import android.content.Context;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.Adapter;
import com.calvivio.shuowan.bean.JiangHuPostCommentBean;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.LayoutItemOfJhComment;

import java.util.List;

public class JiangHuCommentAdapter extends Adapter<JiangHuPostCommentBean> {

    public JiangHuCommentAdapter(Context context, List<JiangHuPostCommentBean> item) {
        super(context, item);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        final JiangHuPostCommentBean itemBean = items.get(position);
        // A root view of any other type makes this cast throw.
        LayoutItemOfJhComment LayoutItemOfJhComment = (LayoutItemOfJhComment) view;
        LayoutItemOfJhComment.setBean(itemBean);
    }

    @Override
    public View newView(Context context, int position, View view) {
        return LayoutInflaterUtils.inflateView(this.context, R.layout.layout_jiang_hu_comment_item);
    }
}
