package jwt.auth;

import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth;

import keys.PreferenceKey;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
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
     * Each cast after getValue must match the type its provider mode builds: mode 0 LoginUseCase,
     * 4 RegisterUseCase, 5 PasswordResetUseCase, 6 VerifyOtpUseCase, 9 DeleteAccountUseCase.
     * Changing a mode without changing the cast fails with ClassCastException. Only this Lazy uses
     * mode 1, the shared store the other modes wrap.
     */
    public static final Lazy sessionStore = com.bumptech.glide.c_2.D(DependencyProvider.sessionStoreSingleton);
    public static final Lazy authRepository = com.bumptech.glide.c_2.D(DependencyProvider.sessionStoreProvider);
    public static final Lazy authSyncRepository = com.bumptech.glide.c_2.D(DependencyProvider.authSyncProvider);
    public static final Lazy jwtAuthRepository = com.bumptech.glide.c_2.D(DependencyProvider.jwtAuthProvider);
    public static final Lazy authFlowRepository = com.bumptech.glide.c_2.D(DependencyProvider.authFlowProvider);
    public static final Lazy refreshTokenCheck;
    public static final Lazy tokenStoreRepository;
    public static final Lazy authStateRepository;
    public static final Lazy authStateCheck;

    static {
        com.bumptech.glide.c_2.D(DependencyProvider.authRepositoryProvider);
        refreshTokenCheck = com.bumptech.glide.c_2.D(DependencyProvider.refreshTokenCheckProvider);
        tokenStoreRepository = com.bumptech.glide.c_2.D(DependencyProvider.tokenStoreProvider);
        authStateRepository = com.bumptech.glide.c_2.D(DependencyProvider.registerUseCaseProvider);
        authStateCheck = com.bumptech.glide.c_2.D(DependencyProvider.authStateProvider);
    }

    public static final SessionStore getSessionStore() {
        return (SessionStore) sessionStore.getValue();
    }

    public static Object authenticate(SalesIQAuth salesIQAuth, AuthenticationType authenticationType, SuspendLambda continuation) {
        return ((LoginUseCase) authRepository.getValue()).authenticationRepository.authenticate(salesIQAuth, authenticationType, continuation);
    }

    /**
     * Blocks the calling thread until the authentication coroutine completes, and throws
     * InterruptedException if that thread is interrupted while waiting.
     */
    public static final SalesIQResult authenticateBlocking(SalesIQAuth salesIQAuth, AuthenticationType authenticationType) throws InterruptedException {
        Intrinsics.checkNotNullParameter(salesIQAuth, "salesIQAuth");
        Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
        AuthenticateBlockingCoroutine coroutine = new AuthenticateBlockingCoroutine(salesIQAuth, authenticationType, null);
        return (SalesIQResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, coroutine);
    }

    public static final SalesIQAuth getCurrentAuth() {
        SalesIQAuth auth = ((VerifyOtpUseCase) authFlowRepository.getValue()).authenticationRepository.getAuthHolder().value;
        return auth == null ? null : auth;
    }

    /**
     * True only when the stored refresh-token value is exactly "true"; "false", any other text or
     * different case all give false.
     */
    public static boolean hasRefreshToken() {
        Boolean parsed = StringsKt.toBooleanStrictOrNull((String) PreferenceStore.read(
                ((RegisterUseCase) authStateRepository.getValue()).authenticationRepository.getPreferences(),
                com.bumptech.glide.d_2.q(PreferenceKey.JwtRefreshToken)).getValue());
        return parsed != null && parsed.booleanValue();
    }

    public static final boolean isAccessTokenValid() {
        SessionStore store = ((PasswordResetUseCase) refreshTokenCheck.getValue()).authenticationRepository;
        // All three checks must pass: an auth is held, the key's find value is Boolean.TRUE, and
        // its stored text reads strictly as "true". Anything else returns false.
        if (store.getAuthHolder().value != null) {
            PreferenceStore preferences = store.getPreferences();
            PreferenceKey accessTokenKey = PreferenceKey.JwtAccessToken;
            String keyName = com.bumptech.glide.d_2.q(accessTokenKey);
            preferences.getClass();
            if (Intrinsics.areEqual(PreferenceStore.find(keyName).getValue(), Boolean.TRUE)) {
                if (StringsKt.toBooleanStrictOrNull((String) PreferenceStore.read(store.getPreferences(), com.bumptech.glide.d_2.q(accessTokenKey)).getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Object updateAuthAsync(boolean flag, SalesIQAuth auth, ContinuationImpl continuation) {
        // Runs on the IO dispatcher and keeps going if the caller is cancelled.
        return BuildersKt.withContext(NonCancellable.INSTANCE.plus(Dispatchers.getIO()), new UpdateAuthCoroutine(flag, auth, null), continuation);
    }

    /**
     * Only JWT auth is stored. Other SalesIQAuth types and null are ignored without error.
     */
    public static final void storeAuth(SalesIQAuth auth) {
        if (auth instanceof SalesIQJWTAuth) {
            DeleteAccountUseCase deleteAccountUseCase = (DeleteAccountUseCase) jwtAuthRepository.getValue();
            deleteAccountUseCase.getClass();
            Intrinsics.checkNotNullParameter(auth, "salesIQAuth");
            SessionStore store = deleteAccountUseCase.authenticationRepository;
            store.getClass();
            // Replaces the held auth that getCurrentAuth and isAccessTokenValid read.
            store.getAuthHolder().value = auth;
        }
    }
}
