/*
 * Declares the callbacks a chapter screen implements: the fetched and cached chapter lists, the
 * result of adding a book, and progress of chapter downloads. The presenter side adds nothing to
 * the base contract.
 */
package com.dh.hhreader.mvp;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.CollBookBean;

import java.util.List;

public interface ChapterContract extends BaseMvpContract {
	interface View extends BaseMvpContract.View {
		void showChapters(List<BookChapterBean> chapters);

		void showChaptersError(int resultCode, String message);

		void showBookAdded(boolean successful, CollBookBean bean);

		void showDownloadError(int resultCode, String message);

		void showCachedChapters(List<BookChapterBean> chapters);

		void onChapterDownloaded();

		void onChapterDownloadFailed();

		void onDownloadFinished();
	}

	interface Presenter extends BaseMvpContract.Presenter {
	}
}
