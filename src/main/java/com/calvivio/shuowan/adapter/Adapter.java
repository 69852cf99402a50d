/*
 * A generic ListView-style adapter over a list of items. Subclasses build row views in newView and
 * fill them in bindView. It also holds a loading dialog that is shown at most once until closed,
 * and a scrolling flag that subclasses can read.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivio.shuowan.dialog.DlgLoading;

import java.util.List;

abstract public class Adapter<T> extends BaseAdapter {

    protected List<T> items;

    protected Context context;

    protected boolean scrolling;

    private DlgLoading loadingDlg;

    public Adapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }

    public abstract void bindView(Context context, int position, View view);

    public void close() {
        closeDlgLoading();
    }

    public void closeDlgLoading() {
        if (loadingDlg != null) {
            loadingDlg.closeDlg();
            loadingDlg = null;
        }
    }

    public List<T> getBeans() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not stay the same when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            // newView runs only when no recycled view is passed in, but bindView runs on every
            // call, so all per-row content must be set in bindView.
            convertView = newView(context, position, convertView);
        }
        bindView(context, position, convertView);
        return convertView;
    }

    public abstract View newView(Context context, int position, View view);

    public void notifyDataSetChanged(onNotifyAction action) {
        // action may be null. When one is given, onStart runs before the base refresh and onFinish
        // runs after it.
        if (action != null) {
            action.onStart();
        }

        super.notifyDataSetChanged();

        if (action != null) {
            action.onFinish();
        }
    }

    protected void onLoadingShown() {

    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void showDloLoading(String content) {
        // A second call while the dialog is open does nothing, and onLoadingShown runs only when a
        // new dialog appears. closeDlgLoading clears the field so the next call creates a new
        // dialog.
        if (loadingDlg == null) {
            loadingDlg = DlgLoading.createDlg(context, content);
            loadingDlg.showDlg();
            onLoadingShown();
        }
    }

    public interface onNotifyAction {
        public void onFinish();

        public void onStart();
    }
}
