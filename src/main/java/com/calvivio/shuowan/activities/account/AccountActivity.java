/*
 * Shows the user's Alipay accounts and bank card accounts as two pages of a view pager, with one
 * tab view for each page and an add button. Tab clicks go through selectPage, and the overridden
 * setSelected restyles the matching tab, records selectedTab, starts that fragment's lazy load and
 * moves the pager. The add button reads selectedTab to decide which add screen to open. The order
 * in which fragments are added must match the TAB constants, because a single position value picks
 * both the tab view and the pager page.
 */
package com.calvivio.shuowan.activities.account;

import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerActivity;
import com.calvivio.shuowan.fragment.AccountAlipayFragment;
import com.calvivio.shuowan.fragment.AccountBankFragment;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.CustomTextView;

public class AccountActivity extends BaseFragPagerActivity implements View.OnClickListener {

    /**
     * Tab: Alipay accounts
     */
    public static final int TAB_ALIPAY = 0;

    /**
     * Tab: bank card accounts
     */
    public static final int TAB_BANK = 1;

    /**
     * Kept so that setSelected can call lazyLoadData on the shown page; releaseViews nulls them,
     * which is why setSelected checks them for null.
     */
    private AccountAlipayFragment alipayFragment;
    private AccountBankFragment bankFragment;

    /** Tab */
    private CustomTextView alipayTab;
    private CustomTextView bankTab;

    /**
     * Opens the Alipay or the bank add screen, depending on selectedTab at click time.
     */
    private TextView addButton;

    /** currently selected type of account */
    private int selectedTab = TAB_ALIPAY;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_account;
    }

    @Override
    public void initViews() {
        super.initViews();

        alipayTab = (CustomTextView) findViewById(R.id.activity_account_tab_alipay);
        bankTab = (CustomTextView) findViewById(R.id.activity_account_tab_bank);
        addButton = (TextView) findViewById(R.id.activity_account_add);

        alipayTab.setOnClickListener(this);
        bankTab.setOnClickListener(this);
        addButton.setOnClickListener(this);

        setTitle("账户管理");

        // Starts on the Alipay page, which matches the default value of selectedTab.
        selectPage(TAB_ALIPAY);
    }

    @Override
    public String setPageName() {

        return "账户管理";
    }

    @Override
    public void addFragments() {
        super.addFragments();

        alipayFragment = new AccountAlipayFragment();
        bankFragment = new AccountBankFragment();
        // Add order fixes pager positions: Alipay is index 0 and bank is index 1, equal to
        // TAB_ALIPAY and TAB_BANK. setSelected passes the same position to the tab switch and to
        // viewPager.setCurrentItem, so reordering these lines would pair each tab with the wrong
        // page.
        mFragments.add(alipayFragment);
        mFragments.add(bankFragment);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();

        // Listeners are cleared before the references are dropped, so the views stop pointing back
        // at this activity.
        if (alipayTab != null) {
            alipayTab.setOnClickListener(null);
            alipayTab = null;
        }
        if (bankTab != null) {
            bankTab.setOnClickListener(null);
            bankTab = null;
        }
        if (addButton != null) {
            addButton.setOnClickListener(null);
            addButton = null;
        }

        alipayFragment = null;
        bankFragment = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * Response button click event.
     *
     * @param v Current click button object.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_account_add:
                // Any value other than TAB_ALIPAY (in practice TAB_BANK) leads to the bank add
                // screen.
                if (selectedTab == TAB_ALIPAY) {
                    ActivityUtils.startAddAlipayActivity(this);
                } else {
                    ActivityUtils.startAddBankActivity(this);
                }
                break;
            case R.id.activity_account_tab_alipay:
                selectPage(TAB_ALIPAY);
                break;
            case R.id.activity_account_tab_bank:
                selectPage(TAB_BANK);
                break;
        }
    }

    /**
     * Response tab switch.
     *
     * @param selected True if is selected, otherwise is unselected.
     * @param position The position of fragment in ViewPager.
     */
    @Override
    public void setSelected(boolean selected, int position) {
        switch (position) {
            case TAB_ALIPAY:
                // selectedTab is set whether selected is true or false, so it holds the last
                // position reported, not necessarily the page now shown.
                selectedTab = TAB_ALIPAY;
                alipayTab.setSelected(selected);
                alipayTab.setTabSelected(selected);
                // Data loads only when the page becomes selected, not when it is deselected.
                if (selected && alipayFragment != null) {
                    alipayFragment.lazyLoadData();
                }
                break;
            case TAB_BANK:
                selectedTab = TAB_BANK;
                bankTab.setSelected(selected);
                bankTab.setTabSelected(selected);
                if (selected && bankFragment != null) {
                    bankFragment.lazyLoadData();
                }
                break;
        }

        // Deselect calls only restyle the tab; only a selection moves the pager.
        if (selected) {
            viewPager.setCurrentItem(position);
        }
    }
}
