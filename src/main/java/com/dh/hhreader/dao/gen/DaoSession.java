/*
 * Gives one session its own DAO for each of the nine entity types. The constructor takes the
 * per-class configs built by DaoMaster and clones each one. It gives the clone the chosen identity
 * scope, builds the DAO on it and registers the DAO under its entity class. The base session's
 * generic insert, load and query calls can then find a DAO from the entity alone. The getters
 * return those same DAOs for the whole life of the session.
 */
package com.dh.hhreader.dao.gen;

import com.dh.hhreader.bean.A2zBean;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.BookRecordBean;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.DeleteBookBean;
import com.dh.hhreader.bean.DownloadTaskBean;
import com.dh.hhreader.bean.HotSearchBean;
import com.dh.hhreader.bean.SearchHistoryBean;
import com.dh.hhreader.login.bean.UserData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session of the DaoMaster schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, held by this session alone; each carries the identity scope chosen
     * when the session was made.
     */
    private final DaoConfig userDataDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final DaoConfig downloadTaskBeanDaoConfig;
    private final DaoConfig bookChapterBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig a2zBeanDaoConfig;
    private final DaoConfig hotSearchBeanDaoConfig;
    private final DaoConfig deleteBookBeanDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call on one session
     * returns the same DAO and with it the same identity scope.
     */
    private final UserDataDao userDataDao;
    private final CollBookBeanDao collBookBeanDao;
    private final DownloadTaskBeanDao downloadTaskBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final A2zBeanDao a2zBeanDao;
    private final HotSearchBeanDao hotSearchBeanDao;
    private final DeleteBookBeanDao deleteBookBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope runs on a clone, so the scope is set on this session's config and not
        // on the map entry that every later newSession clones again. A map entry that is null,
        // from a DAO class DaoMaster never registered, fails here with a NullPointerException.
        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);

        downloadTaskBeanDaoConfig = daoConfigMap.get(DownloadTaskBeanDao.class).clone();
        downloadTaskBeanDaoConfig.initIdentityScope(type);

        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        a2zBeanDaoConfig = daoConfigMap.get(A2zBeanDao.class).clone();
        a2zBeanDaoConfig.initIdentityScope(type);

        hotSearchBeanDaoConfig = daoConfigMap.get(HotSearchBeanDao.class).clone();
        hotSearchBeanDaoConfig.initIdentityScope(type);

        deleteBookBeanDaoConfig = daoConfigMap.get(DeleteBookBeanDao.class).clone();
        deleteBookBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config when it is constructed. Passing this lets the DAO reach back to its
        // session.
        userDataDao = new UserDataDao(userDataDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        downloadTaskBeanDao = new DownloadTaskBeanDao(downloadTaskBeanDaoConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        a2zBeanDao = new A2zBeanDao(a2zBeanDaoConfig, this);
        hotSearchBeanDao = new HotSearchBeanDao(hotSearchBeanDaoConfig, this);
        deleteBookBeanDao = new DeleteBookBeanDao(deleteBookBeanDaoConfig, this);

        // The keys are entity classes, not DAO classes. A generic session call such as
        // insert(entity) picks its DAO by the entity's class, so an entity type without a line
        // here cannot go through those calls.
        registerDao(UserData.class, userDataDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(DownloadTaskBean.class, downloadTaskBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(A2zBean.class, a2zBeanDao);
        registerDao(HotSearchBean.class, hotSearchBeanDao);
        registerDao(DeleteBookBean.class, deleteBookBeanDao);
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public DownloadTaskBeanDao getDownloadTaskBeanDao() {
        return downloadTaskBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public A2zBeanDao getA2zBeanDao() {
        return a2zBeanDao;
    }

    public HotSearchBeanDao getHotSearchBeanDao() {
        return hotSearchBeanDao;
    }

    public DeleteBookBeanDao getDeleteBookBeanDao() {
        return deleteBookBeanDao;
    }
}
