/*
 * Shows one book page by page and handles everything around the page view: menus, catalog drawer,
 * themes, fonts, brightness, chapter jumps and leaving the screen. initData reads the intent
 * extras and ReadSettings into fields. initViews then builds the PageLoader from those fields,
 * wires every listener and starts loading chapters. Chapters come from cache for a shelved book,
 * from the chapters carried in the intent when a position is given, or otherwise from
 * ChapterPresenter. Presenter results return through the ChapterContract.View callbacks, which
 * hand chapter lists to the loader and refresh or retry pages. Lifecycle methods pair the
 * brightness observer (onStart/onStop), the wake lock (onResume/onPause), and the battery receiver
 * and handler (set up in initViews, released in onDestroy).
 */
package com.dh.hhreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.NetworkUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.adapter.ReadCatalogAdapter;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.event.AddBookShelfEvent;
import com.dh.hhreader.data.FontFiles;
import com.dh.hhreader.data.ReadSettings;
import com.dh.hhreader.dialog.FontChooseDialog;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.mvp.ChapterContract;
import com.dh.hhreader.mvp.ChapterPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.DialogUtils;
import com.dh.hhreader.utils.ScreenBrightnessUtils;
import com.dh.hhreader.utils.StringUtils;
import com.dh.hhreader.utils.SystemBarUtils;
import com.dh.hhreader.view.page.Chapter;
import com.dh.hhreader.view.page.PageLoader;
import com.dh.hhreader.view.page.PageMode;
import com.dh.hhreader.view.page.PageStyle;
import com.dh.hhreader.view.page.PageView;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

/**
 * Reading screen for one book. It drives PageView through PageLoader, with top and bottom menus, a
 * catalog drawer, and brightness, font and theme settings. It receives chapter lists and download
 * results from ChapterPresenter through ChapterContract.View.
 */
public class ReadActivity extends BaseMVPActivity implements ChapterContract.View {

    /**
     * Message codes for the handler: READ_CATALOG_SELECTED scrolls the catalog to the loader's
     * catalog position and READ_REFRESH_PAGE redraws the current page. Page-loader and presenter
     * callbacks post them, so the work runs later on the main looper.
     */
    private static final int READ_CATALOG_SELECTED = 1;
    private static final int READ_REFRESH_PAGE = 2;
    /**
     * Request code checked in onActivityResult. It shares the value 1 with READ_CATALOG_SELECTED
     * without conflict, because one is a request code and the other a handler message code.
     */
    private static final int REQUEST_MORE_SETTING = 1;

