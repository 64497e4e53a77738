// Replacement of android-opencc's ChineseConverter (native, not served): converts with the pure-Java opencc4j.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;

public final class ChineseConverter {

    private ChineseConverter() {
    }

    /**
     * opencc4j has standard and Taiwan tables only: Hong Kong conversions use the standard ones, and
     * T2HK leaves the text as it is. Traditional input goes through simplified before Taiwan forms.
     */
    public static String convert(String text, ConversionType conversionType, Context context) {
        switch (conversionType) {
            case S2T:
            case S2HK:
                return ZhConverterUtil.toTraditional(text);
            case S2TW:
            case S2TWP:
                return ZhTwConverterUtil.toTraditional(text);
            case T2S:
            case HK2S:
                return ZhConverterUtil.toSimple(text);
            case TW2S:
            case TW2SP:
                return ZhTwConverterUtil.toSimple(text);
            case T2TW:
                return ZhTwConverterUtil.toTraditional(ZhConverterUtil.toSimple(text));
            default:
                return text;
        }
    }
}
