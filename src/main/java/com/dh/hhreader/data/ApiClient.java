/*
 * Builds and sends the app's server requests. Each public method packs its arguments into a
 * parameter map or multipart body and hands it to the HttpManager singleton. It returns a
 * Subscription, a retrofit Call or an Observable, so the caller can cancel, execute or compose the
 * request. Most callback-style methods go through request, which adds a gender value with
 * addGenderParam and then chooses the logged-in or anonymous post based on getToken.
 * buildCommonParams supplies the shared token, version, channel, app and platform values, and the
 * gender rule reads the stored preference before falling back to the logged-in user's gender.
 */
package com.dh.hhreader.data;

import android.text.TextUtils;

import com.dh.commonlibrary.net.HttpCallback;
import com.dh.commonlibrary.net.HttpManager;
import com.dh.commonutilslib.MetaDataUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.MyApplication;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.enums.Gender;
import com.dh.hhreader.login.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;
import rx.Subscription;

/**
 * Every member is static and the class keeps no fields. Login state is read from UserSession, and
 * the gender preference from PrefsUtils, each time a request is built.
 */
public class ApiClient {

    /**
     * No arguments of its own are sent, but request still adds the resolved gender to the empty
     * map.
     */
    public static Subscription fetchSupremeBooks(HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        return request("book/fetch/supreme", params, callback);
    }

    /**
     * A page of -1 leaves the page key out. For example, fetchTopBooks(t, d, -1, cb) posts only
     * type, duration and the added gender. Any other value, including 0, is sent.
     */
    public static Subscription fetchTopBooks(String type, String duration, int page, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("duration", duration);
        if (page != -1) {
            params.put("page", page);
        }
        return request("book/fetch/top", params, callback);
    }

    /**
     * The gender string goes under the key type, not gender, so addGenderParam in request still
     * adds its own separate gender entry.
     */
    public static Subscription fetchCategoryBooks(String gender, int categoryId, int page, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", gender);
        params.put("id", categoryId);
        params.put("page", page);
        return request("book/fetch/page/with/category", params, callback);
    }

    /**
     * catId is sent under the key type.
     */
    public static Subscription fetchBooklistCollects(String catId, int page, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", catId);
        params.put("page", page);
        return request("booklist/fetch/collects", params, callback);
    }

    public static Subscription fetchHotSearch(HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        return request("book/fetch/hot/search", params, callback);
    }

