/*
 * Persists the reader's display choices (page style, text size, font, brightness flags and
 * fullscreen) through one shared PreferenceHelper, with a lazily created singleton as the only
 * entry point. Each getter reads the stored value on every call and supplies a fallback when
 * nothing is stored. Nothing is cached here, so a setter's effect is seen by the next read.
 */
package com.dh.hhreader.data;

import android.text.TextUtils;

import com.dh.commonutilslib.DensityUtils;
import com.dh.hhreader.MyApplication;
import com.dh.hhreader.utils.PreferenceHelper;
import com.dh.hhreader.view.page.PageStyle;

/**
 * The reader's stored settings, kept with the other reading keys in PreferenceHelper
 * ("IReader_pref"). One stored value per setting.
 */
public class ReadSettings {
    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_FONT = "shared_read_font";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_BRIGHTNESS_CHECKED = "shared_read_brightness_checked";
    private static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance never sees a
     * partly constructed instance.
     */
    private static volatile ReadSettings instance;

    private final PreferenceHelper prefs = PreferenceHelper.getInstance();

    private ReadSettings() {
    }

    public static ReadSettings getInstance() {
        if (instance == null) {
            synchronized (ReadSettings.class) {
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Night mode is the NIGHT page style.
     */
    public boolean isNightMode() {
        // Goes through getPageStyle, so with nothing stored the style is WHITE and this returns
        // false.
        return getPageStyle() == PageStyle.NIGHT;
    }

    public boolean isFullscreen() {
        return prefs.getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    public boolean isBrightnessAuto() {
        return prefs.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, false);
    }

    public void setBrightnessAuto(boolean auto) {
        prefs.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, auto);
    }

    public boolean isBrightnessChecked() {
        return prefs.getBoolean(SHARED_READ_BRIGHTNESS_CHECKED, false);
    }

    public void setBrightnessChecked(boolean checked) {
        prefs.putBoolean(SHARED_READ_BRIGHTNESS_CHECKED, checked);
    }

    /**
     * Window brightness 0..255 chosen on the seek bar.
     */
    public void setBrightness(int brightness) {
        prefs.putInt(SHARED_READ_BRIGHTNESS, brightness);
    }

    /**
     * Text size in pixels; 18dp when none is stored.
     */
    public int getFontSize() {
        // The fallback is converted on each call, so until a size is stored it follows the current
        // screen density; a stored size is a fixed pixel count.
        return prefs.getInt(SHARED_READ_TEXT_SIZE, DensityUtils.dp2px(MyApplication.getAppContext(), 18.0F));
    }

    public void setFontSize(int fontSize) {
        prefs.putInt(SHARED_READ_TEXT_SIZE, fontSize);
    }

    /**
     * "system", "fontSYST" or "fontSYHT"; empty means the system font.
     */
    public String getFontType() {
        return prefs.getString(SHARED_READ_FONT);
    }

    public void setFontType(String fontType) {
        prefs.putString(SHARED_READ_FONT, fontType);
    }

    public PageStyle getPageStyle() {
        String name = prefs.getString(SHARED_READ_BG);
        // A null or empty stored name gives WHITE; any other name must match a PageStyle constant
        // exactly, since Enum.valueOf throws IllegalArgumentException otherwise.
        return TextUtils.isEmpty(name) ? PageStyle.WHITE : PageStyle.valueOf(name);
    }

    public void setPageStyle(PageStyle pageStyle) {
        // Stores the constant's name, which is what getPageStyle parses back.
        prefs.putString(SHARED_READ_BG, pageStyle.name());
    }
}
