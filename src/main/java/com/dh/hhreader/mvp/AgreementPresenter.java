/*
 * Loads an agreement text for the view, first from a single cached database row and, only when
 * that yields nothing, from the server's current-version response. Both paths parse a list of
 * key/value entries and return the value of the first entry whose key matches the requested type.
 * The server path overwrites the cached row before searching, so a later call can be answered
 * locally. Database and parsing work runs in doInBackground; view callbacks run in onPostExecute.
 */
package com.dh.hhreader.mvp;

import android.text.TextUtils;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.A2zBean;
import com.dh.hhreader.bean.CurrentVersionBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscription;

public class AgreementPresenter extends BaseMvpPresenter<AgreementContract.View> implements AgreementContract.Presenter{
    // type 1 looks up the "privacy" entry, type 0 the "ua" entry; the local cache is tried before the server
    public void loadAgreement(final int type) {
        AsyncTaskRunner.execute(new AsyncCallback<String, Integer>() {
            @Override
            public String doInBackground(Integer aInteger) {
                // Reads the one cached row. unique() expects at most one match, and when no row
                // exists yet the null result sends the call to the server.
                A2zBean bean = DbManager.getInstance().getDaoSession().getA2zBeanDao().queryBuilder().unique();
                if(null==bean){
                    return null;
                }

                String a2zStr = bean.getA2z();
                try {
                    // A malformed cached string falls through to the null return below, so the
                    // server is asked instead.
                    JSONArray a2zJsonArray = new JSONArray(a2zStr);
                    List<CurrentVersionBean.A2zBean> beans = FragmentUtils.parseArray(a2zJsonArray,CurrentVersionBean.A2zBean.class);

                    // Example: for type 1 with entries ua→U and privacy→P, the loop returns P. A
                    // type other than 0 or 1 matches nothing and yields null.
                    for(CurrentVersionBean.A2zBean bean1 : beans){
                        if(type==1){
                            if("privacy".equals(bean1.getKey())){
                                return bean1.getValue();
                            }
                        }else if(type==0){
                            if("ua".equals(bean1.getKey())){
                                return bean1.getValue();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                return null;
            }

            @Override
            public void onPostExecute(String s) {
                // Null and empty values both trigger the server fetch.
                if(!TextUtils.isEmpty(s)){
                    view.showAgreement(s);
                }else{
                    Subscription sub = ApiClient.fetchCurrentVersion(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(final String s) {
                            AsyncTaskRunner.execute(new AsyncCallback<String, Integer>() {
                                @Override
                                public String doInBackground(Integer aInteger) {
                                    CurrentVersionBean bean = new Gson().fromJson(s,CurrentVersionBean.class);

                                    List<CurrentVersionBean.A2zBean> a2zBean = bean.getA2z();
                                    String a2zStr = new Gson().toJson(a2zBean);

                                    A2zBean bean2 = new A2zBean();
                                    // A fixed id of 1 combined with insertOrReplace keeps a single
                                    // cached row and replaces the previous list.
                                    bean2.setId(1L);
                                    bean2.setA2z(a2zStr);

                                    // The list is stored even when it lacks the wanted key, so a
                                    // call for that key goes to the server every time.
                                    DbManager.getInstance().getDaoSession().getA2zBeanDao().insertOrReplace(bean2);

                                    for(CurrentVersionBean.A2zBean bean1 : a2zBean){
                                        if(type==1){
                                            if("privacy".equals(bean1.getKey())){
                                                return bean1.getValue();
                                            }
                                        }else if(type==0){
                                            if("ua".equals(bean1.getKey())){
                                                return bean1.getValue();
                                            }
                                        }
                                    }

                                    return null;
                                }

                                @Override
                                public void onPostExecute(String s) {
                                    // An empty result is reported with code -1, since no network
                                    // error code applies.
                                    if(TextUtils.isEmpty(s)){
                                        view.showError(-1,"数据获取失败");
                                        return;
                                    }
                                    view.showAgreement(s);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Network failures pass the server's code and message through
                            // unchanged.
                            view.showError(code,msg);
                        }

                        @Override
                        public void onStart() {

                        }
                    });

                    addSubscription(sub);
                }
            }
        });
    }
}
