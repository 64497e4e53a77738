/*
 * Shows a swipeable intro of four full-screen images and, on the last page only, an enter button
 * that opens MainActivity and closes this screen. initData fills the image list and hides the
 * header. initViews then needs that list for both the page listener and the adapter. The inner
 * adapter inflates one page view per position, keeps it in a map and reuses it when the pager asks
 * for that position again.
 */
package com.dh.hhreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dh.commonutilslib.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.tongxiao.txxs.R;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Drawable ids of the pages in display order; its size sets both the page count and which
     * index counts as last.
     */
    private List<Integer> guideImages;
    @BindView(R.id.bootpage_pager)
    ViewPager mViewPager;
    @BindView(R.id.iv_guide_enter)
    TextView mIvEnter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        guideImages = new ArrayList<>();
        guideImages.add(R.mipmap.guide_1);
        guideImages.add(R.mipmap.guide_2);
        guideImages.add(R.mipmap.guide_3);
        guideImages.add(R.mipmap.guide_4);

        setHeaderVisible(false);
    }

    @Override
    public void initViews() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < guideImages.size(); i++) {
                    if (position == guideImages.size() - 1) {
                        mIvEnter.setVisibility(View.VISIBLE);
                    } else {
                        mIvEnter.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupAdapter(guideImages);

        mIvEnter.setOnClickListener(this);
    }

    public class GuidePagerAdapter extends PagerAdapter {

        private List<Integer> imageIds;
        private Context context;
        /**
         * holder and currentView are scratch fields overwritten by each instantiateItem call; they
         * hold no per-page state.
         */
        private ItemHolder holder = null;
        private View currentView;
        /**
         * Position to inflated view. Entries are never removed, so once all four pages have been
         * shown the adapter holds all four views.
         */
        private Map<Integer, View> viewCache = new HashMap<>();

        public GuidePagerAdapter(Context context, List<Integer> imageIds) {
            this.context = context;
            this.imageIds = imageIds;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(View container, int i) {
            currentView = viewCache.get(i);
            if (currentView == null) {
                currentView = LayoutInflater.from(context).inflate(R.layout.guide_item, null);
                holder = new ItemHolder(currentView);
                currentView.setTag(holder);
            } else {
                holder = (ItemHolder) currentView.getTag();
            }

            // The bitmap is decoded from the resource on every instantiation, including for a view
            // taken from the cache.
            holder.getBannerView().setImageBitmap(BitmapUtils.decodeResource(GuideActivity.this, imageIds.get(i)));

            viewCache.put(i, currentView);
            ((ViewPager) container).addView(currentView, 0);
            return currentView;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * view item
         */
        private class ItemHolder {
            private View itemView;
            private ImageView bannerView;

            private ItemHolder(View itemView) {
                this.itemView = itemView;
            }

            /**
             * Looks up the ImageView once per page view and keeps it, so a reused view skips the
             * search.
             */
            ImageView getBannerView() {
                if (bannerView == null) {
                    bannerView = itemView.findViewById(R.id.bootpage_banner);
                }
                return bannerView;
            }

        }
    }

    private void setupAdapter(List<Integer> guideImages) {
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, guideImages);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_guide_enter) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
