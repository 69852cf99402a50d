/*
 * Lets the user pick a payout account from two tabs, Alipay and bank card, each backed by a
 * fragment in a pager. A caller registers a static OnAccountSelectedListener with
 * setFragmentDataListener, and addFragments passes it into both fragments. When the screen is left
 * by Back or by submitSelection, the first entry of the current tab's list is reported to the
 * listener. currentTab, updated in setSelected, decides which list is reported and which add
 * screen the add button opens.
 */
package com.calvivio.shuowan.activities.earn;

import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.earn_money.AccountChooseAlipayFragment;
import com.calvivio.shuowan.fragment.earn_money.AccountChooseBankFragment;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.CustomViewPager;

public class AccountChooseActivity extends BaseFragPagerActivity implements View.OnClickListener {

    /**
     * Tab indices match the order in which addFragments adds the fragments (Alipay 0, bank 1), and
     * setSelected passes them straight to setCurrentItem.
     */
    public static final int TAB_ALIPAY = 0;
    public static final int TAB_BANK = 1;

    /**
     * Static, so it is shared by every instance; the fragments receive the value it holds when
     * addFragments runs, and later changes do not reach them.
     */
    public static OnAccountSelectedListener mListener = null;
    /**
     * Intent extra for the starting tab; TAB_ALIPAY is used when it is absent.
     */
    public static String EXTRA_TAB = "extra_tab";

    private TextView tabAlipay;
    private TextView tabBank;
    private TextView addButton;
    private AccountChooseAlipayFragment alipayFragment;
    private AccountChooseBankFragment bankFragment;
    private int currentTab = TAB_ALIPAY;

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (addButton != null) {
            addButton.setOnClickListener(null);
            addButton = null;
        }
        tabAlipay = null;
        tabBank = null;
        alipayFragment = null;
        bankFragment = null;
        // Resetting to TAB_ALIPAY matches the field's initial value.
        currentTab = TAB_ALIPAY;
    }

    @Override
    public void addFragments() {
        super.addFragments();
        alipayFragment = new AccountChooseAlipayFragment();
        bankFragment = new AccountChooseBankFragment();
        mFragments.add(alipayFragment);
        mFragments.add(bankFragment);
        alipayFragment.setFragmentDataListener(mListener);
        bankFragment.setFragmentDataListener(mListener);
    }

    @Override
    protected void onTitleBound() {
        super.onTitleBound();
        setTitle("\u8d26\u53f7\u9009\u62e9");
    }

    /**
     * Reports element 0 of the current tab's list: the account number with an empty bank name for
     * Alipay, or the bank number and name for a bank card. An empty list or a null listener
     * reports nothing, but the screen still finishes.
     */
    protected void submitSelection() {
        if (mListener != null) {
            if (currentTab == TAB_ALIPAY) {
                if (alipayFragment.getDataList().size() > 0) {
                    mListener.onAccountSelected(alipayFragment.getDataList().get(0).accountNum, "");
                }
            } else {
                if (bankFragment.getDataList().size() > 0) {
                    mListener.onAccountSelected(bankFragment.getDataList().get(0).bankNum, bankFragment.getDataList().get(0).bankName);
                }
            }
        }
        finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_account_choose;
    }

    @Override
    public void initViews() {
        super.initViews();
        tabAlipay = (TextView) findViewById(R.id.activity_account_choose_tab_alipay);
        tabBank = (TextView) findViewById(R.id.activity_account_choose_tab_bank);
        addButton = (TextView) findViewById(R.id.activity_account_choose_add);
        addButton.setOnClickListener(this);
        viewPager.setOnViewPagerScrollAction(new CustomViewPager.setOnViewPagerScrollAction() {
            @Override
            public boolean unAbleScroll() {
                return true;
            }
        });
        selectPage(getIntent().getIntExtra(EXTRA_TAB, TAB_ALIPAY));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same reporting rule as submitSelection, so leaving by Back also delivers the first
        // account of the current tab.
        if (mListener != null) {
            if (currentTab == TAB_ALIPAY) {
                if (alipayFragment.getDataList().size() > 0) {
                    mListener.onAccountSelected(alipayFragment.getDataList().get(0).accountNum, "");
                }
            } else {
                if (bankFragment.getDataList().size() > 0) {
                    mListener.onAccountSelected(bankFragment.getDataList().get(0).bankNum, bankFragment.getDataList().get(0).bankName);
                }
            }
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_account_choose_add:
                // The add button opens the add screen that matches the tab currently shown.
                if (currentTab == TAB_ALIPAY) {
                    ActivityUtils.startAddAlipayActivity(this);
                } else {
                    ActivityUtils.startAddBankActivity(this);
                }
                break;
        }
    }

    @Override
    public String setPageName() {
        return "\u8d26\u53f7\u9009\u62e9";
    }

    @Override
    public void setSelected(boolean selected, int index) {
        switch (index) {
            case TAB_ALIPAY:
                currentTab = TAB_ALIPAY;
                tabAlipay.setSelected(selected);
                if (selected && alipayFragment != null) {
                    // Each fragment's data is loaded only when its tab is selected.
                    alipayFragment.lazyLoadData();
                }
                break;
            case TAB_BANK:
                currentTab = TAB_BANK;
                tabBank.setSelected(selected);
                if (selected && bankFragment != null) {
                    bankFragment.lazyLoadData();
                }
                break;
        }
        // Only a selecting call moves the pager, so deselect calls never change the visible page.
        if (selected) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Replaces the listener for all later instances; set it before starting the activity so
     * addFragments can pass it on.
     */
    public static void setFragmentDataListener(OnAccountSelectedListener listener) {
        mListener = listener;
    }

    /**
     * bankName is an empty string when an Alipay account is reported.
     */
    public interface OnAccountSelectedListener {
        public void onAccountSelected(String accountNum, String bankName);
    }

    @Override
    public String getContentId() {
        return "";
    }
}
