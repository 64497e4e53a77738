/*
 * Shows a list page whose header holds an auto-scrolling cover banner and five shortcut buttons,
 * and whose adapter can also hold one native express ad view. initView wires pull-to-refresh,
 * attaches the header, and starts both the recommend request through RecommendPresenter and the ad
 * request. The presenter answers through showRecommend or showError, and the ad SDK answers
 * through the listener methods below. The needLoad flag lets only one data request through until a
 * refresh or setNeedLoad re-arms it. Ads are requested again on refresh, on becoming visible and
 * on each resume after the first, and each new ad view replaces and destroys the previous one.
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.BookTagActivity;
import com.dh.hhreader.adapter.BannerPagerAdapter;
import com.dh.hhreader.adapter.JingXuanAdapter;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.JingxuanData;
import com.dh.hhreader.mvp.RecommendContract;
import com.dh.hhreader.mvp.RecommendPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.view.AutoScrollViewPager;
import com.dh.mysharelib.callback.ValueCallback;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class JingXuanFragment extends BaseMVPFragment implements View.OnClickListener, RecommendContract.View, NativeExpressAD.NativeExpressADListener {

    @BindView(R.id.listView)
    ListView mLv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private JingXuanAdapter adapter;
    private AutoScrollViewPager bannerPager;
    private CirclePageIndicator pageIndicator;
    private View bannerLayout;
    /**
     * Starts true so the first loadData call goes through; loadData clears it, and only a refresh
     * or setNeedLoad(true) sets it back.
     */
    private boolean needLoad = true;
    /**
     * Lets onResume skip its first call, since initView has already requested an ad by then.
     */
    private boolean firstResume = true;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }


    protected RecommendPresenter newPresenter() {
        return new RecommendPresenter();
    }

    @Override
    public void onDestroy() {
        // Stops the banner's auto scrolling before the base teardown; the current ad view, if one
        // was loaded, is destroyed last.
        bannerPager.stopAutoScroll();
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jingxuan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-arms the gate first, otherwise loadData would return at once after the first
                // load; false means no loading dialog, and the refresh header is closed again in
                // showRecommend or showError.
                needLoad = true;
                loadData(false);
                loadAd();
            }
        });

        // The header is inflated without a parent and added as a list header view, so it sits
        // above the adapter's rows and scrolls with them.
        View header = getLayoutInflater().inflate(R.layout.layout_jingxuan_header, null);
        bannerPager = header.findViewById(R.id.viewPager);
        pageIndicator = header.findViewById(R.id.circlePageIndicator);

        bannerLayout = header.findViewById(R.id.layout_banner);

        // All five shortcut views share this fragment as click listener; onClick tells them apart
        // by id.
        header.findViewById(R.id.tv_rank).setOnClickListener(this);
        header.findViewById(R.id.tv_dushi).setOnClickListener(this);
        header.findViewById(R.id.tv_xuanhuan).setOnClickListener(this);
        header.findViewById(R.id.tv_wanben).setOnClickListener(this);
        header.findViewById(R.id.tv_jingpin).setOnClickListener(this);

        mLv.addHeaderView(header);
        adapter = new JingXuanAdapter(context);
        mLv.setAdapter(adapter);

        // Ad and data requests start together and may answer in either order, since showRecommend
        // and onADLoaded each hand their own part to the same adapter.
        refreshAd();
        loadData(true);
    }

    private void refreshAd() {
        loadAd();
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    /**
     * Returns without a request when needLoad is false; otherwise it clears the flag before
     * calling the presenter, so a second call before the answer arrives sends no duplicate
     * request. The loading dialog shown here is dismissed in showRecommend or showError.
     */
    public void loadData(boolean showLoading) {
        if (!needLoad) {
            return;
        }
        needLoad = false;
        if (showLoading) {
            LoadingUtils.showLoading(context);
        }
        ((RecommendPresenter) presenter).loadRecommend();
    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens BookTagActivity with a fixed tag string, and the two category
        // shortcuts also pass a number (3 or 1) alongside the same vote tag.
        switch (v.getId()) {
            case R.id.tv_rank:
                BookTagActivity.start(context, "vote");
                break;
            case R.id.tv_dushi:
                BookTagActivity.start(context, "vote", 3);
                break;
            case R.id.tv_xuanhuan:
                BookTagActivity.start(context, "vote", 1);
                break;
            case R.id.tv_wanben:
                BookTagActivity.start(context, "over");
                break;
            case R.id.tv_jingpin:
                BookTagActivity.start(context, "collect");
                break;

            default:
                break;
        }

    }


    /**
     * Closes the loading dialog and the refresh header first, so they end even for a null answer.
     * The whole list goes to the adapter, and each section whose type is recommend also rebuilds
     * the banner from its books' posters.
     */
    @Override
    public void showRecommend(List<JingxuanData> dataList) {
        LoadingUtils.dismissLoading();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        // An answer that did not parse (null) leaves the page as it was.
        if (dataList == null) {
            return;
        }
        if (adapter != null) {
            adapter.setData(dataList);
        }
        for (JingxuanData section : dataList) {
            if (!"recommend".equals(section.getType())) {
                continue;
            }
            final List<BookCommonBean> books = section.getData();
            List<String> coverList = new ArrayList<>();
            for (BookCommonBean book : books) {
                coverList.add(BookUtils.buildImageUrl(book.getPoster()));
            }

            // 根据宽高比重新设置bannerLayout的layoutParams.height
            float w = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 10.0F) * 2.0F;
            // The banner width w is the screen width less 10 dp on each side, passed with the 640
            // by 230 reference size to calculateHeight; for a 1080 px screen where 10 dp is 30 px,
            // w is 1080 minus 60, or 1020.
            float oldW = 640f;
            float oldH = 230f;
            int newHeight = FragmentUtils.calculateHeight(w, (int) oldW, (int) oldH);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
            layoutParams.height = newHeight;
            bannerLayout.setLayoutParams(layoutParams);

            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(context, coverList);
            bannerAdapter.setListener(new ValueCallback<Integer>() {
                @Override
                public void onResult(Integer position) {
                    MobclickAgent.onEvent(context, "bannerClick", "点击轮播图");
                    // The click position indexes the same books list the covers were built from,
                    // so cover order and book order stay matched.
                    BookCommonBean book = books.get(position);
                    BookDetailActivity.start(context, book.getId());
                }
            });
            bannerPager.setAdapter(bannerAdapter);

            // With one cover or none the indicator is hidden and auto scrolling is not started.
            if (coverList.size() > 1) {
                ViewUtils.show(pageIndicator);
                pageIndicator.setViewPager(bannerPager);
                bannerPager.startAutoScroll();
            } else {
                ViewUtils.hide(pageIndicator);
            }
        }
    }

    @Override
    public void showError(int errCode, String message) {
        // Ends the loading dialog and refresh header as showRecommend does, then shows the message
        // as a toast; needLoad stays false, so only a refresh or setNeedLoad(true) allows another
        // request.
        LoadingUtils.dismissLoading();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        ToastUtils.show(context, message);
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible requests a fresh ad; the banner pauses while hidden and resumes when
        // shown, and the null check covers calls before initView has set it.
        if (!hidden) {
            loadAd();
        }
        if (bannerPager != null) {
            if (hidden) {
                bannerPager.pauseAutoScroll();
            } else {
                bannerPager.resumeAutoScroll();
            }
        }
    }

    private NativeExpressADView adView;

    private void loadAd() {
        // Ads are requested only when the saved isShowAd preference is true, with the app and
        // position ids also read from preferences. One ad is requested at full width with
        // automatic height, and the result comes back through this fragment's listener methods.
        boolean isShowAd = PrefsUtils.getInstance().getBoolean("isShowAd");
        if (isShowAd) {
            String appId = PrefsUtils.getInstance().getString("a11tAppID");
            String posId = PrefsUtils.getInstance().getString("a11tNativeForIndex");
            ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, appId, posId, this);
            nativeExpressAD.loadAD(1);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adViews) {
        // The success event is logged before the empty check, so it is recorded even when no view
        // is returned.
        Logger.log("dh", "onADLoaded listL:");
        MobclickAgent.onEvent(context, "a11tNativeForIndexSuccess", "原生广告-首页加载成功");
        if (adViews == null || adViews.size() == 0) {
            return;
        }
        // Only the first returned view is kept; it replaces the earlier one, which is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        adView = adViews.get(0);

        if (adapter != null) {
            // The adapter is handed the new view and redrawn so the list shows it.
            adapter.setAdView(adView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * NativeExpressADView渲染失败回调
     */
    @Override
    public void onRenderFail(NativeExpressADView adErrorView) {
        Logger.log("dh", "onRenderFail ");
    }

    /**
     * NativeExpressADView渲染成功回调
     *
     * @param adSuccessView 渲染最终成功的广告view
     */
    @Override
    public void onRenderSuccess(NativeExpressADView adSuccessView) {
        MobclickAgent.onEvent(context, "a11tNativeForIndexPresent", "原生广告-首页展示");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        MobclickAgent.onEvent(context, "a11tNativeForIndexExposure", "原生广告-首页曝光");

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        MobclickAgent.onEvent(context, "a11tNativeForIndexClick", "原生广告-首页点击");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        MobclickAgent.onEvent(context, "a11tNativeForIndexDismiss", "原生广告-首页关闭");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // Only an analytics event is logged on failure; any earlier ad view stays in the adapter.
        MobclickAgent.onEvent(context, "a11tNativeForIndexFail", "原生广告-首页加载失败");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears firstResume; later resumes reload the ad unless the
        // fragment is hidden, in which case onHiddenChanged requests it once the fragment is
        // shown.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (!isHidden()) {
            loadAd();
        }
    }
}
