/*
 * Daily sign-in screen. initViews builds a RecyclerView list, registers this activity through
 * LayoutItemOfSign's static listener setter, and adds the DanMuManager view. A sign action from a
 * list item calls loadData, which posts ProtocolEveryDaySign. On success the returned bean
 * refreshes the adapter, hides loading and asks UserManager to update the user's gold. On failure
 * the load-fail view is shown, and onLoadingFail retries by showing loading and posting again.
 * clearContent passes null to the static setter and drops all held references.
 */
package com.calvivio.shuowan.activities.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterSign;
import com.calvivio.shuowan.bean.EveryDaySignBean;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolEveryDaySign;
import com.calvivio.shuowan.widget.LayoutItemOfSign;

/**
 * 每日签到界面
 */
public class SignActivity extends BaseLoadingActivity implements LayoutItemOfSign.OnSignListener
{
    private RecyclerView recyclerView;
    private ProtocolEveryDaySign signProtocol;
    private AdapterSign adapter;
    private EveryDaySignBean signBean;
    
    @Override
    protected void initViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.activity_sign_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // signBean is still null at this point, so the adapter starts without data until the first
        // successful response calls refresh.
        adapter = new AdapterSign(this, signBean);
        recyclerView.setAdapter(adapter);
        // Registration goes through a static setter, so it outlives this instance unless
        // clearContent resets it with null.
        LayoutItemOfSign.setOnSignListener(this);
        //设置弹幕显示
        DanMuManager.getInstance().addDanMuView(this);
    }
    
    @Override
    public void doSign()
    {
        loadData();
    }
    
    @Override
    protected void clearContent()
    {
        super.clearContent();
        LayoutItemOfSign.setOnSignListener(null);
        if (recyclerView != null)
        {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        signProtocol = null;
        adapter = null;
        signBean = null;
    }
    
    @Override
    protected void checkPermissions()
    {
        setTitle("每日签到");
    }
    
    @Override
    public String getContentId()
    {
        return "";
    }
    
    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_sign;
    }
    
    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_sign_fl;
    }
    
    @Override
    protected void loadData()
    {
        super.loadData();
        signProtocol = new ProtocolEveryDaySign(this, new ProtocolBase.IProtocolListener()
        {
            
            @Override
            public void onSuccess(Object extraData)
            {
                // The response can arrive after the screen has started finishing; returning here
                // keeps it from touching the adapter or the loading views.
                if (isFinishing())
                {
                    return;
                }
                // The protocol's own field holds the parsed result, read through the signProtocol
                // field that was set before postRequest.
                signBean = signProtocol.mBean;
                adapter.refresh(signBean);
                hideLoading();
                UserManager.getInst().updateUserGold();
                // Clearing the field after either outcome means a later loadData always builds a
                // fresh protocol object.
                signProtocol = null;
            }
            
            @Override
            public void onFailure(int error, String msg)
            {
                if (isFinishing())
                {
                    return;
                }
                showLoadFail();
                signProtocol = null;
            }
        });
        signProtocol.postRequest();
    }
    
    @Override
    public void onLoadingFail()
    {
        super.onLoadingFail();
        // Retrying shows the loading view again before loadData posts the same request.
        showLoading();
        loadData();
    }
    
    @Override
    public String setPagerName()
    {
        return "每日签到";
    }
    
}
