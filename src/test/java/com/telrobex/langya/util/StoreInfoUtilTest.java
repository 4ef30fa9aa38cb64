/*
 * Exercises StoreInfoUtil and UserPersistence on the Robolectric application's context, writing to
 * and reading from their shared preferences. The token goes in the "user_token" preferences in
 * encrypted form and counts as a login only when it decrypts with the app's key. The profile is
 * kept apart from the token: clearing one does not clear the other, and logout forgets the profile
 * but leaves the UserPersistence init flag set.
 */
package com.telrobex.langya.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrobex.langya.App;
import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.model.UserInfo;
import com.telrobex.langya.model.v2.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user kept on the device: the DES-stored token and the user's profile. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoUtilTest {

    /**
     * Read when JUnit creates the test instance, after Robolectric has set up the application for
     * that test.
     */
    private final Context context = App.context;

    @Test
    public void tokenIsStoredEncryptedAndReadBackUntilLogout() {
        UserInfo info = new UserInfo();
        info.setUid(42);
        info.setNickname("trader");
        info.setRole(3);
        StoreInfoUtil.saveUserToken(context, "token-42");
        StoreInfoUtil.saveUserInfo(context, info);

        // Reads the raw preference that saveUserToken wrote, bypassing StoreInfoUtil.
        String stored = context.getSharedPreferences("user_token", Context.MODE_PRIVATE).getString("user_token", null);
        // The stored value differs from the plain token, so the token is not kept as written.
        assertNotEquals("token-42", stored);
        assertEquals("token-42", StoreInfoUtil.getUserToken(context));
        assertTrue(StoreInfoUtil.isLogin(context));
        assertEquals("trader", StoreInfoUtil.getUserInfo(context).getNickname());

        StoreInfoUtil.loginOut(context);
        assertFalse(StoreInfoUtil.isLogin(context));
    }

    @Test
    public void logoutForgetsTheProfileButKeepsTheAppSettings() {
        UserInfo info = new UserInfo();
        info.setUid(42);
        info.setNickname("trader");
        StoreInfoUtil.saveUserInfo(context, info);
        // Sets the init flag so the test can show that logout leaves it set.
        UserPersistence.instance().init(true);

        StoreInfoUtil.loginOut(context);
        assertNull(StoreInfoUtil.getUserInfo(context));
        assertTrue(UserPersistence.instance().init());
    }

    @Test
    public void tokenThatDoesNotDecryptIsNotALogin() {
        assertFalse(StoreInfoUtil.isLogin(context));
        context.getSharedPreferences("user_token", Context.MODE_PRIVATE).edit()
                .putString("user_token", DesUtil.encrypt("token-42", "OTHER_KEY")).commit();
        // A token that does not decrypt reads back as null rather than as garbled text.
        assertNull(StoreInfoUtil.getUserToken(context));
        assertFalse(StoreInfoUtil.isLogin(context));
    }

    @Test
    public void userPersistenceKeepsTheProfileAndTheLoginApart() {
        User user = new User();
        user.uid = 7;
        user.nickname = "trader";
        UserPersistence.instance().user(user);
        assertEquals("trader", UserPersistence.instance().user().nickname);
        // A stored profile without a token is not a login.
        assertFalse(UserPersistence.instance().isLogin());

        UserPersistence.instance().token("token-7");
        // Clearing the profile leaves the token and so the login in place.
        UserPersistence.instance().user(null);
        assertNull(UserPersistence.instance().user());
        assertTrue(UserPersistence.instance().isLogin());
    }
}
