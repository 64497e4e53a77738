// Replacement of the app's server: its state (users, tokens, books and chapters from books.json, shelves, comments, book lists, messages).
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class Category {
        int id;
        String name;
    }

    static final class Chapter {
        String name;
        String content;
        transient int id;
    }

    static final class Book {
        int id;
        String channel;
        String name;
        String author;
        int category;
        String status;
        double score;
        int hot;
        int collect;
        int commend;
        String created;
        String updated;
        String desc;
        List<Chapter> chapters;

        String img() {
            return "cover" + id + ".png";
        }

        boolean finished() {
            return !status.contains("连载");
        }
    }

    static final class User {
        String id;
        String phone;
        String password;
        String name;
        int gender;
        String avatar;
        long createTime;
        long updateTime;
    }

    static final class ShelfEntry {
        String bookId;
        String title;
        String cover;
        String author;
        String shortIntro;
        String bookStatus;
        String currentChapter;
        String currentChapterName;
        int chaptersCount;
        int pagePos;
        double score;
        boolean top;
        long readTime;
        long createTime;
        long updateTime;
    }

    static final class Comment {
        long id;
        int bookId;
        String userId;
        String content;
        long time;
        long replyTo;
        final Map<String, Long> likes = new LinkedHashMap<>();
    }

    static final class BookList {
        long id;
        String channel;
        String title;
        String desc;
        String cover;
        String userId;
        boolean commend;
        long createTime;
        int views;
        List<Map<String, Object>> books = new ArrayList<>();
        /** userId -> time of the collect. */
        final Map<String, Long> likes = new LinkedHashMap<>();
    }

    static final class Message {
        String userId;
        String type;
        long time;
        String content;
        String senderId;
        String commentContent;
    }

    static final class Notice {
        String userId;
        String title;
        String content;
        long time;
    }

    static final class Sms {
        String code;
        long sentAt;
        boolean used;
    }

    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The shape of books.json. */
    private static final class Data {
        List<Category> categories;
        List<Book> books;
        List<SeedList> booklists;
    }

    private static final class SeedList {
        long id;
        String channel;
        String title;
        String desc;
        boolean commend;
        String created;
        List<Integer> books;
    }

    static final String EDITOR_ID = "10000";

    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** "wx:<code>" / "qq:<openid>" -> user id. */
    final Map<String, String> thirdParty = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Map<String, ShelfEntry>> shelves = new HashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, BookList> booklists = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Upload> images = new HashMap<>();
    long nextUserId = 10001;
    long nextCommentId = 9001;
    long nextBooklistId = 1;
    long nextUpload = 1;

    static Store load() {
        Data data;
        try (InputStream in = Store.class.getResourceAsStream("books.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/books.json is not on the classpath");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            data = new Gson().fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Store store = new Store();
        for (Category c : data.categories) {
            store.categories.put(c.id, c);
        }
        for (Book b : data.books) {
            for (int i = 0; i < b.chapters.size(); i++) {
                b.chapters.get(i).id = b.id * 100 + i + 1;
            }
            store.books.put(b.id, b);
        }
        User editor = new User();
        editor.id = EDITOR_ID;
        editor.name = "书城小编";
        editor.gender = 0;
        editor.avatar = "avatar_" + EDITOR_ID + ".png";
        editor.createTime = parseIso("2018-01-01T00:00:00.000Z");
        editor.updateTime = editor.createTime;
        store.users.put(editor.id, editor);
        for (SeedList s : data.booklists) {
            BookList list = new BookList();
            list.id = s.id;
            list.channel = s.channel;
            list.title = s.title;
            list.desc = s.desc;
            list.cover = "booklist" + s.id + ".png";
            list.userId = EDITOR_ID;
            list.commend = s.commend;
            list.createTime = parseIso(s.created);
            for (int bookId : s.books) {
                Book b = store.books.get(bookId);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", String.valueOf(b.id));
                entry.put("name", b.name);
                entry.put("author", b.author);
                entry.put("desc", b.desc);
                entry.put("img", b.img());
                entry.put("cName", b.status);
                entry.put("score", b.score);
                list.books.add(entry);
            }
            store.booklists.put(list.id, list);
            store.nextBooklistId = Math.max(store.nextBooklistId, list.id + 1);
        }
        return store;
    }

    static long parseIso(String text) {
        return Instant.parse(text).toEpochMilli();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    Map<String, ShelfEntry> shelf(String userId) {
        return shelves.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Data counts plus the live state: shelves holding the book, comments on it. */
    int collectCount(Book b) {
        int n = b.collect;
        for (Map<String, ShelfEntry> shelf : shelves.values()) {
            if (shelf.containsKey(String.valueOf(b.id))) {
                n++;
            }
        }
        return n;
    }

    int hotCount(Book b) {
        int n = b.hot;
        for (Comment c : comments.values()) {
            if (c.bookId == b.id) {
                n++;
            }
        }
        return n;
    }
}