    /**
     * The keyword goes under the key key, and page is always sent, with no -1 sentinel as in
     * fetchTopBooks.
     */
    public static Subscription searchBooks(String keyword, int page, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keyword);
        params.put("page", page);
        return request("book/fetch/search", params, callback);
    }

    /**
     * register and resetPassword send the same three keys and differ only in route; smsCode is
     * sent as code.
     */
    public static Subscription register(String phone, String password, String smsCode, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", smsCode);
        return request("users/register", params, callback);
    }

    public static Subscription resetPassword(String phone, String password, String smsCode, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", smsCode);
        return request("users/reset", params, callback);
    }

    public static Subscription login(String phone, String password, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        return request("users/login", params, callback);
    }

    public static Subscription sendSms(String phone, boolean notRegister, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("notRegister", notRegister);
        return request("sms/send", params, callback);
    }

    /**
     * Puts platform, version, channel and app into the request map itself, with the same values
     * that buildCommonParams also attaches separately.
     */
    public static Subscription fetchCurrentVersion(HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("version", "1.0.2");
        // Read from the application's meta-data under this key on every call.
        String channel = MetaDataUtils.getMetaData(MyApplication.getAppContext(), "UMENG_CHANNEL");
        params.put("channel", channel);
        params.put("app", "txxs");
        return request("version/fetch/current", params, callback);
    }

    public static Subscription fetchChapters(String bookId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        return request("book/fetch/chapters", params, callback);
    }

    public static Subscription fetchChapterDetail(String bookId, String chapId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapId);
        return request("book/fetch/chapter/detail", params, callback);
    }

    public static Subscription fetchBookDetail(String bookId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        return request("book/fetch/detail", params, callback);
    }

    /**
     * Takes an int id, while fetchBookDetail takes a String; both are sent under the key id.
     */
    public static Subscription fetchBookComments(int bookId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        return request("book/fetch/comments", params, callback);
    }

    /**
     * count is sent under the key size.
     */
    public static Subscription fetchUserBooklists(int page, int count, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", count);
        return request("booklist/fetch/page/user", params, callback);
    }

    public static Subscription fetchUserComments(int page, int count, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", count);
        return request("book/comment/fetch/page/user", params, callback);
    }

    /**
     * The app argument goes into the map, apart from the fixed app value that buildCommonParams
     * supplies.
     */
    public static Subscription loginWechat(String code, String app, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("app", app);
        return request("users/wechat", params, callback);
    }

    public static Subscription loginQq(String token, String openid, String app, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("openid", openid);
        params.put("app", app);
        return request("users/qq", params, callback);
    }

    public static Subscription fetchUserShelf(HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        return request("bookshelf/fetch/page/user", params, callback);
    }

    /**
     * Sends every given shelf entry's id in one comma-separated ids value.
     */
    public static Subscription deleteShelfSeries(List<BookShelfData.ListBean> deleted, HttpCallback<String> callback) {

        Map<String, Object> params = new HashMap<>();
        final StringBuilder stringBuilder = new StringBuilder();
        // Each id is followed by a comma. For example, ids 3 and 7 build "3,7,".
        for (int i = 0, size = deleted.size(); i < size; i++) {
            stringBuilder.append(deleted.get(i).getId()).append(",");
        }
        String ids = stringBuilder.toString();
        // Cuts the trailing comma, so "3,7," becomes "3,7". An empty list builds "", which has no
        // comma and is sent as an empty ids value.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        params.put("ids", ids);
        return request("bookshelf/delete/series", params, callback);
    }

    public static Subscription fetchUserLikedBooklists(HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        return request("booklist/like/fetch/page/user", params, callback);
    }

    public static Subscription topShelfBook(String bookId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        return request("bookshelf/top", params, callback);
    }

    /**
     * Every argument, bookCount included, is sent unchanged as a String.
     */
    public static Subscription makeLikedBooklist(String booklistId, String title, String desc, String cover, String userName, String bookCount, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("booklistId", booklistId);
        params.put("title", title);
        params.put("desc", desc);
        params.put("cover", cover);
        params.put("userName", userName);
        params.put("bookCount", bookCount);
        return request("booklist/like/make", params, callback);
    }

    public static Subscription deleteBooklist(String id, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return request("booklist/delete", params, callback);
    }

    /**
     * id is a long here, while deleteBooklist takes a String id.
     */
    public static Subscription fetchBooklistDetail(long id, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return request("booklist/fetch/detail", params, callback);
    }

    public static Subscription makeFeedback(String content , String contact , HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contact);
        return request("feedback/make", params, callback);
    }

    public static Subscription fetchMessages(String type, int page, int size, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        params.put("size", size);
        return request("message/fetch/page/user", params, callback);
    }

    public static Subscription likeComment(String commentId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("comment", commentId);
        return request("book/comment/like/make", params,
                callback);
    }

    public static Subscription deleteShelfBook(String id, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return request("bookshelf/delete", params, callback);
    }

    public static Subscription updateUserInfo(String name, int gender, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // gender is sent as the decimal text of the int. Because the map now holds a gender key,
        // addGenderParam in request leaves it alone, so this value is not replaced by the
        // preference-derived one.
        params.put("gender", String.valueOf(gender));
        return request("users/update/info", params, callback);
    }

    public static Subscription fetchUserInfo(HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        return request("users/fetch/info", params, callback);
    }

    /**
     * Builds a multipart form holding the cover image file, the booklist fields and a group of
     * form parts for each book. It posts the form through subscribePostBody directly, not through
     * request, so gender is resolved inline instead of by addGenderParam.
     */
    public static Subscription makeBooklist(String cover, String title, String desc, List<BookShelfData.ListBean> books, HttpCallback<String> callback) {
        File coverFile = new File(cover);
        // Same rule as addGenderParam. A stored preference equal to MAN's int gives MAN. A DEFAULT
        // preference with a logged-in male user also gives MAN. Every other case, including being
        // logged out, gives LADY.
        final int pref = PrefsUtils.getInstance().getInt("gender");
        String gender = Gender.LADY.getGender();
        if (pref == Gender.MAN.getiGender()) {
            gender = Gender.MAN.getGender();
        } else {
            //默认是用登陆信息的性别
            if (pref == Gender.DEFAULT.getiGender()
                    && UserSession.getInstance().isLoggedIn()
                    && UserSession.getInstance().getCurrentUser().getGender() == Gender.MAN.getiGender()) {
                gender = Gender.MAN.getGender();
            } else {
                gender = Gender.LADY.getGender();
            }
        }
        // forMan repeats the resolved gender as the text "true" or "false".
        boolean isMan = gender.equals(Gender.MAN.getGender());

        //multipart形式请求
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("title", title)
                .addFormDataPart("gender", gender)
                .addFormDataPart("desc", desc)
                .addFormDataPart("forMan", String.valueOf(isMan))
                .addFormDataPart("cover", coverFile.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), coverFile));
        // Each book at index i adds seven parts named books[i][field]; for example, the first
        // book's id goes in books[0][id]. The list order sets the indices, and the cName part is
        // filled from getBookStatus.
        for (int i = 0; i < books.size(); i++) {
            BookShelfData.ListBean shelfBook = books.get(i);
            builder.addFormDataPart("books[" + i + "][id]", String.valueOf(shelfBook.getId()));
            builder.addFormDataPart("books[" + i + "][name]", String.valueOf(shelfBook.getTitle()));
            builder.addFormDataPart("books[" + i + "][author]", String.valueOf
                    (shelfBook.getAuthor()));
            builder.addFormDataPart("books[" + i + "][img]", String.valueOf(shelfBook.getCover()));
            builder.addFormDataPart("books[" + i + "][desc]", String.valueOf(shelfBook
                    .getShortIntro()));
            builder.addFormDataPart("books[" + i + "][cName]", String.valueOf(shelfBook.getBookStatus()));
            builder.addFormDataPart("books[" + i + "][score]", String.valueOf(shelfBook.getScore()));
        }
        MultipartBody requestBody = builder.build();
        // When logged out, the token is empty and buildCommonParams leaves the token key out.
        final String token = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getToken() : "";
        return HttpManager.getInstance().subscribePostBody(buildCommonParams(token), "booklist/make", requestBody,
                callback);

    }

    /**
     * Sends only the id and the new cover file as multipart. The file part is labeled with the
     * file's own name.
     */
    public static Subscription updateBooklistCover(long id, String cover, HttpCallback<String> callback) {
        File coverFile = new File(cover);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", String.valueOf(id))
                .addFormDataPart("cover", coverFile.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), coverFile));

        MultipartBody requestBody = builder.build();
        final String token = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getToken() : "";
        return HttpManager.getInstance().subscribePostBody(buildCommonParams(token), "booklist/update/cover", requestBody,
                callback);
    }

    /**
     * Sends the same fields as makeBooklist, minus the cover, as a plain map through request.
     * Because gender is set here, addGenderParam keeps it.
     */
    public static Subscription updateBooklist(long id, String title, String desc, List<BookShelfData.ListBean> books, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        final int pref = PrefsUtils.getInstance().getInt("gender");
        String gender = Gender.LADY.getGender();
        if (pref == Gender.MAN.getiGender()) {
            gender = Gender.MAN.getGender();
        } else {
            //默认是用登陆信息的性别
            if (pref == Gender.DEFAULT.getiGender()
                    && UserSession.getInstance().isLoggedIn()
                    && UserSession.getInstance().getCurrentUser().getGender() == Gender.MAN.getiGender()) {
                gender = Gender.MAN.getGender();
            } else {
                gender = Gender.LADY.getGender();
            }
        }
        boolean isMan = gender.equals(Gender.MAN.getGender());

        params.put("id", id);
        params.put("title", title);
        params.put("gender", gender);
        params.put("desc", desc);
        params.put("forMan", String.valueOf(isMan));
        // Uses the same books[i][field] keys as makeBooklist, put as flat map entries.
        for (int i = 0; i < books.size(); i++) {
            BookShelfData.ListBean shelfBook = books.get(i);
            params.put("books[" + i + "][id]", String.valueOf(shelfBook.getId()));
            params.put("books[" + i + "][name]", String.valueOf(shelfBook.getTitle()));
            params.put("books[" + i + "][author]", String.valueOf
                    (shelfBook.getAuthor()));
            params.put("books[" + i + "][img]", String.valueOf(shelfBook.getCover()));
            params.put("books[" + i + "][desc]", String.valueOf(shelfBook
                    .getShortIntro()));
            params.put("books[" + i + "][cName]", String.valueOf(shelfBook.getBookStatus()));
            params.put("books[" + i + "][score]", String.valueOf(shelfBook.getScore()));
        }
        return request("booklist/update", params, callback);
    }

    /**
     * Uploads the image at the given path as the avatar part, with the same token rule as
     * makeBooklist.
     */
    public static Subscription updateAvatar(String avatar, HttpCallback<String> callback) {

        File file = new File(avatar);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file));

        MultipartBody requestBody = builder.build();
        final String token = UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getToken() : "";
        return HttpManager.getInstance().subscribePostBody(buildCommonParams(token), "users/update/avatar", requestBody, callback);

    }

    public static Subscription deleteComment(long commentId, HttpCallback<String> callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("id", commentId);
        return request("book/comment/delete", params, callback);

    }

    public static Subscription makeComment(int bookId, String content, int replyTo, HttpCallback<String> callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("content", content);
        // A replyTo of -1 sends no commentId, which makes a top-level comment. Any other value is
        // sent as the comment being answered.
        if (replyTo != -1) {
            params.put("commentId", replyTo);
        }
        return request("book/comment/make", params, callback);

    }

    /**
     * The Call-returning methods bypass the callback path and hand back a retrofit Call, which the
     * caller must execute or enqueue. These shelf calls change the caller's map by adding gender
     * when it is absent.
     */
    public static Call<ResponseBody> addShelfBook(Map<String, Object> params) {
        addGenderParam(params);
        return HttpManager.getInstance().callPost("bookshelf/make", params, buildCommonParams(getToken()));
    }

    public static Call<ResponseBody> updateShelfBook(Map<String, Object> params) {
        addGenderParam(params);
        return HttpManager.getInstance().callPost("bookshelf/update", params, buildCommonParams(getToken()));
    }

    public static Call<ResponseBody> deleteShelfBookCall(Map<String, Object> deleted) {
        addGenderParam(deleted);
        return HttpManager.getInstance().callPost("bookshelf/delete", deleted, buildCommonParams(getToken()));
    }

    /**
     * Always passes an empty token, so the chapter list is requested without login even when a
     * user is signed in; it uses callPostRaw instead of callPost.
     */
    public static Call<ResponseBody> fetchChaptersCall(String bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        addGenderParam(params);
        return HttpManager.getInstance().callPostRaw("book/fetch/chapters", params, buildCommonParams(""));
    }

    /**
     * Unlike the other chapter and shelf calls, this one adds no gender value.
     */
    public static Call<ResponseBody> fetchDetailCall(String bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", bookId);
        return HttpManager.getInstance().callPostRaw("book/fetch/detail", params, buildCommonParams(""));
    }

    /**
     * Adds gender to the caller's map and returns an Observable. Like the other chapter fetches,
     * it sends no token.
     */
    public static Observable<ResponseBody> fetchChapterDetailObservable(Map<String, Object> params) {
        addGenderParam(params);
        return HttpManager.getInstance().observePost("book/fetch/chapter/detail", params, buildCommonParams(""));
    }

    /**
     * Call counterpart of fetchChapterDetail, but sent without a token even when logged in.
     */
    public static Call<ResponseBody> fetchChapterDetailCall(String bookId, String chapId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapId);
        addGenderParam(params);
        return HttpManager.getInstance().callPostRaw("book/fetch/chapter/detail", params, buildCommonParams(""));
    }

    /**
     * Returns "" when no user is logged in or when the session lookup throws, so request then
     * falls back to the anonymous post.
     */
    private static String getToken() {
        String token = "";
        try {
            if (UserSession.getInstance().isLoggedIn()) {
                token = UserSession.getInstance().getToken();
            }
        } catch (Exception e) {

        }
        return token;
    }

    /**
     * Changes the given map in place. An existing gender key is kept, whatever its value;
     * otherwise the preference-then-login rule picks MAN or leaves LADY.
     */
    private static void addGenderParam(Map<String, Object> params) {

        if (!params.containsKey("gender")) {

            final int pref = PrefsUtils.getInstance().getInt("gender");
            String gender = Gender.LADY.getGender();
            if (pref == Gender.MAN.getiGender()) {
                gender = Gender.MAN.getGender();
            } else {
                //默认是用登陆信息的性别
                if (pref == Gender.DEFAULT.getiGender()
                        && UserSession.getInstance().isLoggedIn()
                        && UserSession.getInstance().getCurrentUser().getGender() == Gender.MAN.getiGender()) {
                    gender = Gender.MAN.getGender();
                }
            }
            params.put("gender", gender);
        }
    }

    /**
     * Uses the same rule as addGenderParam, but returns the enum's message text instead of its
     * gender string.
     */
    public static String getGenderMessage() {
        final int pref = PrefsUtils.getInstance().getInt("gender");
        String gender = Gender.LADY.getMessage();
        if (pref == Gender.MAN.getiGender()) {
            gender = Gender.MAN.getMessage();
        } else {
            //默认是用登陆信息的性别
            if (pref == Gender.DEFAULT.getiGender()
                    && UserSession.getInstance().isLoggedIn()
                    && UserSession.getInstance().getCurrentUser().getGender() == Gender.MAN.getiGender()) {
                gender = Gender.MAN.getMessage();
            }
        }

        return gender;
    }

    private static Subscription request(String url, Map<String, Object> params, HttpCallback callback) {

        String token = getToken();
        // Gender is added before either post is chosen, so both branches send it.
        addGenderParam(params);
        // With an empty token, subscribePost gets common values without a token. Otherwise,
        // subscribePostFields gets them with the token. The two calls take their arguments in a
        // different order.
        return TextUtils.isEmpty(token) ? HttpManager.getInstance().subscribePost(url, params, buildCommonParams(""), callback) :
                HttpManager.getInstance().subscribePostFields(buildCommonParams(token), url, params, callback);
    }

    /**
     * Builds a new map on every call. An empty token, as the chapter fetches pass, leaves the
     * token key out, while version, channel, app and platform are always set.
     */
    private static Map<String, Object> buildCommonParams(String token) {

        Map<String, Object> commonParams = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            commonParams.put("token", token);
        }
        commonParams.put("version", "1.0.2");
        commonParams.put("channel", MetaDataUtils.getMetaData(MyApplication.getAppContext(), "UMENG_CHANNEL"));
        commonParams.put("app", "txxs");
        commonParams.put("platform", "android");
        return commonParams;

    }

}
