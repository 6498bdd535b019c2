package com.raldarex.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.raldarex.db.bean.UserInfo;
import com.raldarex.db.table.UserInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved sign-ins on the web-service database (webservice.db through WebServiceDBManager). */
@RunWith(RobolectricTestRunner.class)
public class SavedLoginTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savingAUserAgainUpdatesItsRow() {
        UserInfoTable table = UserInfoTable.getInstance(context);
        table.update(new UserInfo(null, "7", "anna@example.com", "2", "hash1"));
        table.update(new UserInfo(null, "7", "anna@example.com", "3", "hash2"));

        assertEquals(1, table.getUserInfosForUserName("anna@example.com").size());
        assertEquals("3", table.getUserInfosForUserName("anna@example.com").get(0).getUserType());
        assertEquals("hash2", table.getPassword("anna@example.com"));
        // No saved row: an empty password, not null.
        assertEquals("", table.getPassword("nobody@example.com"));
    }
}
