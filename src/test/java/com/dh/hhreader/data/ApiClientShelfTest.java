/*
 * Checks that the server stores the shelf per account, found by the token ApiClient sends.
 */
package com.dh.hhreader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dh.hhreader.ShelfTestBase;
import com.dh.hhreader.login.UserSession;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The server keeps a shelf per user, found by the token ApiClient sends. */
public class ApiClientShelfTest extends ShelfTestBase {

    @Test
    public void aShelfSavedUnderOneTokenIsNotSeenUnderAnother() throws Exception {
        String first = uniquePhone();
        signIn(first);
        Map<String, Object> book = new HashMap<>();
        book.put("id", "101");
        // execute() runs the add call synchronously, so the book is saved before logout.
        ApiClient.addShelfBook(book).execute();
        UserSession.getInstance().logout();

        signIn(uniquePhone());
        // A newly registered account starts with an empty shelf, and deleting the first account's
        // book fails with a not-found message.
        assertEquals(0, server().size());
        String delete = call(answer -> ApiClient.deleteShelfBook("101", answer));
        assertTrue(delete, delete.contains("没有找到"));
        UserSession.getInstance().logout();
        logIn(first);
        // Logging back in as the first account finds its book still stored under that account.
        assertEquals("[101]", server().keySet().toString());
    }
}
