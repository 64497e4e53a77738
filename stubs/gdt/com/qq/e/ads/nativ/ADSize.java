// Stand-in for the GDT ad SDK's ADSize: requested size of a native express ad (unused by the stand-in).
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
