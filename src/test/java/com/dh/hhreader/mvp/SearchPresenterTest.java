/*
 * Drives SearchPresenter against a dynamic proxy of its view, which records the arguments of each
 * callback by method name, and checks the history kept in the database. Saves are awaited one at a
 * time through the DAO count, so the order of saves is fixed before the history is loaded. last()
 * waits for a callback, then removes its entry, so every read needs a fresh callback.
 */
package com.dh.hhreader.mvp;

import static org.junit.Assert.assertEquals;

import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.SearchHistoryBean;
import com.dh.hhreader.dao.gen.SearchHistoryBeanDao;
import com.dh.hhreader.data.DbManager;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The search history rule: the 30 newest searches, newest first; one deleted by id, or all. */
public class SearchPresenterTest extends JobTestBase {

    /** The last arguments of each callback the view received. */
    private final Map<String, Object[]> calls = new HashMap<>();

    private Object last(String callback) {
        waitFor(callback, () -> calls.containsKey(callback));
        // Removing the entry makes a later wait for the same callback fail until the presenter
        // calls it again. Only the first argument is returned.
        return calls.remove(callback)[0];
    }

    @SuppressWarnings("unchecked")
    private List<SearchHistoryBean> load(SearchPresenter presenter) {
        presenter.loadSearchHistory();
        return (List<SearchHistoryBean>) last("showSearchHistory");
    }

    @Test
    public void historyListsThirtyNewestFirstAndDeletesOneOrAll() throws Exception {
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SearchContract.View.class},
                (proxy, method, args) -> {
                    // Every view method returns null, which fits only callbacks returning void.
                    calls.put(method.getName(), args);
                    return null;
                }));
        SearchHistoryBeanDao dao = DbManager.getInstance().getDaoSession().getSearchHistoryBeanDao();
        for (int i = 0; i < 32; i++) {
            // Keeps consecutive saves at least 2 ms apart, so their order does not rest on equal
            // clock readings.
            Thread.sleep(2);
            presenter.saveHistory("关键词" + i);
            long saved = i + 1;
            waitFor("saved " + i, () -> dao.count() == saved);
        }
        List<SearchHistoryBean> history = load(presenter);
        // 32 saves but only 30 listed: the newest 31 down to 2.
        assertEquals(30, history.size());
        assertEquals("关键词31", history.get(0).getName());
        assertEquals("关键词2", history.get(29).getName());

        presenter.deleteHistory(history.get(0).getId());
        // The deleted entry's id is what comes back, and the window then shifts down to searches
        // 30 through 1.
        assertEquals(history.get(0).getId(), last("showHistoryDeleted"));
        history = load(presenter);
        assertEquals("关键词30", history.get(0).getName());
        assertEquals("关键词1", history.get(29).getName());

        presenter.clearHistory();
        // -1L marks the clear-all deletion in the same callback.
        assertEquals(-1L, last("showHistoryDeleted"));
        assertEquals(0, load(presenter).size());
    }
}
