/*
 * Loads a book's chapter list from the network or from local storage, adds a book to the local
 * collection when it is absent, and downloads chapter text to files keyed by chapter link. Each
 * operation answers through one ChapterContract.View callback. downloadPages keeps its batch in
 * downloadSubscription, and each new call cancels the previous batch first.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.Logger;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.ChapterDetail;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.view.page.Chapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChapterPresenter extends BaseMvpPresenter<ChapterContract.View> implements ChapterContract.Presenter {

	/**
	 * The running chapter-download batch. It is replaced on each downloadPages call and is null
	 * until the first one.
	 */
	private Subscription downloadSubscription;

	public void loadChapters(final String bookId) {
		Subscription subscribe = ApiClient.fetchChapters(bookId, new HttpCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(int resultCode, String message) {
				view.showChaptersError(resultCode, message);
			}

			@Override
			public void onSuccess(final String json) {

				AsyncTaskRunner.execute(new AsyncCallback<List<BookChapterBean>, Integer>() {

					@Override
					public List<BookChapterBean> doInBackground(Integer parameter) {
						List<BookChapterBean> result;
						try {
							result = FragmentUtils.parseArray(new JSONArray(json), BookChapterBean.class);
						} catch (JSONException e) {
							e.printStackTrace();
							result = new ArrayList<>();
						}

						// Stamps each parsed chapter with the requested book id. A parse failure
						// yields an empty list, so the view gets an empty list rather than an
						// error.
						for (BookChapterBean bean : result) {
							bean.setBookId(bookId);
						}
						return result;
					}

					@Override
					public void onPostExecute(List<BookChapterBean> parameter) {
						view.showChapters(parameter);
					}
				});

			}
		});

		addSubscription(subscribe);
	}

	public void downloadPages(String bookId, final List<Chapter> need) {

		// Cancelling the old batch first keeps two batches from writing files and firing download
		// callbacks at once.
		if (downloadSubscription != null) {
			downloadSubscription.unsubscribe();
		}

		// links of the requested chapters in order; each downloaded detail is saved under the next one
		final ArrayDeque<String> queue = new ArrayDeque<>(need.size());

		for (int i = 0; i < need.size(); i++) {
			queue.add(need.get(i).getLink());
		}

		// concatMap requests chapters one at a time in the order of need, so details reach the
		// subscriber in the same order as the links in queue. That ordering is what lets currentId
		// match each detail.
		downloadSubscription = Observable.from(need).subscribeOn(Schedulers.io()).concatMap(new Func1<Chapter, Observable<ResponseBody>>() {
			@Override
			public Observable<ResponseBody> call(Chapter page) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("bookId", bookId);
				params.put("chapterId", page.getChapterId());
				return ApiClient.fetchChapterDetailObservable(params);
			}
		}).map(new Func1<ResponseBody, ChapterDetail>() {
			@Override
			public ChapterDetail call(ResponseBody responseBody) {
				// Returns null, not an error, when the body's code is not 200 or when reading or
				// parsing throws. Only the data object of a code-200 body becomes a ChapterDetail.
				try {
					String json = responseBody.string();
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						JSONObject data = jsonObject.getJSONObject("data");
						ChapterDetail result = new Gson().fromJson(data.toString(), ChapterDetail.class);
						return result;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ChapterDetail>() {
			// Set when the subscriber is built, so it holds the first link before any detail
			// arrives. Each saveDetail then advances it in step with need.
			String currentId = queue.poll();

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// An error ends the whole stream, so later chapters are not fetched. The view
				// hears of it only if the first requested chapter was still pending.
				if (need.get(0).getLink().equals(currentId) && view != null) {
					view.onChapterDownloadFailed();
				}
				Logger.log(e.getMessage());
			}

			public void saveDetail(ChapterDetail detail) {
				// A chapter that came back without a detail fails alone, reported as onError reports
				// it; the batch goes on.
				if (detail == null) {
					if (need.get(0).getLink().equals(currentId) && view != null) {
						view.onChapterDownloadFailed();
					}
				} else {
					// Runs on the main thread after observeOn. The text is stored under the
					// chapter link, not under the chapter id used for the request.
					CollBookManager.getInstance().saveToFile(bookId, currentId, detail.getContent());
					if (view != null) {
						view.onChapterDownloaded();
					}
				}
				// Polling for null and non-null details alike keeps each link aligned with its
				// detail: with three links in need, the third save uses the third link and leaves
				// the queue empty.
				currentId = queue.poll();
			}

			@Override
			public void onNext(ChapterDetail chapterDetail) {
				saveDetail(chapterDetail);
			}
		});

		addSubscription(downloadSubscription);
	}

	public void loadCachedChapters(final String bookId) {
		AsyncTaskRunner.execute(new AsyncCallback<List<BookChapterBean>, Integer>() {
			@Override
			public List<BookChapterBean> doInBackground(Integer parameter) {
				return CollBookManager.getInstance().getChapters(bookId);
			}

			@Override
			public void onPostExecute(List<BookChapterBean> parameter) {
				view.showCachedChapters(parameter);
			}
		});
	}

	/**
	 * Looks the book up by _id in the background and calls saveBook only when it is not stored
	 * yet. When the book already exists, the view gets no callback.
	 */
	public void saveBookIfAbsent(final CollBookBean book) {
		AsyncTaskRunner.execute(new AsyncCallback<Boolean, Integer>() {
			@Override
			public Boolean doInBackground(Integer parameter) {
				CollBookBean collBookBean = CollBookManager.getInstance().getBook(book.get_id());

				if (collBookBean != null) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void onPostExecute(Boolean parameter) {
				if (parameter) {
					saveBook(book);
				}
			}
		});
	}

	/**
	 * Fetches one chapter by fileName and saves its content under link. Unlike downloadPages, it
	 * parses the whole response as a ChapterDetail, with no code check or data unwrapping.
	 */
	public void loadChapterContent(String bookId, String fileName, final String link) {

		Subscription subscribe = ApiClient.fetchChapterDetail(bookId, fileName, new HttpCallback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(int resultCode, String message) {
				view.showDownloadError(resultCode, message);
			}

			@Override
			public void onSuccess(final String json) {
				AsyncTaskRunner.execute(new AsyncCallback<Object, Integer>() {

					@Override
					public Object doInBackground(Integer parameter) {
						ChapterDetail chapterDetail = new Gson().fromJson(json, ChapterDetail.class);
						CollBookManager.getInstance().saveToFile(bookId, link, chapterDetail.getContent());
						return null;
					}

					@Override
					public void onPostExecute(Object parameter) {
						view.onDownloadFinished();
					}
				});

			}
		});

		addSubscription(subscribe);

	}

	/**
	 * Stores or updates the book record, then its chapter list when that list has at least one
	 * entry, and reports to the view. The callback always passes true.
	 */
	private void saveBook(final CollBookBean book) {

		AsyncTaskRunner.execute(new AsyncCallback<CollBookBean, Integer>() {
			@Override
			public CollBookBean doInBackground(Integer parameter) {
				CollBookManager.getInstance().updateBook(book);

				if (book.getBookChapters() != null && book.getBookChapters().size() > 0) {
					CollBookManager.getInstance().saveChaptersSync(book.getBookChapters());
				}

				return book;
			}

			@Override
			public void onPostExecute(CollBookBean parameter) {
				view.showBookAdded(true, parameter);
			}
		});

	}

}
