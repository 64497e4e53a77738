/*
 * Checks the app version and looks for unfinished download tasks. checkVersion fetches the current
 * version record. In a background step it parses the record with Gson, stores the whole a2z list
 * as JSON in a single A2zBean row, and saves the ad flag and a fixed set of a2z values through
 * PrefsUtils. Only then does onPostExecute show the version. Request errors make no view call.
 * checkDownloadTask reads DownloadTaskManager in the background and tells the view only whether at
 * least one unfinished task exists.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.A2zBean;
import com.dh.hhreader.bean.CurrentVersionBean;
import com.dh.hhreader.bean.DownloadTaskBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.manager.DownloadTaskManager;

import com.google.gson.Gson;

import java.util.List;

public class VersionPresenter extends BaseMvpPresenter<VersionContract.View> implements VersionContract.Presenter {


    /**
     * Fetches version info, caches the a2z list and the ad flag, then shows the version.
     * handleByUser is only passed on to the view.
     */
    public void checkVersion(boolean handleByUser) {
        addSubscription(ApiClient.fetchCurrentVersion(new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            // No view call happens on failure, and the stored prefs and the a2z row keep their
            // previous values.
            @Override
            public void onError(int errorNo, String strMsg) {
            }

            @Override
            public void onSuccess(String response) {
                AsyncTaskRunner.execute(new AsyncCallback<CurrentVersionBean, Integer>() {
                    @Override
                    public CurrentVersionBean doInBackground(Integer in) {
                        CurrentVersionBean currentVersionBean = new Gson().fromJson(response, CurrentVersionBean.class);
                        // A null parse result stops here before any write, and onPostExecute then
                        // skips the view.
                        if (currentVersionBean == null) {
                            return null;
                        }
                        CurrentVersionBean.CurrentBean currentBean = currentVersionBean.getCurrent();
                        List<CurrentVersionBean.A2zBean> a2zBeans = currentVersionBean.getA2z();
                        //保存a2z
                        String json = new Gson().toJson(a2zBeans);
                        A2zBean a2zBean = new A2zBean();
                        // The fixed id 1 makes insertOrReplace keep a single row, which each
                        // successful check overwrites.
                        a2zBean.setId(1L);
                        a2zBean.setA2z(json);
                        DbManager.getInstance().getDaoSession().getA2zBeanDao().insertOrReplace(a2zBean);
                        //判断 广告是否展示
                        if (null != currentBean) {
                            PrefsUtils.getInstance().putBoolean("isShowAd", currentBean.isAd());
                        }
                        if (null != a2zBeans && a2zBeans.size() > 0) {
                            //保存a2z数据
                            for (CurrentVersionBean.A2zBean bean : a2zBeans) {
                                String key = bean.getKey();
                                if ("image".equals(key)) {
                                    PrefsUtils.getInstance().putString("image_http", bean.getValue());
                                } else if ("a11tAppID".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tAppID", bean.getValue());
                                } else if ("a11tBannerForBookshelf".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tBannerForBookshelf", bean.getValue());
                                } else if ("a11tBannerForComment".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tBannerForComment", bean.getValue());
                                } else if ("a11tNativeForBookDetail".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tNativeForBookDetail", bean.getValue());
                                } else if ("a11tNativeForBooklistDetail".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tNativeForBooklistDetail", bean.getValue());
                                } else if ("a11tNativeForIndex".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tNativeForIndex", bean.getValue());
                                } else if ("a11tSplash".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tSplash", bean.getValue());
                                } else if ("a11tSplashTime".equals(key)) {
                                    PrefsUtils.getInstance().putString("a11tSplashTime", bean.getValue());
                                } else if ("fontSYST".equals(key)) {
                                    PrefsUtils.getInstance().putString("fontSYST", bean.getValue());
                                } else if ("fontSYHT".equals(key)) {
                                    PrefsUtils.getInstance().putString("fontSYHT", bean.getValue());
                                }
                            }
                        }
                        // The parsed record is returned even when the current entry or the a2z
                        // list is missing.
                        return currentVersionBean;
                    }

                    @Override
                    public void onPostExecute(CurrentVersionBean out) {
                        if (null != out) {
                            view.showVersion(out, handleByUser);
                        }
                    }
                });
            }
        }));
    }

    public void checkDownloadTask() {
        AsyncTaskRunner.execute(new AsyncCallback<DownloadTaskBean, Integer>() {
            @Override
            public DownloadTaskBean doInBackground(Integer in) {
                // Only the first unfinished task is taken, and nothing about it is used beyond its
                // being non-null.
                List<DownloadTaskBean> unfinishedTasks = DownloadTaskManager.getInstance().getUnfinishedTasks();
                // A null list and an empty list both count as no pending task.
                if (unfinishedTasks == null || unfinishedTasks.size() == 0) {
                    return null;
                }
                return unfinishedTasks.get(0);
            }

            @Override
            public void onPostExecute(DownloadTaskBean out) {
                // The task becomes a boolean; for example, two unfinished tasks still give
                // showDownloadTask(true).
                if (out == null) {
                    view.showDownloadTask(false);
                } else {
                    view.showDownloadTask(true);
                }
            }
        });
    }
}
