/*
 * Checks AuthModule's handling of sign-ins. Only a JWT auth becomes the current one. The access
 * token counts as valid only with an auth held and the stored string "true". A token fetch passes
 * its result to the callback and clears the refreshing flag. The held auth persists across tests,
 * so it is cleared before and after each one.
 */
package jwt.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import connectivity.AppConfig;
import keys.PreferenceKey;
import kotlin.Unit;
import manager.ApplicationManager;
import model.SalesIQAuth;
import response.AuthError;
import response.SessionResult;

@RunWith(RobolectricTestRunner.class)
public class AuthModuleTest {

    @Before
    public void start() {
        // The provider's setup runs before AuthModule is used.
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        AuthModule.getSessionStore().getAuthHolder().value = null;
    }

    /** The held sign-in lives as long as the process, and the tests share one. */
    @After
    public void forgetTheSignIn() {
        AuthModule.getSessionStore().getAuthHolder().value = null;
    }

    private static void store(PreferenceKey key, String value) {
        // The enum constant's name is the preference key, and commit writes it before the next
        // read.
        AppConfig.getPreferences().edit().putString(key.name(), value).commit();
    }

    @Test
    public void storesOnlyJwtAuthAsTheCurrentOne() {
        SalesIQJWTAuth jwt = new SalesIQJWTAuth("token1");
        AuthModule.storeAuth(jwt);
        // A non-JWT auth is ignored, so the JWT stays current.
        AuthModule.storeAuth(new SalesIQAuth() {
        });
        assertSame(jwt, AuthModule.getCurrentAuth());
    }

    @Test
    public void accessTokenIsValidOnlyWithAuthAndStoredTrue() {
        AuthModule.storeAuth(new SalesIQJWTAuth("token1"));
        // Without any stored value, the token is invalid even though an auth is held.
        assertFalse(AuthModule.isAccessTokenValid());
        store(PreferenceKey.JwtAccessToken, "yes");
        // Only the exact string "true" counts, so "yes" is still invalid.
        assertFalse(AuthModule.isAccessTokenValid());
        store(PreferenceKey.JwtAccessToken, "true");
        assertTrue(AuthModule.isAccessTokenValid());
    }

    @Test
    public void tokenRefreshResultReachesTheCallback() {
        List<SessionResult> results = new ArrayList<>();
        // The flag is set first, so the asserts can show that the coroutine clears it.
        ApplicationManager.tokenRefreshing = true;
        new TokenFetchCoroutine(new SessionResult(new AuthError(7, null)), results::add, null).invoke(null);
        new TokenFetchCoroutine(new SessionResult("ok"), results::add, null).invoke(null);
        assertFalse(ApplicationManager.tokenRefreshing);
        assertEquals(7, results.get(0).getError().getCode());
        // The error was built with a null message and is read back as an empty string.
        assertEquals("", results.get(0).getError().getMessage());
        // A successful fetch hands the callback Unit rather than the "ok" it started with.
        assertSame(Unit.INSTANCE, results.get(1).getValue());
    }
}
