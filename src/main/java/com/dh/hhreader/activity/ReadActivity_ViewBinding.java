/*
 * Connects ReadActivity's view fields and click handling to the reader layout, following the
 * ButterKnife binding pattern. The constructor first lets the parent bind the shared views, then
 * looks up each required view by id and stores it into the activity's fields. It routes clicks on
 * the listed buttons to the single ReadActivity.onClick(View), which has to tell them apart by id.
 * The class keeps its own reference to every clickable view so unbind() can detach the listeners
 * later. unbind() may run only once, after construction, and clears the activity's fields and
 * those references before handing off to the parent.
 */
package com.dh.hhreader.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dh.hhreader.view.page.PageView;

import xyz.tongxiao.txxs.R;

/**
 * Extends the base binding, so views shared with BaseActivity are bound by the parent constructor
 * before the reader-specific ones below.
 */
public class ReadActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind(); a null value is how unbind() detects that
   * bindings were already cleared.
   */
  private ReadActivity target;

  /**
   * Each view* field keeps a clicked view itself. Several clickable views, such as the layout_bg_*
   * rows, the catalog and the chapter arrows, have no activity field, yet unbind() still has to
   * remove their listeners.
   */
  private View viewReadDaoxu;

  private View viewChooseFont;

  private View viewDownload;

  private View viewComment;

  private View viewCatalog;

  private View viewBgWhite;

  private View viewBgYellow;

  private View viewBgGreen;

  private View viewBgNight;

  private View viewSkipChapterBtn;

  private View viewLightBtn;

  private View viewFontBtn;

  private View viewPreChapter;

  private View viewNextChapter;

  private View viewFontPlus;

  private View viewFontReduce;

  private View viewRefresh;

  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    // The parent binding runs first; the reader views are then looked up from the same source
    // view.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view has another type. A layout that drops one of these ids therefore fails at bind time
    // instead of leaving a null field.
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    // The view_bg_* swatches are bound as plain Views for the activity to use. The clickable rows
    // are the separate layout_bg_* ids bound further down.
    target.mViewBgWhite = Utils.findRequiredView(source, R.id.view_bg_white, "field 'mViewBgWhite'");
    target.mViewBgYellow = Utils.findRequiredView(source, R.id.view_bg_yellow, "field 'mViewBgYellow'");
    target.mViewBgGreen = Utils.findRequiredView(source, R.id.view_bg_green, "field 'mViewBgGreen'");
    target.mViewBgNight = Utils.findRequiredView(source, R.id.view_bg_night, "field 'mViewBgNight'");
    target.mViewLayoutSwipeHeader = Utils.findRequiredView(source, R.id.layout_swipe_header, "field 'mViewLayoutSwipeHeader'");
    target.mViewLayoutSwipeList = Utils.findRequiredView(source, R.id.layout_swipe_list, "field 'mViewLayoutSwipeList'");
    target.mTvCurrentChapter = Utils.findRequiredViewAsType(source, R.id.tv_current_chapter, "field 'mTvCurrentChapter'", TextView.class);
    target.mSbChapterSkip = Utils.findRequiredViewAsType(source, R.id.read_setting_chapter_skip, "field 'mSbChapterSkip'", SeekBar.class);
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.read_setting_sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mSbFont = Utils.findRequiredViewAsType(source, R.id.read_setting_sb_font, "field 'mSbFont'", SeekBar.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvName'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'mTvAuthor'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_book_status, "field 'mTvStatus'", TextView.class);
    // When a view is both a field and a click target, it is fetched once, cast to the field type
    // with castView, saved for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_read_daoxu, "field 'mIvDaoxu' and method 'onClick'");
    target.mIvDaoxu = Utils.castView(view, R.id.iv_read_daoxu, "field 'mIvDaoxu'", ImageView.class);
    viewReadDaoxu = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, then calls doClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, so a new button also needs its id
        // handled there.
        target.onClick(p0);
      }
    });
    target.mLayoutSkipChapter = Utils.findRequiredView(source, R.id.layout_skip_chapter, "field 'mLayoutSkipChapter'");
    target.mLayoutLight = Utils.findRequiredView(source, R.id.layout_light, "field 'mLayoutLight'");
    target.mLayoutFont = Utils.findRequiredView(source, R.id.layout_font, "field 'mLayoutFont'");
    target.mIvSkipChapter = Utils.findRequiredViewAsType(source, R.id.iv_skip_chapter, "field 'mIvSkipChapter'", ImageView.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    target.mIvFont = Utils.findRequiredViewAsType(source, R.id.iv_font, "field 'mIvFont'", ImageView.class);
    target.mViewLineHeader = Utils.findRequiredView(source, R.id.view_line_header, "field 'mViewLineHeader'");
    // The font chooser is bound the same way as mIvDaoxu: the field and the click target share one
    // lookup.
    view = Utils.findRequiredView(source, R.id.tv_choose_font, "field 'mTvFont' and method 'onClick'");
    target.mTvFont = Utils.castView(view, R.id.tv_choose_font, "field 'mTvFont'", TextView.class);
    viewChooseFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The auto-brightness CheckBox is only stored in the activity; no listener is attached to it
    // here.
    target.mCbBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.read_setting_cb_brightness_auto, "field 'mCbBrightnessAuto'", CheckBox.class);
    // The ListView field is filled from the id read_iv_category; the type check in this call would
    // catch a view of another class.
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
    // Click-only views are kept just in this binding's field and are never written into the
    // activity, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment, "method 'onClick'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_catalog, "method 'onClick'");
    viewCatalog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bg_white, "method 'onClick'");
    viewBgWhite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bg_yellow, "method 'onClick'");
    viewBgYellow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bg_green, "method 'onClick'");
    viewBgGreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bg_night, "method 'onClick'");
    viewBgNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_skip_chapter_btn, "method 'onClick'");
    viewSkipChapterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_light_btn, "method 'onClick'");
    viewLightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_font_btn, "method 'onClick'");
    viewFontBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre_chapter, "method 'onClick'");
    viewPreChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_chapter, "method 'onClick'");
    viewNextChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_plus, "method 'onClick'");
    viewFontPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_reduce, "method 'onClick'");
    viewFontReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears in a fixed order: detach from the activity, null its view fields, remove the listeners,
   * then let the parent unbind.
   */
  @Override
  public void unbind() {
    ReadActivity target = this.target;
    // A second call throws instead of doing nothing, so the already-nulled view references below
    // are never touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the clearing below while this.target is
    // already null.
    this.target = null;

    // Dropping the activity's view references lets the layout be released even if the activity
    // object outlives its views.
    target.mDlSlide = null;
    target.mAblTopMenu = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mLlBottomMenu = null;
    target.mViewBgWhite = null;
    target.mViewBgYellow = null;
    target.mViewBgGreen = null;
    target.mViewBgNight = null;
    target.mViewLayoutSwipeHeader = null;
    target.mViewLayoutSwipeList = null;
    target.mTvCurrentChapter = null;
    target.mSbChapterSkip = null;
    target.mSbBrightness = null;
    target.mSbFont = null;
    target.mIvCover = null;
    target.mTvName = null;
    target.mTvAuthor = null;
    target.mTvStatus = null;
    target.mIvDaoxu = null;
    target.mLayoutSkipChapter = null;
    target.mLayoutLight = null;
    target.mLayoutFont = null;
    target.mIvSkipChapter = null;
    target.mIvLight = null;
    target.mIvFont = null;
    target.mViewLineHeader = null;
    target.mTvFont = null;
    target.mCbBrightnessAuto = null;
    target.mLvCategory = null;

    // Nulling each listener breaks the link from the view to the anonymous listener, which
    // captures the target activity.
    viewReadDaoxu.setOnClickListener(null);
    viewReadDaoxu = null;
    viewChooseFont.setOnClickListener(null);
    viewChooseFont = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewCatalog.setOnClickListener(null);
    viewCatalog = null;
    viewBgWhite.setOnClickListener(null);
    viewBgWhite = null;
    viewBgYellow.setOnClickListener(null);
    viewBgYellow = null;
    viewBgGreen.setOnClickListener(null);
    viewBgGreen = null;
    viewBgNight.setOnClickListener(null);
    viewBgNight = null;
    viewSkipChapterBtn.setOnClickListener(null);
    viewSkipChapterBtn = null;
    viewLightBtn.setOnClickListener(null);
    viewLightBtn = null;
    viewFontBtn.setOnClickListener(null);
    viewFontBtn = null;
    viewPreChapter.setOnClickListener(null);
    viewPreChapter = null;
    viewNextChapter.setOnClickListener(null);
    viewNextChapter = null;
    viewFontPlus.setOnClickListener(null);
    viewFontPlus = null;
    viewFontReduce.setOnClickListener(null);
    viewFontReduce = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;

    // Parent cleanup runs last, mirroring the constructor, where it ran first.
    super.unbind();
  }
}
