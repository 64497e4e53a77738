/*
 * Shows a banner ad inside adContainer when the stored "isShowAd" flag is true, and logs banner
 * events to analytics for CommentActivity. initViews starts loadBannerAd, so a subclass must
 * assign adContainer, and optionally the two auxiliary views, beforehand or nothing loads. Each
 * subclass supplies its own position id. Closing the ad hides the container and auxiliary views,
 * and onDestroy releases the last banner created.
 */
package com.dh.hhreader.activity;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

/**
 * 加入横幅广告的基类activity
 */

public abstract class BaseBannerAdActivity<T extends BaseMvpContract.BasePresenter> extends
    BaseMVPActivity<T> implements UnifiedBannerADListener {

  public FrameLayout adContainer;
  public View auxViewFirst, auxViewSecond;
  private UnifiedBannerView bannerView;

  @Override
  public void initViews() {
    loadBannerAd();
  }

  public void loadBannerAd() {
    if (adContainer != null && PrefsUtils.getInstance().getBoolean("isShowAd")) {
      ViewUtils.show(adContainer);
      if (auxViewFirst != null) {
        ViewUtils.show(auxViewFirst);
      }
      if (auxViewSecond != null) {
        ViewUtils.show(auxViewSecond);
      }
      // Clears any previous banner so that calling loadBannerAd again replaces the ad instead of
      // stacking a second one.
      adContainer.removeAllViews();
      String appId = PrefsUtils.getInstance().getString("a11tAppID");
      // 横幅广告条posid
      bannerView = new UnifiedBannerView(this, appId, getBannerPosId(), this);
      adContainer.addView(bannerView, buildBannerLayoutParams());
      bannerView.loadAD();
    }
  }

  /**
   * The width is the screen width minus 20dp, and the height is the screen width divided by 6.4.
   * For example, a 1080px-wide screen at density 3 gives 1080 − 60 = 1020px wide and round(168.75)
   * = 169px high.
   */
  private FrameLayout.LayoutParams buildBannerLayoutParams() {
    Point point = new Point();
    getWindowManager().getDefaultDisplay().getSize(point);
    return new FrameLayout.LayoutParams(point.x - DensityUtils.dp2px(context, 20.0f),
        Math.round(point.x / 6.4f));
  }

  public abstract String getBannerPosId();

  @Override
  public void onNoAD(AdError adError) {
    // Only CommentActivity reports these callbacks to analytics; other subclasses log nothing.
    if (this instanceof CommentActivity) {
      MobclickAgent.onEvent(context, "a11tBannerForCommentFail", "横幅广告-评论列表加载失败");
    }
  }

  @Override
  public void onADReceive() {
    if (this instanceof CommentActivity) {
      MobclickAgent.onEvent(context, "a11tBannerForCommentSuccess", "横幅广告-评论列表加载成功");
    }
  }

  @Override
  public void onADExposure() {
    if (this instanceof CommentActivity) {
      MobclickAgent.onEvent(context, "a11tBannerForCommentExposure", "横幅广告-评论列表曝光");
    }
  }

  @Override
  public void onADClosed() {
    // Hides the whole ad area, auxiliary views included, so closing leaves no blank space.
    ViewUtils.hide(adContainer,auxViewFirst,auxViewSecond);
    if (this instanceof CommentActivity) {
      MobclickAgent.onEvent(context, "a11tBannerForCommentDismiss", "横幅广告-评论列表关闭");
    }
  }

  @Override
  public void onADClicked() {
    if (this instanceof CommentActivity) {
      MobclickAgent.onEvent(context, "a11tBannerForCommentClick", "横幅广告-评论列表点击");
    }
  }

  @Override
  public void onADLeftApplication() {

  }

  @Override
  public void onADOpenOverlay() {

  }

  @Override
  public void onADCloseOverlay() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (bannerView != null) {
      bannerView.destroy();
    }
  }
}
