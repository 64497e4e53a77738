/*
 * Inflates activity_test, and in initViews looks up the image view and builds an image address
 * with the current time appended as a query value, so each build differs.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.widget.ImageView;

import xyz.tongxiao.txxs.R;

public class TestActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void initViews() {
        ImageView imageView = findViewById(R.id.iv);
        String imgUrl = "http://imgapi.jiaston.com//BookFiles/BookImages/zhongshengbalingxuebaxiaoshenyi.jpg?t=" +
                System.currentTimeMillis();
    }


}
