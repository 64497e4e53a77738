/*
 * Builds the shelf list for a book picker in the background. It takes every stored book, or only
 * those matching a search string, converts each to a shelf item, and flags the item when its id
 * appears in the caller's selected list.
 */
package com.dh.hhreader.mvp;

import android.text.TextUtils;

import com.dh.commonlibrary.base.BaseMvpPresenter;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.BeanUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.manager.CollBookManager;

import java.util.ArrayList;
import java.util.List;

public class BookSelectPresenter extends BaseMvpPresenter<BookShelfContract.BookShelfView> implements BookShelfContract.BookShelfPresenter{
    public void loadBooks(String searchStr, List<String> selectedBooks) {

        AsyncTaskRunner.execute(new AsyncCallback<List<BookShelfData.ListBean>, Integer>(){

            @Override
            public List<BookShelfData.ListBean> doInBackground(Integer v) {
                // A null or empty search string means every book.
                List<CollBookBean> books = TextUtils.isEmpty(searchStr)?CollBookManager.getInstance().getAllBooks():
                        CollBookManager.getInstance().searchBooks(searchStr);

                List<BookShelfData.ListBean> beans = new ArrayList<>();

                for(CollBookBean bookBean : books){
                    BookShelfData.ListBean shelfBean = new BookShelfData.ListBean();
                    BeanUtils.copyProperties(bookBean,shelfBean);
                    // Set after copyProperties, so _id overrides any id the copy produced.
                    shelfBean.setId(bookBean.get_id());
                    beans.add(shelfBean);
                    // Example: with selected ids [b2] and books b1 and b2, only b2 is flagged; a
                    // null list flags none. Output order follows the manager's list.
                    if(selectedBooks!=null && selectedBooks.contains(bookBean.get_id())){
                        shelfBean.setSelected(true);
                    }
                }

                return beans;
            }

            @Override
            public void onPostExecute(List<BookShelfData.ListBean> beans) {
                view.showBookShelf(beans);
            }
        });
    }
}
