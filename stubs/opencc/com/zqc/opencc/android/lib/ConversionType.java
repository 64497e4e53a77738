// Replacement of android-opencc's ConversionType (not served): the OpenCC conversions the app offers.
package com.zqc.opencc.android.lib;

public enum ConversionType {
    HK2S, S2HK, S2T, S2TW, S2TWP, T2HK, T2S, T2TW, TW2S, TW2SP
}
