/*
 * Feeds a ViewPager with banner images from a list of strings; each string is either a URL loaded
 * as a rounded image or a numeric drawable resource id. Pages that the pager destroys are queued
 * and handed back out by instantiateItem. A holder tagged on each page caches its ImageView.
 * Tapping an image reports that page's position through the public listener.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.LinkedList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class BannerPagerAdapter extends PagerAdapter {

    private List<String> urls;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Detached pages waiting for reuse: destroyItem appends at the tail and instantiateItem takes
     * from the head.
     */
    private LinkedList<View> recycledViews = null;
    public ValueCallback listener;

    private class BannerItemHolder {
        private ImageView image;
        private View root;

        private BannerItemHolder(View root) {
            this.root = root;
        }

        /**
         * The image is looked up lazily and its click listener is attached only on the first call,
         * so rebinding a reused page does not stack listeners.
         */
        ImageView getImage() {
            if (image == null) {
                image = root
                        .findViewById(R.id.bootpage_banner);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position comes from the tag that instantiateItem writes on every
                            // bind, so a reused view reports the page it shows now.
                            int pos = (int) v.getTag(R.id.itemView_tag);
                            listener.onResult(pos);
                        }
                    }
                });
            }

            return image;
        }
    }

    public BannerPagerAdapter(Context context, List<String> data) {
        this.urls = data;
        this.context = context;
        recycledViews = new LinkedList<>();
        inflater = LayoutInflater.from(this.context);
    }


    public void setListener(ValueCallback cb) {
        this.listener = cb;
    }

    @Override
    public int getItemPosition(Object object) {
        //这个方法用来告诉PagerAdapter数据集已经改变，要求重绘所有item。
        // 在这里我们返回POSITION_NONE，表示所有item已经改变了。
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItemHolder holder;
        View v;

        if (recycledViews.size() == 0) {
            // 创建新的view
            v = inflater.inflate(R.layout.item_banner, null);

            // 使用viewHolder辍住imageview
            holder = new BannerItemHolder(v);

            // 为view设置tag
            v.setTag(holder);
        } else {
            // 使用缓存中第一个
            v = recycledViews.removeFirst();
            holder = (BannerItemHolder) v.getTag();
        }

        ImageView image = holder.getImage();
        String url = urls.get(position);

        image.setTag(R.id.itemView_tag, position);

        // Empty strings and strings starting with http go to the image loader with radius 5 and
        // the default banner placeholder. Any other string must parse as a decimal resource id, or
        // Integer.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(url))
            ImageLoader.loadRoundImage(context, url, image, 5, R.mipmap.default_banner);
        else if (url.startsWith("http")) {
            ImageLoader.loadRoundImage(context, url, image, 5, R.mipmap.default_banner);
        } else {
            // 非网络地址时按资源id处理
            holder.getImage().setImageResource(Integer.valueOf(url));
        }

        container.addView(v, 0);

        // The page view is its own key, which isViewFromObject matches by identity.
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }


}
