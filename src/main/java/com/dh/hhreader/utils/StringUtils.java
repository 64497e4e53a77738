/*
 * Static text helpers: date formatting, string-resource lookup through the application context,
 * ASCII-to-full-width conversion, and simplified/traditional Chinese conversion through OpenCC.
 * convertChinese reads its mode from PreferenceHelper under "shared_read_convert_type" on every
 * call, so changing that stored int changes later conversions with no other setup.
 */
package com.dh.hhreader.utils;

import android.content.Context;

import com.dh.hhreader.MyApplication;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    //时间格式化
    public static String formatDate(long date,String formatStr){
        Date d = new Date(date);
        // A new SimpleDateFormat is built on each call with the default locale and time zone. For
        // example, "yyyy-MM-dd" gives the local calendar day of the millisecond timestamp.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return  format.format(d);
    }

    //获取string.xml字符串
    public static String getStringRes(int id) {
        return MyApplication.getAppContext().getResources().getString(id);
    }

    //获取含格式化参数的字符串
    public static String getFormattedStringRes(int id, Object... formatArgs) {
        // formatArgs fill the resource's placeholders in the same way as String.format.
        return MyApplication.getAppContext().getResources().getString(id, formatArgs);
    }

    /**
     * 半角转全角
     */
    public static String toFullWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ASCII space (32) has no matching offset, so it becomes the ideographic space
            // U+3000 (12288).
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }

            // Printable ASCII 33..126 is shifted by 65248 into the full-width range
            // U+FF01..U+FF5E, so 'A' (65) becomes 65313, 'Ａ'. All other characters stay unchanged.
            if (c[i] > 32 && c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    // 按设置中保存的转换类型进行简繁转换，类型为0时不转换
    public static String convertChinese(String str, Context mContext) {
        String s;
        int convertType = PreferenceHelper.getInstance().getInt("shared_read_convert_type", 0);
        // S2TWP is the fallback for any stored value outside 0..10, so a stored 11 converts the
        // same way as case 5.
        ConversionType conversionType = ConversionType.S2TWP;
        // Empty input returns "" without calling OpenCC.
        if (str.length() == 0) {
            s = "";
        } else {
            switch (convertType) {
                case 1:
                    conversionType = ConversionType.TW2SP;
                    break;
                case 2:
                    conversionType = ConversionType.S2HK;
                    break;
                case 3:
                    conversionType = ConversionType.S2T;
                    break;
                case 4:
                    conversionType = ConversionType.S2TW;
                    break;
                case 5:
                    conversionType = ConversionType.S2TWP;
                    break;
                case 6:
                    conversionType = ConversionType.T2HK;
                    break;
                case 7:
                    conversionType = ConversionType.T2S;
                    break;
                case 8:
                    conversionType = ConversionType.T2TW;
                    break;
                case 9:
                    conversionType = ConversionType.TW2S;
                    break;
                case 10:
                    conversionType = ConversionType.HK2S;
                    break;
            }
            // Mode 0 has no case in the switch and returns the input unchanged, so conversionType
            // goes unused here.
            if(convertType == 0){
                s = str;
            }else {
                s = ChineseConverter.convert(str, conversionType, mContext);
            }
        }
        return s;

    }

}
