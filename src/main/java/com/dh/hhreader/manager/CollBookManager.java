/*
 * Manages the local bookshelf through one greenDAO session: book rows, each book's chapter
 * catalogue and its reading record in the database, plus cached chapter texts as files. The
 * singleton opens the DAOs once from DbManager's session. Every write that touches more than one
 * table runs inside session.runInTx, so its parts commit or roll back together. All catalogue
 * writes go through replaceChapters, which deletes a book's stored chapters before inserting the
 * new list; cached texts are UTF-8 files located by BookFileUtil, and removeBook clears both the
 * rows and the book's cache directory.
 */
package com.dh.hhreader.manager;

import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.BookRecordBean;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.dao.gen.DaoSession;
import com.dh.hhreader.dao.gen.BookChapterBeanDao;
import com.dh.hhreader.dao.gen.BookRecordBeanDao;
import com.dh.hhreader.dao.gen.CollBookBeanDao;
import com.dh.hhreader.data.BookFileUtil;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.utils.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The local shelf: books, their catalogues, reading records and the cached chapter texts
 * (<bookCacheDir><bookId>/<link>.nb). Blocking, except saveChapters; callers run it off the main
 * thread.
 */
public class CollBookManager {

    private static volatile CollBookManager instance;

    /**
     * Kept as a field because runInTx and startAsyncSession are called on the session itself, not
     * on a DAO.
     */
    private final DaoSession session;
    private final CollBookBeanDao collBookDao;
    private final BookChapterBeanDao chapterDao;
    private final BookRecordBeanDao recordDao;

    private CollBookManager() {
        session = DbManager.getInstance().getDaoSession();
        collBookDao = session.getCollBookBeanDao();
        chapterDao = session.getBookChapterBeanDao();
        recordDao = session.getBookRecordBeanDao();
    }

    public static CollBookManager getInstance() {
        if (instance == null) {
            synchronized (CollBookManager.class) {
                if (instance == null) {
                    instance = new CollBookManager();
                }
            }
        }
        return instance;
    }

    public List<CollBookBean> getAllBooks() {
        return collBookDao.loadAll();
    }

    public List<CollBookBean> searchBooks(String title) {
        // The title goes into a LIKE pattern as is, so a percent sign or underscore inside it acts
        // as a wildcard.
        return collBookDao.queryBuilder()
                .where(CollBookBeanDao.Properties.title.like("%" + title + "%"))
                .list();
    }

    /** The shelf book, or null when the book is not on the shelf. */
    public CollBookBean getBook(String bookId) {
        return collBookDao.load(bookId);
    }

    /** The book's catalogue in order; empty when none is stored. */
    public List<BookChapterBean> getChapters(String bookId) {
        return chapterDao._queryCollBookBean_BookChapterList(bookId);
    }

    /** Adds or rewrites the book row; its chapters are saved separately. */
    public void updateBook(CollBookBean book) {
        collBookDao.insertOrReplace(book);
    }

    /** Adds the book with its chapter list, when it has one. */
    public void saveBook(final CollBookBean book) {
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                collBookDao.insertOrReplace(book);
                List<BookChapterBean> chapters = book.getBookChapters();
                // A null or empty chapter list leaves any stored catalogue untouched rather than
                // clearing it.
                if (chapters != null && !chapters.isEmpty()) {
                    replaceChapters(chapters);
                }
            }
        });
    }

    /** Stores the chapters as the whole catalogue of their book(s), replacing the stored one. */
    public void saveChaptersSync(final List<BookChapterBean> chapters) {
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                replaceChapters(chapters);
            }
        });
    }

    /** Like saveChaptersSync, on greenDAO's async thread (for callers on the main thread). */
    public void saveChapters(List<BookChapterBean> chapters) {
        // A shallow copy, because the write runs later on another thread: later changes to the
        // caller's list do not reach it, but the chapter objects are shared and get their row ids
        // cleared. The call returns before anything is written.
        final List<BookChapterBean> copy = new ArrayList<>(chapters);
        session.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                replaceChapters(copy);
            }
        });
    }

    // Rows get fresh keys in list order, so key order is catalogue order.
    private void replaceChapters(List<BookChapterBean> chapters) {
        // Example: three chapters of book A and two of book B give two deletes, then one insert of
        // all five; an empty list deletes nothing and inserts nothing.
        Set<String> bookIds = new LinkedHashSet<>();
        for (BookChapterBean chapter : chapters) {
            bookIds.add(chapter.getBookId());
            chapter.setRowId(null);
        }
        for (String bookId : bookIds) {
            deleteChapters(bookId);
        }
        chapterDao.insertInTx(chapters);
    }

    private void deleteChapters(String bookId) {
        // A bulk SQL delete; chapter objects already loaded by the session are not detached.
        chapterDao.queryBuilder()
                .where(BookChapterBeanDao.Properties.bookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** The reading record, or null when the book has none. */
    public BookRecordBean getRecord(String bookId) {
        return recordDao.load(bookId);
    }

    public void saveRecord(BookRecordBean record) {
        recordDao.insertOrReplace(record);
    }

    /**
     * Takes the book off the shelf with its catalogue, reading record and cached texts. Only the
     * book's _id is read.
     */
    public void removeBook(CollBookBean book) {
        final String bookId = book.get_id();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                collBookDao.deleteByKey(bookId);
                deleteChapters(bookId);
                recordDao.deleteByKey(bookId);
            }
        });
        // Runs after the transaction and outside it, so a failed file delete does not undo the
        // database removal.
        removeBookData(bookId);
    }

    /** Deletes the book's cached chapter texts; the shelf entry and catalogue stay. */
    public void removeBookData(String bookId) {
        deleteFile(new File(StoragePaths.bookCacheDir + bookId));
    }

    private void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory; listFiles
                // returns null for a plain file or a missing path, which ends the recursion.
                deleteFile(child);
            }
        }
        // The boolean result is ignored, so leftover files are not reported.
        file.delete();
    }

    /** Caches a chapter's text under its link (the chapter id). */
    public void saveToFile(String bookId, String link, String content) {
        File file = BookFileUtil.getBookFile(bookId, link);
        // FileOutputStream truncates an existing file, so a chapter cached again is overwritten.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            // Errors are only printed, so callers cannot tell a failed write from a successful
            // one.
            e.printStackTrace();
        }
    }

    public boolean isChapterCached(String bookId, String link) {
        return BookFileUtil.hasBookFile(bookId, link);
    }

    /** The cache file of the chapter, or null when it is not cached. */
    public File getChapterFile(String bookId, String link) {
        if (!isChapterCached(bookId, link)) {
            return null;
        }
        return BookFileUtil.getBookFile(bookId, link);
    }

    /** The cached text of the chapter, or null when it is not cached or cannot be read. */
    public String getChapterContent(String bookId, String link) {
        File file = getChapterFile(bookId, link);
        if (file == null) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // Reads up to 4096 characters per call until end of stream; an empty file gives an
            // empty string, not null.
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                content.append(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }
}
