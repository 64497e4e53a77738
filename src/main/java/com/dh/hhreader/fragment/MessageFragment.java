/*
 * Shows a paged list of like and reply notices about comments in a RecyclerView, relying on the
 * refresh, paging and adapter state of CommonListFragment. Pull-to-refresh resets to page 0, load
 * more asks for the current pageIndex, and both go through requestMessages to MessagePresenter,
 * which answers through showMessage or showError. showMessage either replaces or extends the
 * shared messages list the adapter reads, and turns off load more once the list holds the reported
 * total.
 */
package com.dh.hhreader.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.DateUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.bean.MessageBean;
import com.dh.hhreader.mvp.MessageContract;
import com.dh.hhreader.mvp.MessagePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class MessageFragment extends CommonListFragment implements MessageContract.View {
    private boolean needLoad = true;
    private int position;
    private List<MessageBean.ListBean> messages = new ArrayList<>();

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        // The adapter is built over the messages field itself, so changes to that list appear
        // after notifyDataSetChanged.
        return new CommonAdapter<MessageBean.ListBean>(context, R.layout.item_message, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageBean.ListBean bean, int position) {
                ImageView ivAvatar = holder.getView(R.id.iv_avatar);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvMessageContent = holder.getView(R.id.tv_message_content);
                TextView tvContent2 = holder.getView(R.id.tv_content2);
                TextView tvTime = holder.getView(R.id.tv_time);
                String type = bean.getType();
                String typeStr = "";
                // A like or reply type picks a matching label for the time line; any other type
                // leaves the label empty.
                if ("like".equals(type)) {
                    typeStr = "赞";
                } else if ("reply".equals(type)) {
                    typeStr = "回复";
                }
                // Parses the update time and reformats it as yyyy/MM/dd HH:mm, then places it and
                // the type label into a fixed sentence, so a reply shows its date and time
                // followed by the reply label.
                tvTime.setText(String.format("%1$s %2$s了你的评论", DateUtils.format(DateUtils.parseDate(bean.getUpdateTime()), "yyyy/MM/dd HH:mm"), typeStr));
                tvName.setText(bean.getSender().getName());
                tvMessageContent.setText(bean.getContent());
                tvContent2.setText(bean.getComment().getContent());
                ImageLoader.load(context, bean.getSender().getAvatar(), ivAvatar);
            }
        };
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Turns load more back on, since showMessage may have turned it off, and restarts from
        // page 0.
        mSmartRefreshLayout.setEnableLoadMore(true);
        pageIndex = 0;
        requestMessages();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestMessages();
    }

    /**
     * Asks for the message type at the current pageIndex with a page size of 20.
     */
    public void requestMessages() {
        ((MessagePresenter) presenter).loadMessages("message", pageIndex, 20);
    }


    protected MessagePresenter newPresenter() {
        return new MessagePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The position argument is stored if given; without arguments it stays 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
        }
        pageIndex = 0;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }


    /**
     * needLoad is only stored and returned here, for callers to decide when to load.
     */
    public boolean isNeedLoad() {
        return needLoad;
    }

    @Override
    public void showError(String code, String msg) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        ToastUtils.show(context, msg);
    }


    @Override
    public void showMessage(MessageBean result) {
        LoadingUtils.dismissLoading();
        finishRefreshing();

        // A refresh answer replaces the list, while a load more answer appends to it.
        if (!isLoadMore) {
            messages.clear();
        }

        messages.addAll(result.getList());
        // Load more is turned off only when the size equals the total exactly; with a total of 45
        // and pages of 20, it stops once the third answer brings the list to 45.
        if (messages.size() == result.getTotal()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
