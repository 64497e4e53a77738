/*
 * Loads the curated book sections and turns the JSON array response into JingxuanData items. Each
 * item has a title, a type and a list of BookCommonBean parsed by FragmentUtils.parseArray. A
 * request failure goes to view.showError with the server code. A parse failure instead yields
 * null, which onPostExecute still passes to view.showRecommend, so the view has to accept a null
 * list.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.JingxuanData;
import com.dh.hhreader.data.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPresenter extends BaseMvpPresenter<RecommendContract.View> implements RecommendContract.Presenter {

    /**
     * Loads the curated sections. Parsing runs in AsyncTaskRunner's background step, and the
     * result is delivered in onPostExecute.
     */
    public void loadRecommend() {
        addSubscription(ApiClient.fetchSupremeBooks(new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                view.showError(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                AsyncTaskRunner.execute(new AsyncCallback<List<JingxuanData>, Integer>() {
                    @Override
                    public List<JingxuanData> doInBackground(Integer in) {
                        List<JingxuanData> list = null;
                        try {
                            // This throws JSONException unless the whole response is a JSON array.
                            // For example, an object body goes to the catch and gives null.
                            JSONArray array = new JSONArray(response);
                            list = new ArrayList<>();
                            // Sections keep the server's order, and an empty array gives an empty
                            // list, not null.
                            for (int i = 0; i < array.length(); i++) {
                                JingxuanData jingxuanData = new JingxuanData();
                                JSONObject obj = array.getJSONObject(i);
                                // getString throws when title or type is missing, so one bad
                                // section discards the whole result, not just that entry.
                                String title = obj.getString("title");
                                String type = obj.getString("type");
                                jingxuanData.setTitle(title);
                                jingxuanData.setType(type);
                                // A "data" that is null or not an array throws JSONException too.
                                JSONArray dataArray = obj.getJSONArray("data");
                                jingxuanData.setData(FragmentUtils.parseArray(dataArray, BookCommonBean.class));
                                list.add(jingxuanData);
                            }
                        } catch (JSONException e) {
                            // Any partial list built before the failure is dropped.
                            e.printStackTrace();
                            return null;
                        }
                        return list;
                    }

                    @Override
                    public void onPostExecute(List<JingxuanData> out) {
                        view.showRecommend(out);
                    }
                });
            }
        }));
    }

}
