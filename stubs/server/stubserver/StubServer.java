// Replacement of the app's server: a small HTTP server on 127.0.0.1 answering the app's POST paths with real state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Start with {@code new StubServer(port).start()} (port 0 = a free one), read {@link #getPort()}, end with
 * {@link #stop()}. main(): {@code [port] [offered version]}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18360;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final int PAGE_SIZE = 10;
    private static final long SMS_INTERVAL = 60_000L;
    private static final long SMS_VALID = 10 * 60_000L;
    private static final String[] RANKINGS = {"vote", "collect", "commend", "hot", "new", "over"};
    private static final String[] FONT_DIRS = {"/usr/share/fonts/truetype/dejavu/", "/usr/share/fonts/truetype/"};

    private final Store store = Store.load();
    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> generated = new HashMap<>();
    private volatile String serverVersion = "1.0.2";

    public StubServer() throws IOException {
        this(DEFAULT_PORT);
    }

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // One thread: requests are answered in arrival order (the reader matches chapter answers by order).
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public StubServer start() {
        server.start();
        log("listening on " + baseUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The version version/fetch/current offers; an update is offered to clients older than it. */
    public void setServerVersion(String version) {
        serverVersion = version;
    }

    /** Ends every session, as their expiry would: a request with an old token gets code 401. */
    public void expireSessions() {
        synchronized (store) {
            store.tokens.clear();
        }
    }

    /** Dates the phone's last SMS a minute back, as if the minute between two sends had passed. */
    public void passSmsMinute(String phone) {
        synchronized (store) {
            Store.Sms sms = store.sms.get(phone);
            if (sms != null) {
                sms.sentAt -= SMS_INTERVAL;
            }
        }
    }

    /** The last SMS code issued for a phone (it is also printed in the log). */
    public String getSmsCode(String phone) {
        synchronized (store) {
            Store.Sms sms = store.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        if (args.length > 1) {
            server.setServerVersion(args[1]);
        }
        server.start();
        log("offering version " + server.serverVersion);
        Thread.currentThread().join();
    }

    private static void log(String text) {
        System.out.println("[stub-server] " + text);
    }

    // ---------------------------------------------------------------- HTTP

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Store.Upload> files = new HashMap<>();
        Store.User user;

        boolean has(String key) {
            return params.containsKey(key);
        }

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String msg) {
            String v = str(key);
            if (v.isEmpty()) {
                throw new ApiError(400, msg);
            }
            return v;
        }

        long num(String key, long def) {
            String v = str(key);
            if (v.isEmpty() || "null".equals(v)) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误：" + key);
            }
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean bool(String key) {
            return "true".equalsIgnoreCase(str(key)) || "1".equals(str(key));
        }

        Store.User user() {
            if (user == null) {
                throw new ApiError(403, "请先登录");
            }
            return user;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            if ("GET".equals(method) || "HEAD".equals(method)) {
                serveFile(ex, path);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            Req req = parse(ex);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (store) {
                    String token = req.str("token");
                    if (!token.isEmpty()) {
                        String userId = store.tokens.get(token);
                        if (userId == null) {
                            throw new ApiError(401, "登录已过期，请重新登录");
                        }
                        req.user = store.users.get(userId);
                    }
                    data = dispatch(path.replaceAll("/{2,}", "/"), req);
                }
                envelope.put("code", 200);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
                envelope.put("data", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("code", 500);
                envelope.put("msg", "服务器内部错误");
                envelope.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, req.params);
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, Math.max(split + 4, next - 2));
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, new Store.Upload(filename, "", content));
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- files (GET)

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = URLDecoder.decode(path.replaceAll("/{2,}", "/"), StandardCharsets.UTF_8);
        if (name.startsWith("images/") && name.length() > "images/".length()) {
            String file = name.substring("images/".length());
            Store.Upload upload;
            synchronized (store) {
                upload = store.images.get(file);
            }
            if (upload != null) {
                send(ex, 200, upload.contentType, upload.bytes);
            } else {
                send(ex, 200, "image/png", generatedPng(file));
            }
        } else if (name.equals("fonts/SYST.ttf") || name.equals("fonts/SYHT.ttf")) {
            // Either font name is answered with a DejaVu font installed on this machine, or else
            // the first .ttf found in these folders, rather than the named file; the answer is 404
            // only when none is found.
            File font = findFont(name.endsWith("SYST.ttf") ? "DejaVuSerif.ttf" : "DejaVuSans.ttf");
            if (font == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "font/ttf", Files.readAllBytes(font.toPath()));
            }
        } else if (name.startsWith("download/") && name.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(name.substring("download/".length())));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A solid-colour PNG whose colour comes from the name's hash (posters are wide, covers upright). */
    private synchronized byte[] generatedPng(String name) {
        return generated.computeIfAbsent(name, n -> {
            boolean wide = n.startsWith("poster");
            BufferedImage image = new BufferedImage(wide ? 320 : 90, wide ? 115 : 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    private static File findFont(String preferred) {
        for (String dir : FONT_DIRS) {
            File file = new File(dir, preferred);
            if (file.isFile()) {
                return file;
            }
        }
        for (String dir : FONT_DIRS) {
            File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".ttf"));
            if (files != null && files.length > 0) {
                Arrays.sort(files);
                return files[0];
            }
        }
        return null;
    }

    /** A small zip standing for the offered update package. */
    private byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/README.txt"));
            zip.write(("Update package " + name + " offered by the stand-in server, version " + serverVersion + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private String saveUpload(Store.Upload upload, String prefix) {
        String ext = "jpg";
        int dot = upload.filename.lastIndexOf('.');
        if (dot >= 0) {
            String e = upload.filename.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (e.matches("jpe?g|png|gif|webp")) {
                ext = e;
            }
        }
        String type = ext.equals("jpg") ? "image/jpeg" : "image/" + ext;
        String name = prefix + "_" + (store.nextUpload++) + "." + ext;
        store.images.put(name, new Store.Upload(name, type, upload.bytes));
        return name;
    }

    // ---------------------------------------------------------------- routing

    private Object dispatch(String path, Req r) {
        switch (path) {
            case "book/fetch/supreme": return supreme(r);
            case "book/fetch/top": return top(r);
            case "book/fetch/page/with/category": return categoryBooks(r);
            case "book/fetch/hot/search": return hotSearch(r);
            case "book/fetch/search": return search(r);
            case "book/fetch/detail": return bookDetail(r);
            case "book/fetch/chapters": return chapters(r);
            case "book/fetch/chapter/detail": return chapterDetail(r);
            case "book/fetch/comments": return bookComments(r);
            case "book/comment/make": return makeComment(r);
            case "book/comment/like/make": return likeComment(r);
            case "book/comment/delete": return deleteComment(r);
            case "book/comment/fetch/page/user": return userComments(r);
            case "booklist/fetch/collects": return booklistCollects(r);
            case "booklist/fetch/detail": return booklistDetail(r);
            case "booklist/fetch/page/user": return userBooklists(r);
            case "booklist/like/fetch/page/user": return likedBooklists(r);
            case "booklist/like/make": return likeBooklist(r);
            case "booklist/delete": return deleteBooklist(r);
            case "booklist/make": return makeBooklist(r);
            case "booklist/update": return updateBooklist(r);
            case "booklist/update/cover": return updateBooklistCover(r);
            case "bookshelf/fetch/page/user": return fetchShelf(r);
            case "bookshelf/make": return makeShelfBook(r);
            case "bookshelf/update": return updateShelfBook(r);
            case "bookshelf/delete": return deleteShelfBook(r);
            case "bookshelf/delete/series": return deleteShelfSeries(r);
            case "bookshelf/top": return topShelfBook(r);
            case "users/login": return login(r);
            case "users/wechat": return thirdPartyLogin("wx:", r.need("code", "微信授权失败"), "微信用户");
            case "users/qq": return thirdPartyLogin("qq:", r.need("openid", "QQ授权失败"), "QQ用户");
            case "users/register": return register(r);
            case "users/reset": return resetPassword(r);
            case "sms/send": return sendSms(r);
            case "users/fetch/info": return userJson(r.user());
            case "users/update/info": return updateUserInfo(r);
            case "users/update/avatar": return updateAvatar(r);
            case "feedback/make": return feedback(r);
            case "message/fetch/page/user": return messages(r);
            case "version/fetch/current": return version(r);
            default: throw new ApiError(404, "接口不存在：" + path);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** ISO-8601 with zone, or the app's local "yyyy-MM-dd'T'HH:mm:ss"; -1 when neither. */
    private static long parseTime(String text) {
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(text.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return -1;
            }
        }
    }

    private static String channel(Req r) {
        return "man".equals(r.str("gender")) ? "man" : "lady";
    }

    private static <T> List<T> page(List<T> all, long index, long size) {
        long from = Math.max(index, 0) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static long size(Req r) {
        return Math.max(1, r.num("size", 20));
    }

    private String imageUrl(String name) {
        return baseUrl() + "images/" + name;
    }

    private static String genderV(int gender) {
        return gender == 2 ? "男" : gender == 1 ? "女" : "保密";
    }

    private Store.Book book(long id) {
        Store.Book book = store.books.get((int) id);
        if (book == null) {
            throw new ApiError(404, "没有找到这本书");
        }
        return book;
    }

    private List<Store.Book> books(Predicate<Store.Book> filter) {
        return store.books.values().stream().filter(filter).collect(Collectors.toList());
    }

    private List<Store.Book> channelBooks(String channel) {
        return books(b -> b.channel.equals(channel));
    }

    private static <T> List<T> sorted(List<T> list, Comparator<T> order) {
        List<T> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    private Comparator<Store.Book> byHot() {
        return Comparator.comparingInt((Store.Book b) -> store.hotCount(b)).reversed();
    }

    private static Comparator<Store.Book> byScore() {
        return Comparator.comparingDouble((Store.Book b) -> b.score).reversed();
    }

    private static Comparator<Store.Book> byNewest() {
        return Comparator.comparingLong((Store.Book b) -> Store.parseIso(b.created)).reversed();
    }

    /** The books of a ranking type, best first. */
    private List<Store.Book> ranking(List<Store.Book> books, String type) {
        switch (type) {
            case "vote": return sorted(books, byScore().thenComparing(byHot()));
            case "collect": return sorted(books, Comparator.comparingInt((Store.Book b) -> store.collectCount(b)).reversed());
            case "commend": return sorted(books, Comparator.comparingInt((Store.Book b) -> b.commend).reversed());
            case "hot": return sorted(books, byHot());
            case "new": return sorted(books, byNewest());
            case "over": return sorted(books.stream().filter(Store.Book::finished).collect(Collectors.toList()), byScore());
            default: throw new ApiError(400, "榜单类型错误：" + type);
        }
    }

    private Map<String, Object> bookCard(Store.Book b) {
        Store.Chapter last = b.chapters.get(b.chapters.size() - 1);
        return obj("id", b.id, "name", b.name, "author", b.author, "desc", b.desc, "img", b.img(),
                "cName", store.categories.get(b.category).name, "score", b.score, "lastChapter", last.name);
    }

    private List<Map<String, Object>> cards(List<Store.Book> books, int max) {
        return books.stream().limit(max).map(this::bookCard).collect(Collectors.toList());
    }

    /** MoreBookData for a 1-based page. */
    private Map<String, Object> moreBooks(List<Store.Book> books, Req r) {
        long index = Math.max(1, r.num("page", 1)) - 1;
        List<Store.Book> page = page(books, index, PAGE_SIZE);
        return obj("books", cards(page, PAGE_SIZE), "hasNext", (index + 1) * PAGE_SIZE < books.size());
    }

    // ---------------------------------------------------------------- books

    private Object supreme(Req r) {
        List<Store.Book> books = channelBooks(channel(r));
        List<Map<String, Object>> banner = cards(sorted(books, byHot()), 4);
        for (Map<String, Object> card : banner) {
            card.put("poster", "poster" + card.get("id") + ".png");
        }
        List<Store.Book> ongoing = books.stream().filter(b -> !b.finished()).collect(Collectors.toList());
        List<Store.Book> finished = books.stream().filter(Store.Book::finished).collect(Collectors.toList());
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Store.BookList list : booklistRanking(channel(r), "commend")) {
            lists.add(obj("id", list.id, "title", list.title, "desc", list.desc, "img", list.cover));
        }
        List<Object> sections = new ArrayList<>();
        sections.add(obj("title", "轮播推荐", "type", "recommend", "data", banner));
        sections.add(obj("title", "重磅推荐", "type", "book", "data", cards(ranking(books, "commend"), 6)));
        sections.add(obj("title", "热门连载", "type", "book", "data", cards(sorted(ongoing, byHot()), 9)));
        sections.add(obj("title", "火热新书", "type", "book", "data", cards(sorted(books, byNewest()), 6)));
        sections.add(obj("title", "完本精选", "type", "book", "data", cards(sorted(finished, byScore()), 6)));
        sections.add(obj("title", "精选书单", "type", "booklist", "data", lists));
        return sections;
    }

    private Object top(Req r) {
        String type = r.need("type", "缺少榜单类型");
        List<Store.Book> books = channelBooks(channel(r));
        if ("all".equals(type)) {
            Map<String, Object> bangdan = new LinkedHashMap<>();
            for (String t : RANKINGS) {
                bangdan.put(t, cards(ranking(books, t), 3));
            }
            return bangdan;
        }
        // The data holds no reading history by period, so week, month and total rank alike.
        return moreBooks(ranking(books, type), r);
    }

    private Object categoryBooks(Req r) {
        long id = r.num("id", 0);
        if (!store.categories.containsKey((int) id)) {
            throw new ApiError(404, "没有找到这个分类");
        }
        String channel = channel(r);
        List<Store.Book> books = books(b -> b.channel.equals(channel) && b.category == id);
        String type = r.str("type");
        return moreBooks(ranking(books, type.isEmpty() ? "vote" : type), r);
    }

    private Object hotSearch(Req r) {
        List<Object> words = new ArrayList<>();
        for (Store.Book b : sorted(channelBooks(channel(r)), byHot()).stream().limit(10).collect(Collectors.toList())) {
            words.add(obj("id", b.id, "name", b.name));
        }
        return words;
    }

    private Object search(Req r) {
        String key = r.str("key").toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return new ArrayList<>();
        }
        String channel = channel(r);
        List<Store.Book> found = books(b -> b.name.toLowerCase(Locale.ROOT).contains(key)
                || b.author.toLowerCase(Locale.ROOT).contains(key));
        found = sorted(found, Comparator.comparing((Store.Book b) -> !b.channel.equals(channel)).thenComparing(byHot()));
        return cards(page(found, Math.max(1, r.num("page", 1)) - 1, PAGE_SIZE), PAGE_SIZE);
    }

    private Object bookDetail(Req r) {
        Store.Book b = book(r.num("id", -1));
        Store.Chapter last = b.chapters.get(b.chapters.size() - 1);
        List<Store.Book> sameUser = books(o -> o.author.equals(b.author) && o.id != b.id);
        List<Store.Book> sameCategory = books(o -> o.category == b.category && o.channel.equals(b.channel) && o.id != b.id);
        Map<String, Object> detail = bookCard(b);
        detail.put("bookStatus", b.status);
        detail.put("lastChapterId", last.id);
        detail.put("lastTime", iso(Store.parseIso(b.updated)));
        detail.put("comments", reviews(b.id));
        detail.put("sameUserBooks", cards(sameUser, 6));
        detail.put("sameCategoryBooks", cards(sorted(sameCategory, byHot()), 6));
        return detail;
    }

    private Object chapters(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Chapter c : book(r.num("id", -1)).chapters) {
            list.add(obj("id", String.valueOf(c.id), "name", c.name, "link", String.valueOf(c.id)));
        }
        return list;
    }

    private Object chapterDetail(Req r) {
        Store.Book b = book(r.num("bookId", -1));
        String chapterId = r.str("chapterId");
        for (Store.Chapter c : b.chapters) {
            if (String.valueOf(c.id).equals(chapterId)) {
                return obj("content", c.content);
            }
        }
        throw new ApiError(404, "没有找到这个章节");
    }

    // ---------------------------------------------------------------- comments

    private Map<String, Object> reviewUser(Store.User u) {
        return obj("id", u.id, "name", u.name, "avatar", imageUrl(u.avatar), "genderV", genderV(u.gender));
    }

    private List<Object> reviews(int bookId) {
        List<Object> list = new ArrayList<>();
        List<Store.Comment> all = new ArrayList<>(store.comments.values());
        Collections.reverse(all);
        for (Store.Comment c : all) {
            if (c.bookId == bookId) {
                list.add(obj("id", c.id, "bookId", c.bookId, "content", c.content, "time", iso(c.time),
                        "like", c.likes.size(), "status", true, "__v", 0, "user", reviewUser(store.users.get(c.userId))));
            }
        }
        return list;
    }

    private Store.Comment comment(long id) {
        Store.Comment c = store.comments.get(id);
        if (c == null) {
            throw new ApiError(404, "没有找到这条书评");
        }
        return c;
    }

    private void addMessage(String toUser, String type, Store.User sender, String content, Store.Comment comment) {
        if (toUser.equals(sender.id)) {
            return;
        }
        Store.Message m = new Store.Message();
        m.userId = toUser;
        m.type = type;
        m.time = System.currentTimeMillis();
        m.content = content;
        m.senderId = sender.id;
        m.commentContent = comment.content;
        store.messages.add(m);
    }

    private Object bookComments(Req r) {
        return obj("list", reviews(book(r.num("id", -1)).id));
    }

    private Object makeComment(Req r) {
        Store.User user = r.user();
        Store.Book b = book(r.num("bookId", -1));
        String content = r.need("content", "书评内容不能为空");
        Store.Comment parent = r.has("commentId") ? comment(r.num("commentId", -1)) : null;
        Store.Comment c = new Store.Comment();
        c.id = store.nextCommentId++;
        c.bookId = b.id;
        c.userId = user.id;
        c.content = content;
        c.time = System.currentTimeMillis();
        c.replyTo = parent == null ? 0 : parent.id;
        store.comments.put(c.id, c);
        if (parent != null) {
            addMessage(parent.userId, "reply", user, content, parent);
        }
        return obj("id", c.id, "bookId", c.bookId, "content", c.content, "time", iso(c.time), "like", 0,
                "status", true, "__v", 0, "user", user.id);
    }

    private Object likeComment(Req r) {
        Store.User user = r.user();
        Store.Comment c = comment(r.num("comment", -1));
        boolean like = c.likes.remove(user.id) == null;
        if (like) {
            c.likes.put(user.id, System.currentTimeMillis());
            addMessage(c.userId, "like", user, "赞了你的书评", c);
        }
        return obj("like", like);
    }

    private Object deleteComment(Req r) {
        Store.User user = r.user();
        Store.Comment c = comment(r.num("id", -1));
        if (!c.userId.equals(user.id)) {
            throw new ApiError(403, "只能删除自己的书评");
        }
        store.comments.remove(c.id);
        return obj();
    }

    private Object userComments(Req r) {
        Store.User user = r.user();
        List<Object> mine = new ArrayList<>();
        List<Store.Comment> all = new ArrayList<>(store.comments.values());
        Collections.reverse(all);
        for (Store.Comment c : all) {
            if (c.userId.equals(user.id)) {
                Store.Book b = store.books.get(c.bookId);
                mine.add(obj("id", c.id, "bookId", c.bookId, "content", c.content, "time", iso(c.time),
                        "like", c.likes.size(), "book", obj("name", b.name, "author", b.author, "img", b.img(), "desc", b.desc)));
            }
        }
        return obj("list", page(mine, r.num("page", 0), size(r)), "total", mine.size());
    }

    // ---------------------------------------------------------------- book lists

    private Store.BookList booklist(long id) {
        Store.BookList list = store.booklists.get(id);
        if (list == null) {
            throw new ApiError(404, "没有找到这个书单");
        }
        return list;
    }

    private Store.BookList ownBooklist(Req r) {
        Store.User user = r.user();
        Store.BookList list = booklist(r.num("id", -1));
        if (!list.userId.equals(user.id)) {
            throw new ApiError(403, "只能修改自己的书单");
        }
        return list;
    }

    private Map<String, Object> shudanItem(Store.BookList list, Store.User viewer) {
        return obj("id", list.id, "title", list.title, "desc", list.desc, "cover", list.cover,
                "userName", store.users.get(list.userId).name, "createTime", iso(list.createTime),
                "like", viewer != null && list.likes.containsKey(viewer.id), "bookCount", list.books.size(),
                "books", list.books);
    }

    private List<Store.BookList> booklistRanking(String channel, String type) {
        List<Store.BookList> lists = store.booklists.values().stream()
                .filter(l -> l.channel.equals(channel)).collect(Collectors.toList());
        Comparator<Store.BookList> newest = Comparator.comparingLong((Store.BookList l) -> l.createTime).reversed();
        switch (type) {
            case "hot": return sorted(lists, Comparator.comparingInt((Store.BookList l) -> l.views + l.likes.size()).reversed().thenComparing(newest));
            case "collect": return sorted(lists, Comparator.comparingInt((Store.BookList l) -> l.likes.size()).reversed().thenComparing(newest));
            case "new": return sorted(lists, newest);
            case "commend": return sorted(lists.stream().filter(l -> l.commend).collect(Collectors.toList()), newest);
            default: throw new ApiError(400, "书单类型错误：" + type);
        }
    }

    private Object booklistCollects(Req r) {
        List<Object> out = new ArrayList<>();
        List<Store.BookList> ranked = booklistRanking(channel(r), r.need("type", "缺少书单类型"));
        for (Store.BookList l : page(ranked, Math.max(1, r.num("page", 1)) - 1, PAGE_SIZE)) {
            out.add(obj("id", l.id, "title", l.title, "desc", l.desc, "cover", l.cover,
                    "userName", store.users.get(l.userId).name));
        }
        return out;
    }

    private Object booklistDetail(Req r) {
        Store.BookList list = booklist(r.num("id", -1));
        list.views++;
        return shudanItem(list, r.user);
    }

    private Object userBooklists(Req r) {
        Store.User user = r.user();
        List<Object> mine = new ArrayList<>();
        for (Store.BookList l : store.booklists.values()) {
            if (l.userId.equals(user.id)) {
                mine.add(0, shudanItem(l, user));
            }
        }
        return obj("list", page(mine, r.num("page", 0), size(r)), "total", mine.size());
    }

    private Object likedBooklists(Req r) {
        Store.User user = r.user();
        List<Store.BookList> liked = store.booklists.values().stream().filter(l -> l.likes.containsKey(user.id))
                .sorted(Comparator.comparingLong((Store.BookList l) -> l.likes.get(user.id)).reversed())
                .collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Store.BookList l : liked) {
            out.add(obj("booklistId", String.valueOf(l.id), "title", l.title, "userName", store.users.get(l.userId).name,
                    "bookCount", l.books.size(), "cover", l.cover));
        }
        return obj("list", out, "total", out.size());
    }

    private Object likeBooklist(Req r) {
        Store.User user = r.user();
        Store.BookList list = booklist(r.num("booklistId", -1));
        boolean like = list.likes.remove(user.id) == null;
        if (like) {
            list.likes.put(user.id, System.currentTimeMillis());
        }
        return obj("like", like);
    }

    private Object deleteBooklist(Req r) {
        store.booklists.remove(ownBooklist(r).id);
        return obj();
    }

    /** books[i][id], books[i][name] ... as the app sends them; "null" texts become empty. */
    private static List<Map<String, Object>> listBooks(Req r) {
        List<Map<String, Object>> books = new ArrayList<>();
        for (int i = 0; r.has("books[" + i + "][id]"); i++) {
            Map<String, Object> book = new LinkedHashMap<>();
            for (String key : new String[]{"id", "name", "author", "desc", "img", "cName"}) {
                String value = r.str("books[" + i + "][" + key + "]");
                book.put(key, "null".equals(value) ? "" : value);
            }
            book.put("score", r.dbl("books[" + i + "][score]"));
            books.add(book);
        }
        return books;
    }

    private static void applyListFields(Store.BookList list, Req r) {
        list.title = r.need("title", "请输入书单标题");
        list.desc = r.str("desc");
        String gender = r.str("gender");
        list.channel = gender.equals("man") || gender.equals("lady") ? gender : r.bool("forMan") ? "man" : "lady";
        list.books = listBooks(r);
    }

    private Object makeBooklist(Req r) {
        Store.User user = r.user();
        Store.Upload cover = r.files.get("cover");
        if (cover == null || cover.bytes.length == 0) {
            throw new ApiError(400, "请上传书单封面");
        }
        Store.BookList list = new Store.BookList();
        applyListFields(list, r);
        list.id = store.nextBooklistId++;
        list.userId = user.id;
        list.createTime = System.currentTimeMillis();
        list.cover = saveUpload(cover, "booklist" + list.id);
        store.booklists.put(list.id, list);
        return shudanItem(list, user);
    }

    private Object updateBooklist(Req r) {
        Store.BookList list = ownBooklist(r);
        applyListFields(list, r);
        return shudanItem(list, r.user);
    }

    private Object updateBooklistCover(Req r) {
        Store.BookList list = ownBooklist(r);
        Store.Upload cover = r.files.get("cover");
        if (cover == null || cover.bytes.length == 0) {
            throw new ApiError(400, "请上传书单封面");
        }
        list.cover = saveUpload(cover, "booklist" + list.id);
        return shudanItem(list, r.user);
    }

    // ---------------------------------------------------------------- shelf

    private Map<String, Object> shelfItem(Store.ShelfEntry e, String userId) {
        Store.Book b = store.books.get(Integer.parseInt(e.bookId));
        return obj("id", e.bookId, "title", e.title, "author", e.author, "cover", e.cover, "shortIntro", e.shortIntro,
                "bookStatus", e.bookStatus, "cName", store.categories.get(b.category).name, "score", e.score,
                "currentChapter", e.currentChapter, "currentChapterName", e.currentChapterName,
                "chaptersCount", e.chaptersCount, "pagePos", e.pagePos, "readTime", iso(e.readTime),
                "createTime", iso(e.createTime), "updateTime", iso(e.updateTime), "top", e.top,
                "isUpdate", e.chaptersCount >= b.chapters.size(), "user", obj("id", userId, "_id", userId));
    }

    private static void applyShelfFields(Store.ShelfEntry e, Req r) {
        e.title = r.has("title") ? r.str("title") : e.title;
        e.cover = r.has("cover") ? r.str("cover") : e.cover;
        e.author = r.has("author") ? r.str("author") : e.author;
        e.shortIntro = r.has("shortIntro") ? r.str("shortIntro") : e.shortIntro;
        e.bookStatus = r.has("bookStatus") ? r.str("bookStatus") : e.bookStatus;
        e.currentChapter = r.has("currentChapter") ? r.str("currentChapter") : e.currentChapter;
        e.currentChapterName = r.has("currentChapterName") ? r.str("currentChapterName") : e.currentChapterName;
        e.chaptersCount = (int) r.num("chaptersCount", e.chaptersCount);
        e.pagePos = (int) r.num("pagePos", e.pagePos);
        e.score = r.has("score") ? r.dbl("score") : e.score;
        e.top = r.has("top") ? r.bool("top") : e.top;
        long readTime = parseTime(r.str("readTime"));
        e.readTime = readTime >= 0 ? readTime : e.readTime;
    }

    private Store.ShelfEntry shelfEntry(Store.User user, Req r) {
        Store.ShelfEntry e = store.shelf(user.id).get(String.valueOf(r.num("id", -1)));
        if (e == null) {
            throw new ApiError(404, "书架中没有找到这本书");
        }
        return e;
    }

    private Object fetchShelf(Req r) {
        Store.User user = r.user();
        List<Store.ShelfEntry> entries = sorted(new ArrayList<>(store.shelf(user.id).values()),
                Comparator.comparingLong((Store.ShelfEntry e) -> e.readTime).reversed());
        List<Object> list = new ArrayList<>();
        for (Store.ShelfEntry e : entries) {
            list.add(shelfItem(e, user.id));
        }
        return obj("list", list);
    }

    private Object makeShelfBook(Req r) {
        Store.User user = r.user();
        Store.Book b = book(r.num("id", -1));
        long now = System.currentTimeMillis();
        Store.ShelfEntry e = store.shelf(user.id).get(String.valueOf(b.id));
        if (e == null) {
            e = new Store.ShelfEntry();
            e.bookId = String.valueOf(b.id);
            e.title = b.name;
            e.cover = b.img();
            e.author = b.author;
            e.shortIntro = b.desc;
            e.bookStatus = b.status;
            e.score = b.score;
            e.currentChapter = String.valueOf(b.chapters.get(0).id);
            e.currentChapterName = b.chapters.get(0).name;
            e.chaptersCount = b.chapters.size();
            e.createTime = now;
            e.readTime = now;
            store.shelf(user.id).put(e.bookId, e);
        }
        applyShelfFields(e, r);
        e.updateTime = now;
        return shelfItem(e, user.id);
    }

    private Object updateShelfBook(Req r) {
        Store.User user = r.user();
        Store.ShelfEntry e = shelfEntry(user, r);
        applyShelfFields(e, r);
        e.updateTime = System.currentTimeMillis();
        return shelfItem(e, user.id);
    }

    private Object deleteShelfBook(Req r) {
        Store.User user = r.user();
        store.shelf(user.id).remove(shelfEntry(user, r).bookId);
        return obj();
    }

    private Object deleteShelfSeries(Req r) {
        Store.User user = r.user();
        for (String id : r.str("ids").split(",")) {
            store.shelf(user.id).remove(id.trim());
        }
        return obj();
    }

    private Object topShelfBook(Req r) {
        Store.User user = r.user();
        Store.ShelfEntry e = shelfEntry(user, r);
        e.top = !e.top;
        e.updateTime = System.currentTimeMillis();
        return obj("is", e.top);
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> userJson(Store.User u) {
        return obj("_id", u.id, "id", u.id, "name", u.name, "avatar", imageUrl(u.avatar), "gender", u.gender,
                "genderV", genderV(u.gender), "phone", u.phone == null ? "" : u.phone, "__v", 0, "status", 0,
                "statusV", "正常", "createTime", iso(u.createTime), "updateTime", iso(u.updateTime));
    }

    private Store.User newUser(String name) {
        Store.User u = new Store.User();
        u.id = String.valueOf(store.nextUserId++);
        u.name = name;
        u.avatar = "avatar_" + u.id + ".png";
        u.createTime = System.currentTimeMillis();
        u.updateTime = u.createTime;
        store.users.put(u.id, u);
        Store.Notice notice = new Store.Notice();
        notice.userId = u.id;
        notice.title = "欢迎来到书城";
        notice.content = "你好，" + name + "！书架会在登录后自动同步，书评收到的点赞和回复会出现在“消息”里。祝你阅读愉快。";
        notice.time = u.createTime;
        store.notices.add(notice);
        return u;
    }

    private Object session(Store.User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        store.tokens.put(token.toString(), u.id);
        return obj("user", userJson(u), "token", token.toString());
    }

    private static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        return phone;
    }

    private void checkSmsCode(String phone, Req r) {
        Store.Sms sms = store.sms.get(phone);
        if (sms == null || sms.used) {
            throw new ApiError(400, "请先获取验证码");
        }
        if (System.currentTimeMillis() - sms.sentAt > SMS_VALID) {
            throw new ApiError(400, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(r.need("code", "请输入验证码"))) {
            throw new ApiError(400, "验证码错误");
        }
        sms.used = true;
    }

    private Object sendSms(Req r) {
        String phone = phone(r);
        boolean registered = store.userByPhone(phone) != null;
        if (r.bool("notRegister") && !registered) {
            throw new ApiError(404, "该手机号未注册");
        }
        if (!r.bool("notRegister") && registered) {
            throw new ApiError(409, "该手机号已注册");
        }
        long now = System.currentTimeMillis();
        Store.Sms last = store.sms.get(phone);
        if (last != null && now - last.sentAt < SMS_INTERVAL) {
            throw new ApiError(429, "验证码发送太频繁，请一分钟后再试");
        }
        Store.Sms sms = new Store.Sms();
        sms.code = String.format("%06d", random.nextInt(1_000_000));
        sms.sentAt = now;
        store.sms.put(phone, sms);
        // No text message is sent: the code only reaches the log and getSmsCode, so the phone
        // itself never receives it.
        log("SMS code for " + phone + ": " + sms.code);
        return obj();
    }

    private Object register(Req r) {
        String phone = phone(r);
        String password = r.need("password", "请输入密码");
        if (store.userByPhone(phone) != null) {
            throw new ApiError(409, "该手机号已注册");
        }
        checkSmsCode(phone, r);
        Store.User u = newUser("书友" + phone.substring(phone.length() - 4));
        u.phone = phone;
        u.password = password;
        return obj();
    }

    private Object resetPassword(Req r) {
        String phone = phone(r);
        String password = r.need("password", "请输入密码");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        checkSmsCode(phone, r);
        u.password = password;
        u.updateTime = System.currentTimeMillis();
        return obj();
    }

    private Object login(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String password = r.need("password", "请输入密码");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new ApiError(404, "用户不存在");
        }
        if (!password.equals(u.password)) {
            throw new ApiError(400, "密码错误");
        }
        return session(u);
    }

    /** WeChat / QQ stand-in: any code or openid signs in, one user each. */
    private Object thirdPartyLogin(String prefix, String key, String namePrefix) {
        String userId = store.thirdParty.get(prefix + key);
        Store.User u = userId == null ? null : store.users.get(userId);
        if (u == null) {
            u = newUser(namePrefix + (store.nextUserId % 10000));
            store.thirdParty.put(prefix + key, u.id);
        }
        return session(u);
    }

    private Object updateUserInfo(Req r) {
        Store.User u = r.user();
        String name = r.need("name", "昵称不能为空");
        String gender = r.str("gender");
        if (!gender.isEmpty()) {
            if (!gender.matches("[012]")) {
                throw new ApiError(400, "性别参数错误");
            }
            u.gender = Integer.parseInt(gender);
        }
        u.name = name;
        u.updateTime = System.currentTimeMillis();
        return userJson(u);
    }

    private Object updateAvatar(Req r) {
        Store.User u = r.user();
        Store.Upload avatar = r.files.get("avatar");
        if (avatar == null || avatar.bytes.length == 0) {
            throw new ApiError(400, "请上传头像");
        }
        u.avatar = saveUpload(avatar, "avatar_" + u.id);
        u.updateTime = System.currentTimeMillis();
        return userJson(u);
    }

    // ---------------------------------------------------------------- other

    private Object feedback(Req r) {
        String content = r.need("content", "请填写反馈内容");
        store.feedback.add(obj("content", content, "contact", r.str("contact"),
                "userId", r.user == null ? "" : r.user.id, "time", iso(System.currentTimeMillis())));
        log("feedback: " + content + " (" + r.str("contact") + ")");
        return obj();
    }

    private Object messages(Req r) {
        Store.User user = r.user();
        String type = r.str("type");
        List<Object> all = new ArrayList<>();
        if ("notify".equals(type)) {
            for (Store.Notice n : store.notices) {
                if (n.userId.equals(user.id)) {
                    all.add(0, obj("title", n.title, "content", n.content, "createTime", iso(n.time)));
                }
            }
        } else if ("message".equals(type)) {
            for (Store.Message m : store.messages) {
                if (m.userId.equals(user.id)) {
                    Store.User sender = store.users.get(m.senderId);
                    all.add(0, obj("type", m.type, "updateTime", iso(m.time), "content", m.content,
                            "sender", obj("name", sender.name, "avatar", imageUrl(sender.avatar)),
                            "comment", obj("content", m.commentContent)));
                }
            }
        } else {
            throw new ApiError(400, "消息类型错误：" + type);
        }
        return obj("list", page(all, r.num("page", 0), size(r)), "total", all.size());
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object version(Req r) {
        String offered = serverVersion;
        Object greater = null;
        if (compareVersions(offered, r.str("version")) > 0) {
            greater = obj("version", offered, "content", "1. 阅读页翻页更流畅\n2. 修复已知问题",
                    "download", baseUrl() + "download/txxs_" + offered + ".apk");
        }
        List<Object> a2z = new ArrayList<>();
        String[][] config = {
                {"image", baseUrl() + "images/"},
                {"ua", "用户协议\n欢迎使用本应用。注册或登录即表示你同意：不发布违法、侵权或骚扰他人的书评与书单；"
                        + "妥善保管帐号和密码；我们会尽力保障服务稳定，但不对不可抗力造成的中断负责。"},
                {"privacy", "免责声明\n本应用中的作品由作者创作并授权展示，作品内容不代表本应用的观点。"
                        + "用户发布的书评和书单由用户自行负责。如有侵权，请通过“意见反馈”联系我们，我们会及时处理。"},
                {"fontSYST", baseUrl() + "fonts/SYST.ttf"},
                {"fontSYHT", baseUrl() + "fonts/SYHT.ttf"},
                {"a11tAppID", ""},
                {"a11tSplash", ""},
                {"a11tSplashTime", "30"},
                {"a11tNativeForIndex", ""},
                {"a11tNativeForBookDetail", ""},
                {"a11tNativeForBooklistDetail", ""},
                {"a11tBannerForComment", ""},
                {"a11tBannerForBookshelf", ""},
        };
        for (String[] kv : config) {
            a2z.add(obj("key", kv[0], "value", kv[1]));
        }
        return obj("current", obj("force", false, "ad", false), "greater", greater, "a2z", a2z);
    }
}
