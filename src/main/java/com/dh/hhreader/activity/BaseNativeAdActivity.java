/*
 * Requests a single native express ad when the stored "isShowAd" flag is true, and passes a
 * non-empty result to the subclass's showNativeAds. For ShudanDetailActivity and
 * BookDetailActivity, each ad callback also logs a matching analytics event; other subclasses log
 * nothing. initViews starts the load, and each subclass supplies its position id. onDestroy
 * releases an ad view only if the subclass stored it in nativeAdView.
 */
package com.dh.hhreader.activity;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonutilslib.PrefsUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 加入 原生广告的 基类activity
 */

public abstract class BaseNativeAdActivity<T extends BaseMvpContract.BasePresenter> extends
    BaseMVPActivity<T> implements NativeExpressAD.NativeExpressADListener {

  /**
   * Set by the subclass, usually inside showNativeAds, so that onDestroy can destroy it; it stays
   * null if never assigned.
   */
  public NativeExpressADView nativeAdView;

  @Override
  public void initViews() {
    loadNativeAd();
  }

  public void loadNativeAd() {
    if (PrefsUtils.getInstance().getBoolean("isShowAd")) {
      String appId = PrefsUtils.getInstance().getString("a11tAppID");
      // Full width with automatic height, so the ad fills the screen horizontally and sizes its
      // own height.
      ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
      // 原生广告posid
      NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, appId,
          getNativeAdPosId(), this);
      // Asks for exactly one ad. The loader object is not kept, and results arrive through the
      // listener callbacks on this activity.
      nativeExpressAD.loadAD(1);
    }
  }

  public abstract String getNativeAdPosId();

  public abstract void showNativeAds(List<NativeExpressADView> adList);

  @Override
  public void onADLoaded(List<NativeExpressADView> adList) {
    // ShudanDetailActivity is checked first, so an activity matching both types logs only the
    // booklist event.
    if (this instanceof ShudanDetailActivity) {
      MobclickAgent
          .onEvent(this, "a11tNativeForBooklistDetailSuccess", "原生广告-书单详情加载成功");
    } else if (this instanceof BookDetailActivity) {
      MobclickAgent
          .onEvent(this, "a11tNativeForBookDetailSuccess", "原生广告-书籍详情加载成功");
    }
    // The success event above is logged even for a null or empty list. Such a list never reaches
    // showNativeAds.
    if (adList == null || adList.size() == 0) {
      return;
    }
    showNativeAds(adList);
  }

  @Override
  public void onRenderFail(NativeExpressADView adView) {

  }

  @Override
  public void onRenderSuccess(NativeExpressADView adView) {
    // Logs the "present" event once the ad view has finished rendering, separately from the
    // exposure event below.
    if (this instanceof ShudanDetailActivity) {
      MobclickAgent
          .onEvent(this, "a11tNativeForBooklistDetailPresent", "原生广告-书单详情展示");
    } else if (this instanceof BookDetailActivity) {
      MobclickAgent
          .onEvent(this, "a11tNativeForBookDetailPresent", "原生广告-书籍详情展示");
    }
  }

  @Override
  public void onADExposure(NativeExpressADView adView) {
    if (this instanceof ShudanDetailActivity) {
      MobclickAgent
          .onEvent(this, "a11tNativeForBooklistDetailExposure", "原生广告-书单详情曝光");
    } else if (this instanceof BookDetailActivity) {
      MobclickAgent
          .onEvent(this, "a11tNativeForBookDetailExposure", "原生广告-书籍详情曝光");
    }
  }

  @Override
  public void onADClicked(NativeExpressADView adView) {
    if (this instanceof ShudanDetailActivity) {
      MobclickAgent.onEvent(this, "a11tNativeForBooklistDetailClick", "原生广告-书单详情点击");
    } else if (this instanceof BookDetailActivity) {
      MobclickAgent.onEvent(this, "a11tNativeForBookDetailClick", "原生广告-书籍详情点击");
    }
  }

  @Override
  public void onADClosed(NativeExpressADView adView) {
    if (this instanceof ShudanDetailActivity) {
      MobclickAgent.onEvent(this, "a11tNativeForBooklistDetailDismiss", "原生广告-书单详情关闭");
    } else if (this instanceof BookDetailActivity) {
      MobclickAgent.onEvent(this, "a11tNativeForBookDetailDismiss", "原生广告-书籍详情关闭");
    }
  }

  @Override
  public void onADLeftApplication(NativeExpressADView adView) {

  }

  @Override
  public void onADOpenOverlay(NativeExpressADView adView) {

  }

  @Override
  public void onADCloseOverlay(NativeExpressADView adView) {

  }

  @Override
  public void onNoAD(AdError adError) {
    // A failed load only logs an event; nothing is shown and no retry is made.
    if (this instanceof ShudanDetailActivity) {
      MobclickAgent.onEvent(this, "a11tNativeForBooklistDetailFail", "原生广告-书单详情加载失败");
    } else if (this instanceof BookDetailActivity) {
      MobclickAgent.onEvent(this, "a11tNativeForBookDetailFail", "原生广告-书籍详情加载失败");
    }
  }

  @Override
  protected void onDestroy() {
    // nativeAdView is destroyed after the parent teardown, which also detaches the presenter.
    super.onDestroy();
    if (nativeAdView != null) {
      nativeAdView.destroy();
    }
  }
}
