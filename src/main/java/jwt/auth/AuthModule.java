/*
 * Holds the auth layer's collaborators as static Lazy values, each filled on first use by one
 * DependencyProvider mode. Those use cases are built around the single session store that
 * getSessionStore returns. Static methods put a front on them: authenticating as a suspend call,
 * as a blocking call or as an update on the IO dispatcher; reading the current auth; checking
 * stored tokens in preferences; and storing a JWT auth. storeAuth and getCurrentAuth meet in that
 * store's auth holder.
 */
package jwt.auth;

import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;

import auth.AuthReason;

import keys.PreferenceKey;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.NonCancellable;

import model.AuthenticationType;
import model.SalesIQAuth;

import outcome.SalesIQResult;

import prefs.PreferenceStore;

import session.SessionStore;

import app.auth.usecase.DeleteAccountUseCase;
import app.auth.usecase.LoginUseCase;
import app.auth.usecase.PasswordResetUseCase;
import app.auth.usecase.RegisterUseCase;
import app.auth.usecase.VerifyOtpUseCase;

public final class AuthModule {
    /**
     * Mode 1 of DependencyProvider builds or reuses the process-wide SessionStore; every other
     * provider calls getSessionStore, so the first use of any use case forces this one first.
     */
    public static final Lazy sessionStore = kotlin.LazyKt.lazy(DependencyProvider.sessionStoreSingleton);
    public static final Lazy authRepository = kotlin.LazyKt.lazy(DependencyProvider.sessionStoreProvider);
    public static final Lazy authSyncRepository = kotlin.LazyKt.lazy(DependencyProvider.authSyncProvider);
    public static final Lazy jwtAuthRepository = kotlin.LazyKt.lazy(DependencyProvider.jwtAuthProvider);
    public static final Lazy authFlowRepository = kotlin.LazyKt.lazy(DependencyProvider.authFlowProvider);
    /**
     * Each Lazy here runs its provider once, on the first getValue, and keeps the result; Kotlin's
     * default lazy guards that first run with a lock.
     */
    public static final Lazy refreshTokenCheck;
    public static final Lazy tokenStoreRepository;
    public static final Lazy authStateRepository;
    public static final Lazy authStateCheck;

    static {
        kotlin.LazyKt.lazy(DependencyProvider.authRepositoryProvider);
        refreshTokenCheck = kotlin.LazyKt.lazy(DependencyProvider.refreshTokenCheckProvider);
        tokenStoreRepository = kotlin.LazyKt.lazy(DependencyProvider.tokenStoreProvider);
        authStateRepository = kotlin.LazyKt.lazy(DependencyProvider.registerUseCaseProvider);
        authStateCheck = kotlin.LazyKt.lazy(DependencyProvider.authStateProvider);
    }

    public static final SessionStore getSessionStore() {
        return (SessionStore) sessionStore.getValue();
    }

    /**
     * Delegates straight to the login use case's repository; like any suspend call made from Java,
     * it may return the suspended marker instead of a result.
     */
    public static Object authenticate(SalesIQAuth salesIQAuth, AuthenticationType authenticationType, SuspendLambda continuation) {
        return ((LoginUseCase) authRepository.getValue()).authenticationRepository.authenticate(salesIQAuth, authenticationType, continuation);
    }

    public static final SalesIQResult authenticateBlocking(SalesIQAuth salesIQAuth, AuthenticationType authenticationType) throws InterruptedException {
        Intrinsics.checkNotNullParameter(salesIQAuth, "salesIQAuth");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        // The coroutine starts with no completion of its own; runBlocking supplies one and holds
        // the calling thread until the coroutine yields a result.
        AuthenticateBlockingCoroutine coroutine = new AuthenticateBlockingCoroutine(salesIQAuth, authenticationType, null);
        return (SalesIQResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, coroutine);
    }

    public static final SalesIQAuth getCurrentAuth() {
        // Null whenever the shared auth holder is empty.
        SalesIQAuth auth = ((VerifyOtpUseCase) authFlowRepository.getValue()).authenticationRepository.getAuthHolder().value;
        return auth == null ? null : auth;
    }

    /**
     * True when a refresh token is stored: the one the chat server gave at the last JWT sign-in.
     */
    public static boolean hasRefreshToken() {
        // An absent key and an empty string both count as no token.
        String parsed = (String) PreferenceStore.read(
                ((RegisterUseCase) authStateRepository.getValue()).authenticationRepository.getPreferences(),
                PreferenceKey.JwtRefreshToken.name()).getValue();
        return parsed != null && !parsed.isEmpty();
    }

    public static final boolean isAccessTokenValid() {
        SessionStore store = (SessionStore) ((PasswordResetUseCase) refreshTokenCheck.getValue()).authenticationRepository;
        // True only when an auth is held, the lookup for the access-token key yields TRUE, and the
        // stored string parses strictly as true. "TRUE" or " true" give false, since
        // toBooleanStrictOrNull accepts only exactly "true".
        if (store.getAuthHolder().value != null) {
            PreferenceStore preferences = store.getPreferences();
            PreferenceKey accessTokenKey = PreferenceKey.JwtAccessToken;
            String keyName = accessTokenKey.name();
            preferences.getClass();
            if (Intrinsics.areEqual(PreferenceStore.find(keyName).getValue(), Boolean.TRUE)) {
                if (Boolean.TRUE.equals(StringsKt.toBooleanStrictOrNull((String) PreferenceStore.read(store.getPreferences(), accessTokenKey.name()).getValue()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Object updateAuthAsync(boolean flag, SalesIQAuth auth, Continuation<? super SalesIQResult> continuation) {
        // Runs on the IO dispatcher and keeps going if the caller is cancelled.
        return BuildersKt.withContext(NonCancellable.INSTANCE.plus(Dispatchers.getIO()), new UpdateAuthCoroutine(flag, auth, null), continuation);
    }

    /**
     * Authenticates the JWT auth again, blocking until done.
     */
    public static SalesIQResult refreshAuthentication(SalesIQJWTAuth auth, AuthReason reason) throws InterruptedException {
        // Goes through the same blocking path with the Refresh type, so it too holds the calling
        // thread.
        return authenticateBlocking(auth, AuthenticationType.Refresh);
    }

    public static final void storeAuth(SalesIQAuth auth) {
        // Any non-JWT auth, and null, fail this test and are dropped with no effect.
        if (auth instanceof SalesIQJWTAuth) {
            DeleteAccountUseCase deleteAccountUseCase = (DeleteAccountUseCase) jwtAuthRepository.getValue();
            deleteAccountUseCase.getClass();
            Intrinsics.checkNotNullParameter(auth, "salesIQAuth");
            SessionStore store = (SessionStore) deleteAccountUseCase.authenticationRepository;
            store.getClass();
            // Replaces whatever was held. getCurrentAuth reads the same holder, since the
            // delete-account and verify-OTP use cases are both built from getSessionStore's store.
            store.getAuthHolder().value = auth;
        }
    }
}
