/*
 * Holds one user's profile and session data as a greenDAO entity, stored as one table row per user
 * and keyed by the string _id. UserSession stores and reloads these objects through UserDataDao,
 * caches one of them as the current user and reads its token. Avatar, name and gender are the
 * fields UserSession changes in place before writing the row back. The class holds plain fields
 * with paired getters and setters and does no checking of its own.
 */
package com.dh.hhreader.login.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserData {
    /**
     * This is the primary key, so insertOrReplace in UserSession overwrites the row with the same
     * _id. Saving a user twice with one _id leaves one row, while a different _id adds a second
     * row.
     */
    @Id
    private String _id;
    private String qAuth;
    private String auth;
    private String phone;
    private String name;
    private int __v;
    private int status;
    private String updateTime;
    private String createTime;
    private String online;
    private int level;
    private int followed;
    private int follow;
    private boolean isBox;
    private int coin;
    private boolean isVip;
    private boolean isAdmin;
    /**
     * These booleans are separate from the qAuth and auth strings above, and nothing here keeps
     * them in step.
     */
    private boolean isQAuth;
    private boolean isAuth;
    private int gender;
    private String moto;
    private String profile;
    private String avatar;
    /**
     * id is an ordinary column distinct from _id, and only _id is the key, so two rows may share
     * an id.
     */
    private String id;
    private String genderV;
    private String statusV;
    /**
     * token is what UserSession.getToken returns for the cached or first stored user.
     */
    private String token;

    /**
     * Copies all 27 arguments straight into the fields of the same name, with the parameters
     * listed in the same order as the field declarations.
     */
    public UserData(String _id, String qAuth, String auth, String phone, String name, int __v, int status,
                    String updateTime, String createTime, String online, int level, int followed, int follow, boolean isBox,
                    int coin, boolean isVip, boolean isAdmin, boolean isQAuth, boolean isAuth, int gender, String moto,
                    String profile, String avatar, String id, String genderV, String statusV, String token) {
        this._id = _id;
        this.qAuth = qAuth;
        this.auth = auth;
        this.phone = phone;
        this.name = name;
        this.__v = __v;
        this.status = status;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.online = online;
        this.level = level;
        this.followed = followed;
        this.follow = follow;
        this.isBox = isBox;
        this.coin = coin;
        this.isVip = isVip;
        this.isAdmin = isAdmin;
        this.isQAuth = isQAuth;
        this.isAuth = isAuth;
        this.gender = gender;
        this.moto = moto;
        this.profile = profile;
        this.avatar = avatar;
        this.id = id;
        this.genderV = genderV;
        this.statusV = statusV;
        this.token = token;
    }

    /**
     * Leaves every String null, every int 0 and every boolean false.
     */
    public UserData() {
    }

    public String get_id() {
        return _id;
    }

    /**
     * Changing _id on a stored object makes a later insertOrReplace write a row under the new key
     * rather than replace the old one.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getQAuth() {
        return qAuth;
    }

    public void setQAuth(String qAuth) {
        this.qAuth = qAuth;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * Boolean getters use getIs names rather than is, matching the setIs setters.
     */
    public boolean getIsBox() {
        return isBox;
    }

    public void setIsBox(boolean isBox) {
        this.isBox = isBox;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean getIsQAuth() {
        return isQAuth;
    }

    public void setIsQAuth(boolean isQAuth) {
        this.isQAuth = isQAuth;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    /**
     * gender is the int set by UserSession.updateProfile, and genderV is a separate string that is
     * not updated with it.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMoto() {
        return moto;
    }

    public void setMoto(String moto) {
        this.moto = moto;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * UserSession.updateAvatar changes this in place on the cached user and then writes the whole
     * row back.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGenderV() {
        return genderV;
    }

    public void setGenderV(String genderV) {
        this.genderV = genderV;
    }

    public String getStatusV() {
        return statusV;
    }

    public void setStatusV(String statusV) {
        this.statusV = statusV;
    }

    public String getToken() {
        return token;
    }

    /**
     * Setting token on the cached user changes what UserSession.getToken returns at once, even
     * before the row is saved, because that method reads the cached object first.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
