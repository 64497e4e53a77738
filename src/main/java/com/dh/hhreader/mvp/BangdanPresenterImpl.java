/*
 * Fetches a top-books list for a gender and type, parses the JSON body into a BangdanBean in an
 * AsyncTaskRunner task and hands the result to showBangdan; HTTP failures go straight to
 * showError.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BangdanBean;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;

public class BangdanPresenterImpl extends BaseMvpPresenter<BangdanContract.BangdanView>  implements BangdanContract.BangdanPresenter{

    public void loadBangdan(String gender, String type) {
        // The returned subscription is passed to the base presenter's addSubscription; -1 fills
        // the count argument that MoreBookPresenterImpl fills with its showNum.
        addSubscription(ApiClient.fetchTopBooks(gender, type, -1, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                view.showError(httpCode, errorMessage);
            }

            @Override
            public void onSuccess(final String data) {
                AsyncTaskRunner.execute(new AsyncCallback<BangdanBean, Integer>() {
                    @Override
                    public BangdanBean doInBackground(Integer type) {
                        // The Integer argument of doInBackground is unused; the body parsed here
                        // is the data captured from onSuccess.
                        Gson gson = new Gson();
                        return gson.fromJson(data, BangdanBean.class);
                    }

                    @Override
                    public void onPostExecute(BangdanBean bangdanBean) {
                        view.showBangdan(bangdanBean);
                    }
                });
            }
        }));
    }
}
