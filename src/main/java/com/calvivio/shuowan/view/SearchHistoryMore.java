/*
 * Shows the stored search history in a checkable list and lets the user delete checked records or
 * clear all of them. historyItems is one list shared with the CheckHistoryAdapter: it is filled
 * from HistoryUtils on inflation and refilled in place by loadHistory after changes and whenever
 * the view becomes visible. Checking records swaps the clean button for the delete and cancel
 * buttons through HistoryAdapterListener. Deletions go straight to the database through
 * DataSupport and are followed by a reload.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CheckHistoryAdapter;
import com.calvivio.shuowan.bean.CheckHistory;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.IMMUtils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryMore extends LinearLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Cancel the operation
     */
    TextView cancelButton;
    /**
     * Delete button
     */
    TextView deleteButton;
    /**
     * Clear records
     */
    TextView cleanButton;
    private CheckHistoryAdapter adapter;
    /**
     * List view
     */
    private ListView historyList;
    /**
     * Empty view
     */
    private TextView emptyView;

    /**
     * History title
     */
    private TextView historyTitle;

    /**
     * Shared with the adapter; it is cleared and refilled rather than reassigned, until
     * onActivityDestory sets it to null.
     */
    private List<CheckHistory> historyItems = new ArrayList<CheckHistory>();

    private Context context;

    public SearchHistoryMore(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registration Activity lifecycle callback interface
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);

        this.context = context;
    }

    private void setupAdapter() {
        // The adapter gets the same list object, so refilling historyItems and notifying the
        // adapter is enough to update the list.
        adapter = new CheckHistoryAdapter(context, historyItems, new HistoryAdapterListener(this));
        historyList.setEmptyView(emptyView);
        historyList.setAdapter(adapter);
    }

    private void resetToDefaultMode() {
        // The reload also clears the check marks, since every record is rebuilt unchecked.
        loadHistory();
        deleteButton.setVisibility(View.GONE);
        cleanButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    private void loadHistory() {
        // Does nothing until onFinishInflate has created the adapter, including calls from
        // setVisibility.
        if (adapter != null) {

            historyItems.clear();

            List<History> his = HistoryUtils.getAllHistory();
            for (int j = 0; j < his.size(); j++) {
                CheckHistory cHis = new CheckHistory(his.get(j), false);
                historyItems.add(cHis);
            }

            // The clean button shows only when at least one record exists.
            if (historyItems.size() > 0) {
                cleanButton.setVisibility(View.VISIBLE);
            } else {
                cleanButton.setVisibility(View.GONE);

            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityDestory() {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(null);
            deleteButton = null;
        }
        if (cleanButton != null) {
            cleanButton.setOnClickListener(null);
            cleanButton = null;
        }

        if (historyList != null) {
            historyList.setAdapter(null);
            historyList = null;
        }

        if (historyItems != null) {
            historyItems.clear();
            historyItems = null;
        }

        adapter = null;

        emptyView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_cancel: {
                resetToDefaultMode();
                break;
            }
            case R.id.history_delete: {
                IMMUtils.hideSoftInput(deleteButton.getContext(), deleteButton);
                // Delete the selected record
                for (int i = 0; i < adapter.getCheckedItems().size(); i++) {
                    // Each checked entry is turned into an id with Integer.valueOf and its History
                    // row deleted; the checked list is then cleared so the next selection starts
                    // empty.
                    DataSupport.delete(History.class, Integer.valueOf(adapter.getCheckedItems().get(i)));
                }
                adapter.getCheckedItems().clear();
                resetToDefaultMode();
                break;
            }

            case R.id.history_clean: {
                IMMUtils.hideSoftInput(cleanButton.getContext(), cleanButton);
                // Remove all records
                DataSupport.deleteAll(History.class);
                // The reload finds no records and so hides the clean button.
                loadHistory();

                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelButton = (TextView) findViewById(R.id.history_cancel);
        historyTitle = (TextView) findViewById(R.id.history_history);
        deleteButton = (TextView) findViewById(R.id.history_delete);
        cleanButton = (TextView) findViewById(R.id.history_clean);
        historyList = (ListView) findViewById(R.id.history_listview);
        emptyView = (TextView) findViewById(R.id.history_empty_view);

        // The list is filled here directly because loadHistory returns early until setupAdapter
        // has run.
        historyItems.clear();
        List<History> his = HistoryUtils.getAllHistory();
        for (int j = 0; j < his.size(); j++) {
            CheckHistory cHis = new CheckHistory(his.get(j), false);
            historyItems.add(cHis);
        }

        setupAdapter();

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }

    /**
     * With records checked the delete and cancel buttons replace the clean button.
     */
    static class HistoryAdapterListener implements CheckHistoryAdapter.OnCheckChangeListener {
        private SearchHistoryMore view;

        HistoryAdapterListener(SearchHistoryMore view) {
            this.view = view;
        }

        @Override
        public void onCheckChanged(int checkedCount) {
            // Example: one checked record shows delete and cancel and hides clean; unchecking it
            // reverses this.
            view.deleteButton.setVisibility(checkedCount > 0 ? View.VISIBLE : View.GONE);
            view.cancelButton.setVisibility(checkedCount > 0 ? View.VISIBLE : View.GONE);
            view.cleanButton.setVisibility(checkedCount > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);

        // Showing the view reloads the records, so entries added while it was hidden appear.
        if (visibility == View.VISIBLE) {
            loadHistory();
        }
    }


}
