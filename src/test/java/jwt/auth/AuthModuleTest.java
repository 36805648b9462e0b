package jwt.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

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
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.SafeContinuation;
import kotlinx.coroutines.BuildersKt;
import manager.ApplicationManager;
import model.AuthenticationType;
import model.SalesIQAuth;
import outcome.SalesIQResult;
import response.AuthError;
import response.SessionResult;

@RunWith(RobolectricTestRunner.class)
public class AuthModuleTest {

    @Before
    public void start() {
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        AuthModule.getSessionStore().getAuthHolder().value = null;
    }

    private static void store(PreferenceKey key, String value) {
        AppConfig.getPreferences().edit().putString(key.name(), value).commit();
    }

    @Test
    public void storesOnlyJwtAuthAsTheCurrentOne() {
        SalesIQJWTAuth jwt = new SalesIQJWTAuth("token1");
        AuthModule.storeAuth(jwt);
        AuthModule.storeAuth(new SalesIQAuth() {
        });
        assertSame(jwt, AuthModule.getCurrentAuth());
    }

    @Test
    public void refreshTokenIsPresentOnlyForExactlyTrue() {
        assertFalse(AuthModule.hasRefreshToken());
        store(PreferenceKey.JwtRefreshToken, "TRUE");
        assertFalse(AuthModule.hasRefreshToken());
        store(PreferenceKey.JwtRefreshToken, "true");
        assertTrue(AuthModule.hasRefreshToken());
    }

    @Test
    public void accessTokenIsValidOnlyWithAuthAndStoredTrue() {
        AuthModule.storeAuth(new SalesIQJWTAuth("token1"));
        assertFalse(AuthModule.isAccessTokenValid());
        store(PreferenceKey.JwtAccessToken, "yes");
        assertFalse(AuthModule.isAccessTokenValid());
        store(PreferenceKey.JwtAccessToken, "true");
        assertTrue(AuthModule.isAccessTokenValid());
    }

    @Test
    public void authenticateBlockingHoldsAValidJwtAndRejectsABlankOne() throws Exception {
        SalesIQResult rejected = AuthModule.authenticateBlocking(new SalesIQJWTAuth(" "), AuthenticationType.Login);
        assertEquals(401, rejected.getError().getCode());
        assertNull(AuthModule.getCurrentAuth());
        SalesIQJWTAuth jwt = new SalesIQJWTAuth("token1");
        assertTrue(AuthModule.authenticateBlocking(jwt, AuthenticationType.Login).isSuccess());
        assertSame(jwt, AuthModule.getCurrentAuth());
        assertTrue(AuthModule.hasRefreshToken());
        assertTrue(AuthModule.isAccessTokenValid());
    }

    @Test
    public void updateAuthAsyncAuthenticatesAgainAsARefresh() throws Exception {
        SalesIQJWTAuth jwt = new SalesIQJWTAuth("token2");
        SalesIQResult result = (SalesIQResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> AuthModule.updateAuthAsync(true, jwt, (Continuation) continuation));
        assertTrue(result.isSuccess());
        assertSame(jwt, AuthModule.getCurrentAuth());
        assertTrue(AuthModule.isAccessTokenValid());
        assertFalse(AuthModule.hasRefreshToken());
    }

    @Test
    public void tokenRefreshResultReachesTheCallback() {
        List<SessionResult> results = new ArrayList<>();
        ApplicationManager.tokenRefreshing = true;
        new TokenFetchCoroutine(new SessionResult(new AuthError(7, null)), results::add, null).invoke(null);
        new TokenFetchCoroutine(new SessionResult("ok"), results::add, null).invoke(null);
        assertFalse(ApplicationManager.tokenRefreshing);
        assertEquals(7, results.get(0).getError().getCode());
        assertEquals("", results.get(0).getError().getMessage());
        assertSame(Unit.INSTANCE, results.get(1).getValue());
    }

    @Test
    public void suspendResumeActionResumesWithSuccess() {
        SafeContinuation<Object> caller = new SafeContinuation<>(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        });
        ApplicationManager.applicationActive = true;
        new SuspendResumeAction(false, caller).invoke();
        assertFalse(ApplicationManager.applicationActive);
        assertEquals(Boolean.TRUE, ((SalesIQResult) caller.getOrThrow()).getValue());
    }
}
