/*
 * Handles the two settings actions. Logout runs UserSession.logout in the background and then
 * notifies the view. The version check fetches the current version, saves its a2z list to the
 * database as a single JSON row, and passes the parsed bean to the view.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.A2zBean;
import com.dh.hhreader.bean.CurrentVersionBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.login.UserSession;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;

public class SettingPresenter extends BaseMvpPresenter<SettingContract.View> implements SettingContract.Presenter {

	/**
	 * The session logout runs in the background, and the view is told only once it has returned.
	 */
	public void logout() {
		AsyncTaskRunner.execute(new AsyncCallback<Object, Integer>() {

			@Override
			public Object doInBackground(Integer parameter) {

				UserSession.getInstance().logout();
				return null;
			}

			@Override
			public void onPostExecute(Object result) {
				view.onLoggedOut();
			}
		});

	}

	/**
	 * Request failures are ignored, and the view hears nothing.
	 */
	public void checkVersion() {
		// Unlike logout, this request's Subscription is held through addSubscription.
		Subscription subscribe = ApiClient.fetchCurrentVersion(new HttpCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(int resultCode, String message) {
			}

			@Override
			public void onSuccess(final String json) {
				AsyncTaskRunner.execute(new AsyncCallback<CurrentVersionBean, Integer>() {

					@Override
					public CurrentVersionBean doInBackground(Integer parameter) {
						CurrentVersionBean currentVersionBean = new Gson().fromJson(json, CurrentVersionBean.class);
						// The a2z list may hold any number of entries; all of them are written
						// into one string, and an empty list becomes the JSON text of an empty
						// array.
						List<CurrentVersionBean.A2zBean> a2z = currentVersionBean.getA2z();
						// The a2z list is stored as one JSON text rather than as separate rows.
						String a2zTable = new Gson().toJson(a2z);
						// the table is kept as a single row with id 1
						A2zBean newA2zBean = new A2zBean();
						newA2zBean.setId(1L);
						newA2zBean.setA2z(a2zTable);
						// Replaces the row with id 1, so each successful check overwrites the
						// stored table.
						DbManager.getInstance().getDaoSession().getA2zBeanDao().insertOrReplace(newA2zBean);

						// The view gets this parsed bean, not the row that was stored.
						return currentVersionBean;
					}

					@Override
					public void onPostExecute(CurrentVersionBean result) {
						if (result != null) {
							view.showVersion(result);
						}
					}
				});
			}
		});

		addSubscription(subscribe);
	}
}
