/*
 * Shows one shudan in a RecyclerView, with a native ad, and loads it by id through
 * ShudanPresenterImpl. Callers open it with startWithBean or startWithId under request code 27.
 * The "from" extra picks owner mode (1: edit button and delete menu) or viewer mode (collect or
 * cancel, and report). Each presenter request shows loading first, and the matching show…/…Error
 * callback dismisses it. Editing opens CreateShudanActivity under request code 25, and an OK
 * result reloads by the returned id.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.adapter.ShudanDetailAdapter;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.dialog.BookShelfMoreDialog;
import com.dh.hhreader.mvp.ShudanActionContract;
import com.dh.hhreader.mvp.ShudanPresenterImpl;
import com.dh.mysharelib.callback.ValueCallback;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class ShudanDetailActivity extends BaseNativeAdActivity implements ShudanActionContract.View {
    
    @BindView(R.id.recyclerView) RecyclerView mRv;
    @BindView(R.id.tv_edit) TextView mTvEdit;
    
    /**
     * A value of 1 means owner mode in initViews and getMenuOptions.
     */
    private int from;
    /**
     * Stays null until showShudanDetail when the screen is opened by id or with a null bean.
     */
    private ShudanBean.ListBean shudan;
    private ShudanDetailAdapter adapter;
    /**
     * Ends up 0 when the intent has neither a bean nor an "id" extra.
     */
    private long shudanId;
    
    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }
    
    /**
     * context must be an Activity, or the cast throws ClassCastException. For example,
     * startWithBean(ctx, null, 0) puts no bean and no id, so initData sets shudanId to 0 and
     * initViews calls loadShudan(0).
     */
    public static void startWithBean(Context context, ShudanBean.ListBean shudan, int from) {
        Intent intent = new Intent(context, ShudanDetailActivity.class);
        if(shudan != null) {
            intent.putExtra("shudan", shudan);
        }
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, 27);
    }
    
    /**
     * shudan stays null until the load answers, so the viewer menu offers only report until then.
     */
    public static void startWithId(Context context, long shudanId, int from) {
        Intent intent = new Intent(context, ShudanDetailActivity.class);
        intent.putExtra("id", shudanId);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, 27);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_shudan_detail;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        shudan = (ShudanBean.ListBean) getIntent().getSerializableExtra("shudan");
        from = getIntent().getIntExtra("from", 0);
        // When a bean was passed, its id replaces any "id" extra.
        shudanId = getIntent().getLongExtra("id", 0l);
        if (shudan != null) {
            shudanId = shudan.getId();
        }
    }
    
    @Override
    public void initViews() {
        super.initViews();
        mTvTitle.setText("书单详情");
        if (from == 1) {
            ViewUtils.show(mTvEdit);
        } else {
            ViewUtils.hide(mTvEdit);
        }
        // The header image is made full header height and given 10dp side padding.
        if (mIvRight != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvRight.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIvRight.setLayoutParams(layoutParams);
            mIvRight.setImageResource(R.mipmap.bookshelf_more);
            int padding = DensityUtils.dp2px(context, 10.0f);
            mIvRight.setPadding(padding, 0, padding, 0);
        }
        mRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShudanDetailAdapter(this);
        // The adapter shows the passed bean, possibly null, until showShudanDetail replaces it.
        adapter.setShudan(shudan);
        mRv.setAdapter(adapter);
        LoadingUtils.showLoading(context);
        ((ShudanPresenterImpl) presenter).loadShudan(shudanId);
    }
    
    @Override
    public String getNativeAdPosId() {
        // The ad position id is read from prefs under this key.
        return PrefsUtils.getInstance().getString("a11tNativeForBooklistDetail");
    }
    
    @Override
    public void showNativeAds(List ads) {
        // Only the first ad is used, so ads must hold at least one element. If the adapter does
        // not exist yet, nativeAdView is only stored.
        nativeAdView = (NativeExpressADView) ads.get(0);
        if (adapter != null) {
            adapter.setAdView(nativeAdView);
            adapter.notifyDataSetChanged();
        }
    }
    
    protected ShudanPresenterImpl newPresenter() {
        return new ShudanPresenterImpl();
    }
    
    @Override
    public void showShudanDetail(ShudanBean.ListBean shudan) {
        LoadingUtils.dismissLoading();
        // Replacing the field means the edit intent and the menu use the freshly loaded bean.
        this.shudan = shudan;
        if (adapter != null) {
            adapter.setShudan(this.shudan);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void showError(String code, String msg) {
    
    }
    
    @Override
    public void showShudanDetailError(int errorCode, String msg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, msg);
    }
    
    @OnClick({R.id.tv_edit, R.id.iv_header_right})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_edit:
            Intent intent = new Intent(context, CreateShudanActivity.class);
            intent.putExtra("shudan", shudan);
            intent.putExtra("from", 1);
            startActivityForResult(intent, 25);
            break;
        case R.id.iv_header_right:
            final BookShelfMoreDialog dialog = new BookShelfMoreDialog(context);
            dialog.setItems(getMenuOptions());
            dialog.setListener(new ValueCallback<String>() {
                @Override
                public void onResult(String value) {
                    // Collect and cancel-collect both call likeShudan with the bean's fields. If
                    // shudan is still null the dialog closes and nothing is sent.
                    if (getString(R.string.s_collect).equals(value) || getString(R.string.s_cancel_collect).equals(value)) {
                        dialog.dismiss();
                        if (shudan != null) {
                            LoadingUtils.showLoading(context);
                            ((ShudanPresenterImpl) presenter).likeShudan(String.valueOf(shudan.getId()), shudan.getTitle(), shudan.getDesc(), shudan.getCover(), shudan.getUserName(), String.valueOf(shudan.getBookCount()));
                        }
                    } else if (getString(R.string.s_report).equals(value)) {
                        dialog.dismiss();
                        final BookShelfMoreDialog reportDialog = new BookShelfMoreDialog(context);
                        reportDialog.setItems(Arrays.asList(getResources().getStringArray(R.array.report_array)));
                        reportDialog.setListener(new ValueCallback<String>() {
                            @Override
                            public void onResult(String val) {
                                reportDialog.dismiss();
                                // Reporting only logs an analytics event whose map has shudanId as
                                // the key and the chosen reason as the value, then shows a toast;
                                // no presenter call is made.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(String.valueOf(shudanId), val);
                                MobclickAgent.onEvent(context, "booklistFeedback", map);
                                ToastUtils.show(context, "举报成功，后台会尽快处理");
                            }
                        });
                        reportDialog.show();
                    } else if (getString(R.string.s_delete).equals(value)) {
                        dialog.dismiss();
                        // Delete uses shudanId, not shudan, so it works even before the bean has
                        // loaded.
                        LoadingUtils.showLoading(context);
                        ((ShudanPresenterImpl) presenter).removeShudan(String.valueOf(shudanId));
                    }
                }
            });
            dialog.show();
            break;
        }
    }
    
    @Override
    public void showCollected(boolean isCollected) {
        LoadingUtils.dismissLoading();
        // The menu offers collect or cancel-collect by this flag.
        shudan.setLike(isCollected);
        if (isCollected) {
            ToastUtils.show(context, "收藏成功");
        } else {
            ToastUtils.show(context, "取消收藏成功");
        }
    }
    
    @Override
    public void showCollectError(int errorCode, String msg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, msg);
    }
    
    @Override
    public void showShudanDeleted(String listId) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "删除成功");
        Intent intent = new Intent();
        // The "id" extra carries listId as a String, not a long.
        intent.putExtra("id", listId);
        // The caller that used request code 27 gets RESULT_OK with the deleted id.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void showDeleteError(int errorCode, String msg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, msg);
    }
    
    /**
     * For example: from 0 with a liked bean gives [cancel collect, report]; from 0 with a null
     * bean gives [report]; from 1 gives [delete].
     */
    private List<String> getMenuOptions() {
        List<String> list = new ArrayList<>();
        if (from != 1) {
            if (shudan != null) {
                if (shudan.isLike()) {
                    list.add(getString(R.string.s_cancel_collect));
                } else {
                    list.add(getString(R.string.s_collect));
                }
            }
            list.add(getString(R.string.s_report));
        } else {
            list.add(getString(R.string.s_delete));
        }
        return list;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edited id is read as a long, with 0 if it is absent. shudan is replaced when
        // showShudanDetail answers, but the shudanId field is left unchanged.
        if (requestCode == 25 && resultCode == RESULT_OK && data != null) {
            long id = data.getLongExtra("id", 0l);
            LoadingUtils.showLoading(context);
            ((ShudanPresenterImpl) presenter).loadShudan(id);
        }
    }
}
