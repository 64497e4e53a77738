// Replacement of FlycoTabLayout's OnTabSelectListener (not served): tab taps of a CommonTabLayout.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
