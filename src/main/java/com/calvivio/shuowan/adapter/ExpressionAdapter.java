/*
 * Shows expression icons. Each item string is a mipmap resource name looked up at bind time. A tap
 * reports that name to the listener as an add, or as a delete for the item named
 * delete_expression.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;

import java.util.List;

public class ExpressionAdapter extends Adapter<String> {

    private OnExpressionSelected listener;

    public ExpressionAdapter(Context context, List<String> items, OnExpressionSelected listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void bindView(Context context, int position, View view) {
        ImageView imgSelect = (ImageView) view.findViewById(R.id.i_expression);
        final String expression = items.get(position);
        // getIdentifier returns 0 when no mipmap has that name, and setImageResource with 0 shows
        // no image.
        int imageId = context.getResources().getIdentifier(expression, "mipmap", context.getPackageName());
        imgSelect.setImageResource(imageId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    if (!expression.equals("delete_expression")) {
                        listener.onAdd(expression);
                    } else {
                        listener.onDelete();
                    }
                }
            }
        });
    }

    @Override
    public View newView(Context context, int position, View v) {
        // A view passed in is reused, and a new one is inflated only when it is null.
        if (v == null) {
            v = LayoutInflaterUtils.inflateView(this.context, R.layout.row_expression);
        }
        return v;
    }

    public interface OnExpressionSelected {
        void onAdd(String uri);

        void onDelete();
    }
}