    /**
     * Hidden whenever the loader asks for pages and whenever the menus are closed.
     */
    @BindView(R.id.read_tv_page_tip)
    TextView mTvPageTip;
    @BindView(R.id.read_iv_category)
    ListView mLvCategory;
    /**
     * Holds the catalog list. It is locked closed in initViews, so only the catalog button can
     * open it.
     */
    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.read_pv_page)
    PageView mPvPage;
    @BindView(R.id.read_setting_sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.read_setting_cb_brightness_auto)
    CheckBox mCbBrightnessAuto;
    /**
     * Font slider on a 0–100 scale with six stops at 0, 20, 40, 60, 80 and 100, one stop per font
     * size.
     */
    @BindView(R.id.read_setting_sb_font)
    SeekBar mSbFont;

    /**
     * The three settings panels of the bottom menu. The font, skip and light buttons in onClick
     * each show one panel and hide the other two.
     */
    @BindView(R.id.layout_font)
    View mLayoutFont;
    @BindView(R.id.layout_skip_chapter)
    View mLayoutSkipChapter;
    @BindView(R.id.layout_light)
    View mLayoutLight;

    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_book_name)
    TextView mTvName;
    @BindView(R.id.tv_book_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_book_status)
    TextView mTvStatus;
    @BindView(R.id.view_line_header)
    View mViewLineHeader;
    @BindView(R.id.layout_swipe_header)
    View mViewLayoutSwipeHeader;
    @BindView(R.id.layout_swipe_list)
    View mViewLayoutSwipeList;
    @BindView(R.id.iv_read_daoxu)
    ImageView mIvDaoxu;

    /**
     * Theme swatches. Each apply...Theme method gives the active style's swatch its selected
     * background and the other swatches their plain one.
     */
    @BindView(R.id.view_bg_white)
    View mViewBgWhite;
    @BindView(R.id.view_bg_yellow)
    View mViewBgYellow;
    @BindView(R.id.view_bg_green)
    View mViewBgGreen;
    @BindView(R.id.view_bg_night)
    View mViewBgNight;
    /**
     * Chapter slider whose progress is a zero-based chapter index. Its max is set to the chapter
     * count minus one whenever chapters arrive.
     */
    @BindView(R.id.read_setting_chapter_skip)
    SeekBar mSbChapterSkip;
    @BindView(R.id.tv_choose_font)
    TextView mTvFont;
    @BindView(R.id.tv_current_chapter)
    TextView mTvCurrentChapter;
    @BindView(R.id.iv_skip_chapter)
    ImageView mIvSkipChapter;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.iv_font)
    ImageView mIvFont;

    /**
     * Starts empty in initCatalog and is filled by onPagesLoaded.
     */
    private ReadCatalogAdapter catalogAdapter;
    /**
     * Created in initViews from the page view, then released and set to null in onDestroy. All
     * paging, font, style and progress calls go through it.
     */
    private PageLoader pageLoader;
    /**
     * Dim-screen wake lock built in initViews. It is acquired in onResume and released in onPause,
     * so the screen stays on only while this screen is in front.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Shared settings singleton. Several methods also call ReadSettings.getInstance() directly,
     * which reaches the same instance.
     */
    private ReadSettings settings;
    private boolean isNightFlag;
    /**
     * System settings watched by the brightness observer: the brightness mode, the manual
     * brightness value and the auto-brightness adjustment key.
     */
    private final Uri brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri brightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj");

    private String bookId;
    private CollBookBean collBook;
    /**
     * True once the book is on the shelf. It chooses cached or remote chapter loading, decides
     * whether chapters and progress are saved, and decides whether leaving asks to add the book.
     * finishWithResult returns it to the caller.
     */
    private boolean isCollected = false;
    private boolean isFullscreenMode = false;
    /**
     * Keeps the brightness observer from being registered twice, or unregistered when it is not
     * registered.
     */
    private boolean isObserverRegistered = false;
    /**
     * Toggled by the catalog order button to decide whether the catalog scrolls to its end or its
     * start.
     */
    private boolean isDescending = false;
    private int initialPosition = -1;
    /**
     * Current font size in pixels. It is compared against dp2px of 13, 15, 18, 22, 26 and 28 dp,
     * so the slider and the +/- buttons step along that ladder.
     */
    private int fontSize;
    /**
     * In initViews it must be system, fontSYST or fontSYHT to match a branch. An empty saved value
     * becomes system.
     */
    private String fontName;
    private PageStyle pageStyle;
    private boolean brightnessAuto;

    /**
     * Menu slide animations, loaded on first use by initAnimations.
     */
    private Animation slideTopIn;
    private Animation slideTopOut;
    private Animation slideBottomIn;
    private Animation slideBottomOut;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    /**
     * Clears the bean's chapter list before sending it, so the intent carries the book without
     * chapters and this screen fetches them itself. The clear empties the caller's own list too,
     * since it acts on the same object.
     */
    public static void start(Context context, CollBookBean collBookBean, boolean isCollected) {
        if (collBookBean.getBookChapters() != null) collBookBean.getBookChapters().clear();
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("extra_is_collected", isCollected)
                .putExtra("extra_coll_book", collBookBean));
    }

    /**
     * Works like start, but keeps the bean's chapter list (a book not on the shelf is shown from
     * it), and also passes a chapter index under "position". initData reads it into
     * initialPosition, where -1 means no index was given.
     */
    public static void startAtPosition(Context context, CollBookBean collBookBean, boolean isCollected, int position) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("extra_is_collected", isCollected)
                .putExtra("extra_coll_book", collBookBean)
                .putExtra("position", position));
    }

    /**
     * createPresenter delegates here. The rest of the class casts presenter to ChapterPresenter,
     * so whatever this returns must be one.
     */
    protected ChapterPresenter newPresenter() {
        return new ChapterPresenter();
    }

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Finishes at once when the intent has no book, because every later step reads collBook.
        collBook = (CollBookBean) getIntent().getSerializableExtra("extra_coll_book");
        if (collBook == null) {
            finish();
            return;
        }
        isCollected = getIntent().getBooleanExtra("extra_is_collected", false);
        settings = ReadSettings.getInstance(); // 获得设置
        isNightFlag = settings.isNightMode();
        isFullscreenMode = settings.isFullscreen();
        initialPosition = getIntent().getIntExtra("position", -1);
        brightnessAuto = settings.isBrightnessChecked();

        fontSize = settings.getFontSize();
        fontName = settings.getFontType();
        if (TextUtils.isEmpty(fontName)) {
            fontName = "system";
        }
        pageStyle = settings.getPageStyle();

        // Maps the saved pixel size back to its slider stop. Example: a saved size equal to
        // dp2px(22) sets progress 60. A size off the ladder falls to the else branch, which resets
        // both the slider and fontSize to the 18 dp default at progress 40.
        if (fontSize == DensityUtils.dp2px(context, 13.0F)) {
            mSbFont.setProgress(0);
        } else if (fontSize == DensityUtils.dp2px(context, 15.0F)) {
            mSbFont.setProgress(20);
        } else if (fontSize == DensityUtils.dp2px(context, 18.0F)) {
            mSbFont.setProgress(40);
        } else if (fontSize == DensityUtils.dp2px(context, 22.0F)) {
            mSbFont.setProgress(60);
        } else if (fontSize == DensityUtils.dp2px(context, 26.0F)) {
            mSbFont.setProgress(80);
        } else if (fontSize == DensityUtils.dp2px(context, 28.0F)) {
            mSbFont.setProgress(100);
        } else {
            mSbFont.setProgress(40);
            fontSize = DensityUtils.dp2px(context, 18.0F);
        }

        setStatusBarVisible(false);

        // With auto brightness saved, the window takes the current system brightness and the
        // checked flag is cleared in settings. Otherwise the box shows the saved checked flag. The
        // brightness listeners are only attached later in initViews, so these setChecked calls
        // apply no brightness through them.
        if (settings.isBrightnessAuto()) {
            mCbBrightnessAuto.setChecked(true);
            // 获取屏幕的亮度
            ScreenBrightnessUtils.setBrightness(ReadActivity.this, ScreenBrightnessUtils.getScreenBrightness(ReadActivity.this));
            ReadSettings.getInstance().setBrightnessAuto(true);
            ReadSettings.getInstance().setBrightnessChecked(false);
        } else {
            mCbBrightnessAuto.setChecked(brightnessAuto);
        }

        bookId = collBook.get_id();
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The toolbar's back arrow runs the same menu, drawer and add-to-shelf steps as
        // onNavigationClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
    }

    /**
     * Hides the menus (unless fullscreen is set) or closes the drawer, then goes on to leave the
     * screen. An unshelved book with loaded chapters first gets the add-to-shelf prompt; any other
     * book finishes directly.
     */
    public void onNavigationClick() {
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            if (!ReadSettings.getInstance().isFullscreen())
                toggleMenu(true);
        } else if (mDlSlide.isDrawerOpen(GravityCompat.START)) {
            mDlSlide.closeDrawer(GravityCompat.START);
        }

        if (!isCollected && collBook.getBookChapters() != null && !collBook.getBookChapters().isEmpty()) {
            showAddShelfDialog();
        } else {
            finishWithResult();
        }
    }

    /**
     * 显示添加书籍对话框
     */
    private void showAddShelfDialog() {
        // Cancel leaves without saving. Confirm marks the book collected, stamps its read time,
        // saves it through CollBookManager and posts AddBookShelfEvent with its id before leaving,
        // so finishWithResult reports isCollected as true.
        DialogUtils.showDoubleCallbackDialog(this, "加入书架", "喜欢本书就加入书架吧", "取消", "确定", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        finishWithResult();
                    }
                },
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        isCollected = true;
                        collBook.setReadTime(StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                        CollBookManager.getInstance().saveBook(collBook);
                        AddBookShelfEvent event = new AddBookShelfEvent();
                        event.setBookId(collBook.get_id());
                        EventBus.getDefault().post(event);

                        finishWithResult();
                    }
                });
    }

    /**
     * Runs on the fields initData set (collBook, fontName, fontSize, pageStyle), so initData must
     * come first. It fills the header, creates the loader, applies font and theme, registers the
     * receiver and every listener, and ends by starting the chapter load.
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void initViews() {
        mTvCurrentChapter.setText(collBook.getCurrentChapterName());
        mTvName.setText(collBook.getTitle());
        mTvAuthor.setText(collBook.getAuthor());
        mTvStatus.setText(collBook.getBookStatus());

        // 加载封面
        ImageLoader.loadRoundImage(context, BookUtils.buildImageUrl(collBook.getCover()), mIvCover, DensityUtils.dp2px(context, 3.0F), R.mipmap.default_mask);

        // API 11 到 17 使用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The loader is built around the collBook this screen holds. The font, style and listener
        // setup below all call it, so it has to exist first.
        pageLoader = mPvPage.createPageLoader(collBook);

        // Locked closed so swipes never open the catalog; the catalog button opens it through
        // openDrawer.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        // Picks the typeface by saved name. Each bundled font falls back to the default typeface
        // when its file is missing, but the label still names the chosen font. An unknown name
        // matches no branch and leaves both the typeface and the label unchanged.
        if ("system".equals(fontName)) {
            pageLoader.setTypeface(Typeface.DEFAULT);
            mTvFont.setText("系统字体>");
        } else if ("fontSYST".equals(fontName)) {
            if (FontFiles.hasFontFile("txxsfontSYST")) {
                Typeface typeface = Typeface.createFromFile(FontFiles.getFontPath("txxsfontSYST"));
                pageLoader.setTypeface(typeface);
            } else {
                pageLoader.setTypeface(Typeface.DEFAULT);
            }
            mTvFont.setText("思源宋体>");
        } else if ("fontSYHT".equals(fontName)) {
            if (FontFiles.hasFontFile("txxsfontSYHT")) {
                Typeface typeface = Typeface.createFromFile(FontFiles.getFontPath("txxsfontSYHT"));
                pageLoader.setTypeface(typeface);
            } else {
                pageLoader.setTypeface(Typeface.DEFAULT);
            }
            mTvFont.setText("思源黑体>");
        }
        pageLoader.setFontSize(fontSize);
        pageLoader.setPageStyle(pageStyle);
        // Colors the menus to match the saved page style; initCatalog gives the catalog adapter
        // the same style.
        if (pageStyle == PageStyle.WHITE) {
            applyWhiteTheme();
        } else if (pageStyle == PageStyle.YELLOW) {
            applyYellowTheme();
        } else if (pageStyle == PageStyle.GREEN) {
            applyGreenTheme();
        } else if (pageStyle == PageStyle.NIGHT) {
            applyNightTheme();
        }

        initCatalog();

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Battery level and minute ticks feed the loader through batteryReceiver, which is
        // unregistered in onDestroy. The battery action is a sticky broadcast, so the current
        // level is delivered soon after registering.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        this.registerReceiver(batteryReceiver, intentFilter);

        // Only created here; onResume acquires it and onPause releases it.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright"
        );

        applyTopPadding();
        applyBottomMargin();

        pageLoader.setPageMode(PageMode.SLIDE);
        pageLoader.setPageChangeListener(new PageLoader.PageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                // Keeps the catalog highlight and the chapter label on the loader's chapter. The
                // size check skips the label when pos is past the end of the list, for example pos
                // 12 with 10 chapters.
                catalogAdapter.setSelectedIndex(pos);
                if (collBook.getBookChapters() != null && collBook.getBookChapters().size() - 1 >= pos) {
                    mTvCurrentChapter.setText(collBook.getBookChapters().get(pos).getName());
                }
            }

            @Override
            public void onPagesRequired(List<Chapter> requiredPages) {
                ((ChapterPresenter) presenter).downloadPages(bookId, requiredPages);
                // The catalog scroll is posted rather than done here, so it runs after this
                // callback and the download request have returned.
                handler.sendEmptyMessage(READ_CATALOG_SELECTED);

                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onPagesLoaded(List<Chapter> loadedPages) {
                for (Chapter chapter : loadedPages) {
                    // Titles go through StringUtils.convertChinese before the catalog shows them.
                    // The list passed in is changed in place and then handed to the adapter.
                    chapter.setTitle(StringUtils.convertChinese(chapter.getTitle(), mPvPage.getContext()));
                }
                catalogAdapter.setChapters(loadedPages);
            }

            @Override
            public void onPageScrolled(int percent) {
            }

            @Override
            public void onPageChanged(int position) {
            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // When the menus are open, the touch closes them and this returns false. With no
                // menu open it returns true. The system bars are hidden on every touch either way.
                return !dismissMenuIfShown();
            }

            @Override
            public void onCenterClick() {
                // A tap in the middle of the page opens or closes both menus together.
                toggleMenu(true);
            }

            @Override
            public void onPrevPage() {
            }

            @Override
            public void onNextPage() {
            }

            @Override
            public void onCancel() {
            }
        });

        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as the chapter index, and the skip slider
                // moves to the same index.
                mDlSlide.closeDrawer(GravityCompat.START);
                pageLoader.jumpToChapter(position);
                mSbChapterSkip.setProgress(position);
            }
        });

        mSbChapterSkip.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Dragging only previews the chapter name under the thumb; the jump happens in
                // onStopTrackingTouch. The size check avoids reading past the end of the list.
                if (collBook.getBookChapters() != null && collBook.getBookChapters().size() - 1 >= progress) {
                    mTvCurrentChapter.setText(collBook.getBookChapters().get(progress).getName());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the catalog highlight and the loader both move to the chosen index.
                catalogAdapter.setSelectedIndex(seekBar.getProgress());

                if (pageLoader != null) {
                    pageLoader.jumpToChapter(seekBar.getProgress());
                }
            }
        });

        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any slider change, including one made from code, turns auto off. Unchecking
                // fires the checkbox listener, which applies the slider value and saves auto as
                // false. The value is then applied to the window and saved as the brightness.
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false);
                }
                ScreenBrightnessUtils.setBrightness(ReadActivity.this, progress);
                ReadSettings.getInstance().setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mCbBrightnessAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked follows the current system brightness; unchecked goes back to the slider
                // value. Either way the choice is saved as the auto flag.
                if (isChecked) {
                    // 获取屏幕的亮度
                    ScreenBrightnessUtils.setBrightness(ReadActivity.this, ScreenBrightnessUtils.getScreenBrightness(ReadActivity.this));
                } else {
                    ScreenBrightnessUtils.setBrightness(ReadActivity.this, mSbBrightness.getProgress());
                }

                ReadSettings.getInstance().setBrightnessAuto(isChecked);
            }
        });

        mSbFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb to the nearest stop and sets the matching size.
                // Example: a release at 35 is below 50, so the size becomes dp2px(18) and the
                // thumb jumps to 40. A release at 95 is below 110, so it becomes 28 dp at 100.
                int progress = seekBar.getProgress();
                if (progress < 0) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 13.0F));
                    seekBar.setProgress(0);
                } else if (progress < 10) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 13.0F));
                    seekBar.setProgress(0);
                } else if (progress < 30) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 15.0F));
                    seekBar.setProgress(20);
                } else if (progress < 50) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 18.0F));
                    seekBar.setProgress(40);
                } else if (progress < 70) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 22.0F));
                    seekBar.setProgress(60);
                } else if (progress < 90) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 26.0F));
                    seekBar.setProgress(80);
                } else if (progress < 110) {
                    pageLoader.setFontSize(DensityUtils.dp2px(context, 28.0F));
                    seekBar.setProgress(100);
                }
                // The +/- buttons step on from the size chosen here.
                fontSize = settings.getFontSize();
            }
        });

        // 加载数据
        if (isCollected) {
            ((ChapterPresenter) presenter).loadCachedChapters(bookId);
        } else {
            // Not shelved and opened with a position: the chapters carried in the intent are
            // tagged with this book's id and passed to showChapters, then the loader jumps to the
            // position. If the intent carried no chapters, nothing loads here. Without a position,
            // the presenter fetches the chapter list instead.
            if (initialPosition != -1) {
                if (collBook != null && collBook.getBookChapters() != null && collBook.getBookChapters().size() > 0) {
                    List<BookChapterBean> chapters = collBook.getBookChapters();
                    for (BookChapterBean bean : chapters) {
                        bean.setBookId(bookId);
                    }
                    showChapters(chapters);
                    pageLoader.jumpToChapter(initialPosition);
                    mSbChapterSkip.setProgress(pageLoader.getCurrentChapterIndex());
                }
            } else {
                ((ChapterPresenter) presenter).loadChapters(bookId);
            }
        }
    }

    /**
     * Called once from initViews. From KitKat on it pads the top menu by the status bar height;
     * below that the padding stays as laid out.
     */
    private void applyTopPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * In fullscreen the bottom menu is lifted by the navigation bar height; otherwise its margin
     * is zero. Called from initViews, and again from onActivityResult when the fullscreen setting
     * changes.
     */
    private void applyBottomMargin() {
        if (ReadSettings.getInstance().isFullscreen()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.getNavigationBarHeight(this);
            mLlBottomMenu.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("ReadActivity", "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
    }

    /**
     * The catalog list gets fast scroll and the current page style; its chapters arrive later
     * through onPagesLoaded.
     */
    private void initCatalog() {
        catalogAdapter = new ReadCatalogAdapter(context);
        mLvCategory.setAdapter(catalogAdapter);
        catalogAdapter.setPageStyle(pageStyle);
        mLvCategory.setFastScrollEnabled(true);
    }

    /**
     * Registered on the three brightness URIs. The single-argument onChange forwards a null uri,
     * which matches no URI and ends in the last branch. Changes flagged as selfChange are ignored.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);

            if (!selfChange) {
                if (brightnessModeUri.equals(uri)) {
                    // 亮度模式改变
                    Log.d("ReadActivity", "亮度模式改变");
                } else if (brightnessUri.equals(uri) && !ScreenBrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                    // 亮度模式为手动模式 值改变
                    Log.d("ReadActivity", "亮度模式为手动模式 值改变");
                    // In manual mode, a changed system value is copied to the window brightness.
                    ScreenBrightnessUtils.setBrightness(ReadActivity.this, ScreenBrightnessUtils.getScreenBrightness(ReadActivity.this));
                } else if (brightnessAdjUri.equals(uri) && ScreenBrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                    // 亮度模式为自动模式 值改变
                    Log.d("ReadActivity", "亮度模式为自动模式 值改变");
                    // In auto mode, an adjustment change makes the window follow the system
                    // brightness again.
                    ScreenBrightnessUtils.followSystemBrightness(ReadActivity.this);
                } else {
                    // 亮度调整 其他
                    Log.d("ReadActivity", "亮度调整 其他");
                }
            }
        }
    };

    /**
     * Unregisters first, then registers all three URIs, guarded by isObserverRegistered, so
     * repeated onStart calls leave a single registration. Any failure is only logged.
     */
    private void registerBrightnessObserver() {
        try {
            if (brightnessObserver != null) {

                if (!isObserverRegistered) {
                    final ContentResolver contentResolver = getContentResolver();
                    contentResolver.unregisterContentObserver(brightnessObserver);

                    contentResolver.registerContentObserver(brightnessModeUri, false, brightnessObserver);
                    contentResolver.registerContentObserver(brightnessUri, false, brightnessObserver);
                    contentResolver.registerContentObserver(brightnessAdjUri, false, brightnessObserver);
                    isObserverRegistered = true;
                }
            }
        } catch (Throwable e) {
            Logger.error("ReadActivity", "register mBrightObserver error! " + e);
        }
    }

    /**
     * Called from onStop. It does nothing unless the observer is registered, and it clears the
     * flag so the next onStart registers again.
     */
    private void unregisterBrightnessObserver() {
        try {
            if (brightnessObserver != null && isObserverRegistered) {
                final ContentResolver contentResolver = this.getContentResolver();
                contentResolver
                        .unregisterContentObserver(brightnessObserver);
                isObserverRegistered = false;

            }
        } catch (Throwable e) {
            Logger.error("ReadActivity", "unregister BrightnessObserver error! " + e);
        }
    }

    /**
     * One handler for every menu button, branching on the view id.
     */
    @OnClick({R.id.iv_download, R.id.layout_catalog, R.id.layout_bg_white, R.id.layout_bg_yellow,
            R.id.layout_bg_green, R.id.layout_bg_night, R.id.iv_read_daoxu, R.id.iv_pre_chapter,
            R.id.iv_next_chapter, R.id.tv_choose_font, R.id.layout_font_btn, R.id.layout_skip_chapter_btn,
            R.id.layout_light_btn, R.id.iv_refresh, R.id.tv_font_reduce, R.id.tv_font_plus, R.id.iv_comment})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_download) {
            // An empty network type means no connection. On Wi-Fi, or with a saved
            // download_setting other than 0, the book downloads at once. Otherwise a dialog asks
            // first, and confirming saves download_setting as 1 so later downloads skip the
            // dialog.
            String net = NetworkUtils.getNetworkType(context);
            if (TextUtils.isEmpty(net)) {
                ToastUtils.show(context, "当前网络未连接");
            } else if ("WIFI".equals(net) || PrefsUtils.getInstance().getInt("download_setting") != 0) {
                downloadBook();
            } else {
                DialogUtils.showCustomDialog(context, "提示", context.getString(R.string.s_cache_confirm_hint), "取消", "缓存",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                materialDialog.dismiss();
                                PrefsUtils.getInstance().putInt("download_setting", 1);
                                downloadBook();
                            }
                        });
            }
        } else if (v.getId() == R.id.iv_comment) {
            // 评论
            if (collBook != null) {
                Intent intent = new Intent(this, CommentActivity.class);
                // The id is sent as an Integer, so get_id must hold a decimal number or
                // Integer.valueOf throws NumberFormatException.
                intent.putExtra("bookId", Integer.valueOf(collBook.get_id()));
                intent.putExtra("bookName", collBook.getTitle());
                intent.putExtra("cover", collBook.getCover());
                intent.putExtra("author", collBook.getAuthor());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.layout_catalog) {
            // Scrolls the list to the loader's catalog position only when the list has items, then
            // hides the menus before opening the drawer.
            if (catalogAdapter.getCount() > 0) {
                mLvCategory.setSelection(pageLoader.getCatalogPosition());
            }
            toggleMenu(true);
            mDlSlide.openDrawer(GravityCompat.START);
        } else if (v.getId() == R.id.layout_bg_white) {
            // Each theme button recolors the menus, then stores the style in the field and passes
            // it to both the loader and the catalog adapter.
            applyWhiteTheme();

            pageStyle = PageStyle.WHITE;
            pageLoader.setPageStyle(pageStyle);
            catalogAdapter.setPageStyle(pageStyle);
        } else if (v.getId() == R.id.layout_bg_yellow) {
            applyYellowTheme();

            pageStyle = PageStyle.YELLOW;
            pageLoader.setPageStyle(pageStyle);
            catalogAdapter.setPageStyle(pageStyle);
        } else if (v.getId() == R.id.layout_bg_green) {
            applyGreenTheme();

            pageStyle = PageStyle.GREEN;
            pageLoader.setPageStyle(pageStyle);
            catalogAdapter.setPageStyle(pageStyle);
        } else if (v.getId() == R.id.layout_bg_night) {
            applyNightTheme();

            pageStyle = PageStyle.NIGHT;
            pageLoader.setPageStyle(pageStyle);
            catalogAdapter.setPageStyle(pageStyle);
        } else if (v.getId() == R.id.iv_read_daoxu) {
            // Flips isDescending and scrolls the catalog to its end or its start. The adapter's
            // order is not changed here.
            isDescending = !isDescending;
            if (isDescending) {
                mLvCategory.setSelection(collBook.getBookChapters().size());
            } else {
                mLvCategory.setSelection(0);
            }
        } else if (v.getId() == R.id.layout_skip_chapter_btn) {
            // Shows the chapter-skip panel, hides the other two, and swaps the three tab icons so
            // only this tab shows its selected image. The light and font branches below follow the
            // same pattern.
            ViewUtils.show(mLayoutSkipChapter);
            ViewUtils.hide(mLayoutFont, mLayoutLight);

            mIvSkipChapter.setImageResource(R.mipmap.read_chapter_skip_select);
            mIvLight.setImageResource(R.mipmap.read_light_normal);
            mIvFont.setImageResource(R.mipmap.read_font_normal);
        } else if (v.getId() == R.id.layout_light_btn) {
            ViewUtils.show(mLayoutLight);
            ViewUtils.hide(mLayoutFont, mLayoutSkipChapter);

            mIvSkipChapter.setImageResource(R.mipmap.read_chapter_skip_normal);
            mIvLight.setImageResource(R.mipmap.read_light_select);
            mIvFont.setImageResource(R.mipmap.read_font_normal);
        } else if (v.getId() == R.id.layout_font_btn) {

            ViewUtils.show(mLayoutFont);
            ViewUtils.hide(mLayoutSkipChapter, mLayoutLight);

            mIvSkipChapter.setImageResource(R.mipmap.read_chapter_skip_normal);
            mIvLight.setImageResource(R.mipmap.read_light_normal);
            mIvFont.setImageResource(R.mipmap.read_font_select);
        } else if (v.getId() == R.id.iv_pre_chapter) {
            // After moving one chapter, the slider is set from the loader's index so the two stay
            // in sync.
            if (pageLoader != null) {
                pageLoader.prevChapter();
                mSbChapterSkip.setProgress(pageLoader.getCurrentChapterIndex());
            }
        } else if (v.getId() == R.id.iv_next_chapter) {
            if (pageLoader != null) {
                pageLoader.nextChapter();
                mSbChapterSkip.setProgress(pageLoader.getCurrentChapterIndex());
            }
        } else if (v.getId() == R.id.tv_choose_font) {
            // The dialog returns the chosen name. A bundled font is loaded from its file path each
            // time it is chosen, and applyTypeface receives the name together with the typeface.
            FontChooseDialog dialog = new FontChooseDialog(context);
            dialog.setListener(new ValueCallback<String>() {
                @Override
                public void onResult(String fontName) {
                    if ("system".equals(fontName)) {
                        pageLoader.applyTypeface(Typeface.DEFAULT, "system");
                        mTvFont.setText("系统字体>");
                    } else if ("fontSYST".equals(fontName)) {
                        Typeface typeface = Typeface.createFromFile(FontFiles.getFontPath("txxsfontSYST"));
                        pageLoader.applyTypeface(typeface, "fontSYST");
                        mTvFont.setText("思源宋体>");
                    } else if ("fontSYHT".equals(fontName)) {
                        Typeface typeface = Typeface.createFromFile(FontFiles.getFontPath("txxsfontSYHT"));
                        pageLoader.applyTypeface(typeface, "fontSYHT");
                        mTvFont.setText("思源黑体>");
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_font_plus) {
            // Steps fontSize one stop up the ladder and moves the slider to match. Example: at
            // dp2px(18) it becomes dp2px(22) with progress 60. At 28 dp it returns without
            // touching the loader. A size off the ladder matches no branch and is passed to the
            // loader unchanged.
            if (fontSize == DensityUtils.dp2px(context, 13.0F)) {
                fontSize = DensityUtils.dp2px(context, 15.0F);
                mSbFont.setProgress(20);
            } else if (fontSize == DensityUtils.dp2px(context, 15.0F)) {
                fontSize = DensityUtils.dp2px(context, 18.0F);
                mSbFont.setProgress(40);
            } else if (fontSize == DensityUtils.dp2px(context, 18.0F)) {
                fontSize = DensityUtils.dp2px(context, 22.0F);
                mSbFont.setProgress(60);
            } else if (fontSize == DensityUtils.dp2px(context, 22.0F)) {
                fontSize = DensityUtils.dp2px(context, 26.0F);
                mSbFont.setProgress(80);
            } else if (fontSize == DensityUtils.dp2px(context, 26.0F)) {
                fontSize = DensityUtils.dp2px(context, 28.0F);
                mSbFont.setProgress(100);
            } else if (fontSize == DensityUtils.dp2px(context, 28.0F)) {
                return;
            }

            pageLoader.setFontSize(fontSize);
        } else if (v.getId() == R.id.tv_font_reduce) {
            // Mirror of the plus button: one stop down, returning early at 13 dp. Example:
            // dp2px(26) becomes dp2px(22) with progress 60.
            if (fontSize == DensityUtils.dp2px(context, 13.0F)) {
                return;
            } else if (fontSize == DensityUtils.dp2px(context, 15.0F)) {
                fontSize = DensityUtils.dp2px(context, 13.0F);
                mSbFont.setProgress(0);
            } else if (fontSize == DensityUtils.dp2px(context, 18.0F)) {
                fontSize = DensityUtils.dp2px(context, 15.0F);
                mSbFont.setProgress(20);
            } else if (fontSize == DensityUtils.dp2px(context, 22.0F)) {
                fontSize = DensityUtils.dp2px(context, 18.0F);
                mSbFont.setProgress(40);
            } else if (fontSize == DensityUtils.dp2px(context, 26.0F)) {
                fontSize = DensityUtils.dp2px(context, 22.0F);
                mSbFont.setProgress(60);
            } else if (fontSize == DensityUtils.dp2px(context, 28.0F)) {
                fontSize = DensityUtils.dp2px(context, 26.0F);
                mSbFont.setProgress(80);
            }

            pageLoader.setFontSize(fontSize);
        } else if (v.getId() == R.id.iv_refresh) {
            // Reloads the current chapter through the presenter; with no current chapter nothing
            // happens. The loading indicator shown here is dismissed in onDownloadFinished or
            // showDownloadError.
            Chapter chapter = pageLoader.getCurrentChapter();
            if (chapter != null) {
                LoadingUtils.showLoading(context);
                ((ChapterPresenter) presenter).loadChapterContent(bookId, chapter.getChapterId(), chapter.getLink());
            }
        }

    }

    /**
     * Night theme: dark menu and list colors, night drawables for all three sliders, and the night
     * swatch selected. The three light themes use applyDefaultSeekBars instead of setting slider
     * drawables themselves.
     */
    private void applyNightTheme() {
        mAblTopMenu.setBackgroundColor(Color.parseColor("#1B1C20"));
        mLlBottomMenu.setBackgroundColor(Color.parseColor("#181818"));

        mViewBgWhite.setBackgroundResource(R.drawable.sp_read_bg_white_in_night);
        mViewBgYellow.setBackgroundResource(R.drawable.sp_read_bg_yellow_in_night);
        mViewBgGreen.setBackgroundResource(R.drawable.sp_read_bg_green_in_night);
        mViewBgNight.setBackgroundResource(R.mipmap.read_bg_night_select);

        mSbBrightness.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg_night));
        mSbBrightness.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_night));
        mSbChapterSkip.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg_night));
        mSbChapterSkip.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_night));

        mTvName.setTextColor(Color.parseColor("#6F7174"));
        mTvAuthor.setTextColor(Color.parseColor("#5F6163"));
        mTvStatus.setTextColor(Color.parseColor("#5F6163"));

        mIvDaoxu.setImageResource(R.mipmap.read_daoxu_night);
        mViewLayoutSwipeHeader.setBackgroundColor(Color.parseColor("#181818"));
        mViewLayoutSwipeList.setBackgroundColor(Color.parseColor("#1B1C20"));
        mViewLineHeader.setBackgroundColor(Color.parseColor("#2B2E2D"));

        mSbFont.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg_font_night));
        mSbFont.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_night));
    }

    /**
     * Light theme with the green swatch selected. The book name takes the shared default text
     * color, and author and status share one theme-specific color.
     */
    private void applyGreenTheme() {
        mAblTopMenu.setBackgroundColor(Color.parseColor("#C7ECCD"));
        mLlBottomMenu.setBackgroundColor(Color.parseColor("#C9EECF"));

        mViewBgWhite.setBackgroundResource(R.drawable.sp_read_bg_white);
        mViewBgYellow.setBackgroundResource(R.drawable.sp_read_bg_yellow);
        mViewBgGreen.setBackgroundResource(R.drawable.sp_read_bg_green_select);
        mViewBgNight.setBackgroundResource(R.mipmap.read_bg_night);

        applyDefaultSeekBars();
        mTvName.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
        mTvAuthor.setTextColor(Color.parseColor("#95B499"));
        mTvStatus.setTextColor(Color.parseColor("#95B499"));

        mIvDaoxu.setImageResource(R.mipmap.read_daoxu_green);
        mViewLayoutSwipeHeader.setBackgroundColor(Color.parseColor("#C0ECC6"));
        mViewLayoutSwipeList.setBackgroundColor(Color.parseColor("#C7ECCD"));
        mViewLineHeader.setBackgroundColor(Color.parseColor("#B7DFBC"));
    }

    /**
     * Puts back the light slider drawables after the night theme replaced them.
     */
    private void applyDefaultSeekBars() {
        mSbBrightness.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg1));
        mSbBrightness.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
        mSbChapterSkip.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg1));
        mSbChapterSkip.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));

        mSbFont.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg_font));
        mSbFont.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
    }

    /**
     * Light theme with the yellow swatch selected. It sets the same views as the green theme with
     * its own colors and order icon.
     */
    private void applyYellowTheme() {
        mAblTopMenu.setBackgroundColor(Color.parseColor("#F8EFDD"));
        mLlBottomMenu.setBackgroundColor(Color.parseColor("#F9F5E4"));

        mViewBgWhite.setBackgroundResource(R.drawable.sp_read_bg_white);
        mViewBgYellow.setBackgroundResource(R.drawable.sp_read_bg_yellow_select);
        mViewBgGreen.setBackgroundResource(R.drawable.sp_read_bg_green);
        mViewBgNight.setBackgroundResource(R.mipmap.read_bg_night);

        applyDefaultSeekBars();
        mTvName.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
        mTvAuthor.setTextColor(Color.parseColor("#A69E8D"));
        mTvStatus.setTextColor(Color.parseColor("#A69E8D"));

        mIvDaoxu.setImageResource(R.mipmap.read_daoxu_yellow);
        mViewLayoutSwipeHeader.setBackgroundColor(Color.parseColor("#F7EEDC"));
        mViewLayoutSwipeList.setBackgroundColor(Color.parseColor("#F8EFDD"));
        mViewLineHeader.setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * Light theme with the white swatch selected. It sets the same views as the other light themes
     * with its own colors and the plain order icon.
     */
    private void applyWhiteTheme() {
        mAblTopMenu.setBackgroundColor(Color.parseColor("#fbfbfb"));
        mLlBottomMenu.setBackgroundColor(Color.parseColor("#fcfcfe"));

        mViewBgWhite.setBackgroundResource(R.drawable.sp_read_bg_white_select);
        mViewBgYellow.setBackgroundResource(R.drawable.sp_read_bg_yellow);
        mViewBgGreen.setBackgroundResource(R.drawable.sp_read_bg_green);
        mViewBgNight.setBackgroundResource(R.mipmap.read_bg_night);

        applyDefaultSeekBars();
        mTvName.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
        mTvAuthor.setTextColor(Color.parseColor("#BBBBBB"));
        mTvStatus.setTextColor(Color.parseColor("#BBBBBB"));

        mIvDaoxu.setImageResource(R.mipmap.read_daoxu);
        mViewLayoutSwipeHeader.setBackgroundColor(Color.parseColor("#FBFBFB"));
        mViewLayoutSwipeList.setBackgroundColor(Color.parseColor("#F8F8FA"));
        mViewLineHeader.setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * 缓存全本
     */
    private void downloadBook() {
        // An unshelved book is first stored through the presenter if absent; then the whole book
        // is queued with DownloadActivity. isCollected itself changes only in showBookAdded or the
        // shelf dialog.
        if (!isCollected) {
            ((ChapterPresenter) presenter).saveBookIfAbsent(collBook);
        }
        DownloadActivity.addDownloadTask(context, collBook);
    }

    /**
     * Errors reported through showError produce no visible reaction on this screen.
     */
    @Override
    public void showError(String code, String msg) {
    }

    /**
     * Hands the list to the loader's book and records its size, then lets the loader prepare
     * chapters. The slider range is set after that, so getCurrentChapterIndex reads the prepared
     * state. Example: 10 chapters give a slider max of 9. Only a shelved book's chapters are
     * saved.
     */
    @Override
    public void showChapters(List<BookChapterBean> bookChapters) {
        pageLoader.getCollBook().setBookChapterList(bookChapters);
        pageLoader.getCollBook().setChaptersCount(bookChapters.size());
        pageLoader.prepareChapters();
        mSbChapterSkip.setMax(bookChapters.size() - 1);
        mSbChapterSkip.setProgress(pageLoader.getCurrentChapterIndex());
        // 存储章节
        if (isCollected) {
            CollBookManager.getInstance().saveChapters(bookChapters);
        }

    }

    @Override
    public void showChaptersError(int errorCode, String message) {
        // Shows the message, then prepares the loader with an empty chapter list through
        // showChapters.
        ToastUtils.show(context, message);
        showChapters(new ArrayList<BookChapterBean>());
    }

    @Override
    public void onChapterDownloaded() {
        // A finished download redraws the page only if the loader is still waiting on it, and the
        // redraw is posted through the handler. The catalog is redrawn in every case.
        if (pageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            handler.sendEmptyMessage(READ_REFRESH_PAGE);
        }
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChapterDownloadFailed() {
        // Retries only while the page is still loading; otherwise the failure changes nothing.
        if (pageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            pageLoader.retryLoad();
        }
    }

    @Override
    public void showCachedChapters(List<BookChapterBean> chapters) {
        pageLoader.getCollBook().setBookChapterList(chapters);
        pageLoader.getCollBook().setChaptersCount(chapters.size());
        pageLoader.prepareChapters();
        // The range comes from collBook's count, with 0 for an empty book. Example: 25 chapters
        // give a max of 24. A requested position is applied before the slider is set from the
        // loader's index.
        mSbChapterSkip.setMax(collBook.getChaptersCount() > 0 ? collBook.getChaptersCount() - 1 : 0);
        if (initialPosition != -1) {
            pageLoader.jumpToChapter(initialPosition);
        }
        mSbChapterSkip.setProgress(pageLoader.getCurrentChapterIndex());
    }

    @Override
    public void showBookAdded(boolean success, CollBookBean collBook) {
        // Marks the book shelved whatever the success flag says.
        isCollected = true;
    }

    @Override
    public void onDownloadFinished() {
        // Ends a refresh started by the refresh button: it hides the loading indicator and redraws
        // the page.
        LoadingUtils.dismissLoading();
        pageLoader.refreshPage();
    }

    @Override
    public void showDownloadError(int errorCode, String message) {
        // Hides the indicator and takes the same retry path as a failed chapter download.
        LoadingUtils.dismissLoading();
        onChapterDownloadFailed();
    }

    /**
     * Runs deferred loader work on the main looper. onDestroy removes both message kinds before
     * the loader is released and nulled, so no queued message reaches a null loader.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case READ_CATALOG_SELECTED:
                    mLvCategory.setSelection(pageLoader.getCatalogPosition());
                    break;
                case READ_REFRESH_PAGE:
                    pageLoader.refreshPage();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Passes the battery level to the loader, with 0 when the extra is missing, and tells it to
     * update its time on each minute tick.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                pageLoader.updateBattery(level);
            } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                pageLoader.updateTime();
            }
        }
    };

    /**
     * Back first closes whatever is open. Visible menus are hidden and back is consumed, unless
     * the fullscreen setting is on, in which case it falls through to leaving. An open drawer is
     * closed and back consumed. Leaving then prompts to shelve an unshelved book with chapters, or
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            if (!ReadSettings.getInstance().isFullscreen()) {
                toggleMenu(true);
                return;
            }
        } else if (mDlSlide.isDrawerOpen(GravityCompat.START)) {
            mDlSlide.closeDrawer(GravityCompat.START);
            return;
        }

        if (!isCollected && collBook.getBookChapters() != null && !collBook.getBookChapters().isEmpty()) {
            showAddShelfDialog();
        } else {
            finishWithResult();
        }
    }

    /**
     * Returns isCollected to the caller, then runs the superclass back handling rather than this
     * class's override, so the menu and shelf checks are not repeated.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("isCollected", isCollected);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The brightness observer lives from onStart to onStop.
        registerBrightnessObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Null only if initViews has not run. This acquire pairs with the release in onPause.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (wakeLock != null) {
            wakeLock.release();
        }

        // Reading progress is saved only for shelved books.
        if (isCollected) {
            pageLoader.saveProgress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterBrightnessObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that initViews registered.
        unregisterReceiver(batteryReceiver);

        handler.removeMessages(READ_CATALOG_SELECTED);
        handler.removeMessages(READ_REFRESH_PAGE);

        pageLoader.release();
        pageLoader = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume down turns to the next page and volume up to the previous one.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            pageLoader.nextPage();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            pageLoader.prevPage();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the down events keeps the system from changing the volume; the page turn
        // itself happens on key up.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the status bar after any returned activity. For the more-settings request, it
        // re-reads the fullscreen setting, redoes the bottom margin only when the setting changed,
        // and hides or shows the navigation bar to match.
        SystemBarUtils.hideStatusBar(this);
        if (requestCode == REQUEST_MORE_SETTING) {
            boolean fullscreen = ReadSettings.getInstance().isFullscreen();
            if (isFullscreenMode != fullscreen) {
                isFullscreenMode = fullscreen;
                applyBottomMargin();
            }
            if (isFullscreenMode) {
                SystemBarUtils.hideNavigationBar(this);
            } else {
                SystemBarUtils.showNavigationBar(this);
            }
        }
    }

    /**
     * Hides the system bars, then closes the menus if they are open. Returns whether it closed
     * them.
     */
    private boolean dismissMenuIfShown() {
        hideSystemBars();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }

        return false;
    }

    /**
     * The status bar is always hidden here; the navigation bar only in fullscreen mode.
     */
    private void hideSystemBars() {
        SystemBarUtils.hideStatusBar(this);
        if (isFullscreenMode) {
            SystemBarUtils.hideNavigationBar(this);
        }
    }

    /**
     * Hiding runs the slide-out animations, sets the menus and page tip to GONE and makes the
     * window fullscreen. Showing makes the menus visible before starting the slide-in animations,
     * and forces the window out of fullscreen so the status bar returns.
     */
    private void toggleMenu(boolean hideStatusBar) {
        initAnimations();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(slideTopOut);
            mLlBottomMenu.startAnimation(slideBottomOut);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);
            setFullscreen(true);
            setForceNotFullscreen(false);
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(slideTopIn);
            mLlBottomMenu.startAnimation(slideBottomIn);
            setFullscreen(false);
            setForceNotFullscreen(true);
        }
    }

    /**
     * Sets or clears FLAG_FORCE_NOT_FULLSCREEN with a bitwise OR or AND-NOT, leaving the other
     * window flags as they are. It also clears FLAG_LAYOUT_NO_LIMITS each time.
     */
    private void setForceNotFullscreen(boolean forceNotFullscreen) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (forceNotFullscreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        }
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Same pattern as setForceNotFullscreen for FLAG_FULLSCREEN. toggleMenu always calls the two
     * with opposite values.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (fullscreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Loads the four animations once, on the first toggle. The two slide-outs are shortened to 200
     * ms, while the slide-ins keep their resource durations.
     */
    private void initAnimations() {
        if (slideTopIn == null) {
            slideTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
            slideTopOut = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
            slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
            slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

            slideTopOut.setDuration(200);
            slideBottomOut.setDuration(200);
        }
    }
}
