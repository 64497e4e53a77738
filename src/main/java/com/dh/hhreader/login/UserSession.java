/*
 * Keeps one process-wide handle on the signed-in user by caching a UserData object in memory and
 * mirroring changes to the greenDAO user table it gets from DbManager. Reads try the cache first
 * and fall back to the first stored row. Writes update both the cache and the table, and logout
 * empties both.
 */
package com.dh.hhreader.login;

import com.dh.hhreader.dao.gen.DaoSession;
import com.dh.hhreader.dao.gen.UserDataDao;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.login.bean.UserData;

import java.util.List;

public class UserSession {
    private static UserSession instance;
    private UserData currentUser;
    private final DaoSession session;
    private final UserDataDao userDao;

    private UserSession() {
        session = DbManager.getInstance().getDaoSession();
        userDao = session.getUserDataDao();
    }

    /**
     * Double-checked locking builds the single instance on the first call, and the DAO session is
     * fetched at that point.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        if (currentUser != null) {
            return true;
        }
        // A stored row found after a restart is cached here, so later calls skip the query.
        UserData user = getCurrentUser();
        if (user != null) {
            currentUser = user;
            return true;
        }
        return false;
    }

    public String getToken() {
        if (currentUser != null) {
            return currentUser.getToken();
        }
        return getCurrentUser().getToken();
    }


    public void saveUser(UserData user) {
        currentUser = user;
        // insertOrReplace keys on _id, so saving the same user again overwrites its row instead of
        // adding one.
        userDao.insertOrReplace(user);
    }


    public void clearUsers() {
        userDao.deleteAll();
    }

    public void updateUser(UserData data) {
        currentUser = data;
        userDao.update(data);
    }

    /**
     * Acts on the cached user, so saveUser, updateUser or a true isLoggedIn must have set it
     * first.
     */
    public void updateAvatar(String avatar) {
        currentUser.setAvatar(avatar);
        userDao.update(currentUser);
    }

    public void updateProfile(String name, int gender) {
        currentUser.setName(name);
        currentUser.setGender(gender);
        userDao.update(currentUser);
    }


    // Returns the cached user, or else the first stored one without caching it.
    public UserData getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }

        List<UserData> list = userDao.queryBuilder().list();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Clearing the cache and deleting every row makes isLoggedIn return false afterwards.
     */
    public void logout() {
        currentUser = null;
        clearUsers();
    }
}
