/*
 * Builds the auth layer's shared objects for AuthModule's Lazy fields, one mode per static
 * instance. Mode 1 creates or returns the single SessionStore. Every other mode first fetches that
 * store through AuthModule.getSessionStore; all of them except mode 2 wrap it in a use case, and
 * mode 2 returns a new k. AuthModule wraps each instance in a Lazy, so there each object is built
 * at most once.
 */
package jwt.auth;

import com.bumptech.glide.manager.k;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import session.SessionStore;

import app.auth.usecase.ChangePasswordUseCase;
import app.auth.usecase.DeleteAccountUseCase;
import app.auth.usecase.LoginUseCase;
import app.auth.usecase.LogoutUseCase;
import app.auth.usecase.PasswordResetUseCase;
import app.auth.usecase.RefreshTokenUseCase;
import app.auth.usecase.RegisterUseCase;
import app.auth.usecase.VerifyOtpUseCase;

public final class DependencyProvider extends Lambda implements Function0 {
    public static final DependencyProvider sessionStoreProvider = new DependencyProvider(0, 0);
    public static final DependencyProvider sessionStoreSingleton = new DependencyProvider(0, 1);
    public static final DependencyProvider authRepositoryProvider = new DependencyProvider(0, 2);
    public static final DependencyProvider tokenStoreProvider = new DependencyProvider(0, 3);
    public static final DependencyProvider registerUseCaseProvider = new DependencyProvider(0, 4);
    public static final DependencyProvider refreshTokenCheckProvider = new DependencyProvider(0, 5);
    public static final DependencyProvider authFlowProvider = new DependencyProvider(0, 6);
    public static final DependencyProvider authStateProvider = new DependencyProvider(0, 7);
    public static final DependencyProvider authSyncProvider = new DependencyProvider(0, 8);
    public static final DependencyProvider jwtAuthProvider = new DependencyProvider(0, 9);
    /**
     * Chooses the branch in invoke; the static instances use 0 to 9, and any other value falls to
     * the default.
     */
    public final int mode;

    /**
     * arity goes to Lambda; every instance here passes 0, which matches Function0.
     */
    public DependencyProvider(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Mode 0, held by sessionStoreProvider, gives the LoginUseCase behind
                // AuthModule.authRepository.
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new LoginUseCase(sessionStore);
            }
            case 1: {
                SessionStore sessionStore;
                // The lock makes concurrent first calls agree on one SessionStore, and
                // SessionStore.instance lets later calls, even from outside the Lazy, get that
                // same object.
                synchronized (SessionStore.lock) {
                    sessionStore = SessionStore.instance;
                    if (sessionStore == null) {
                        sessionStore = new SessionStore();
                        SessionStore.instance = sessionStore;
                    }
                }
                return sessionStore;
            }
            case 2: {
                Object instance = k.N;
                // The repository is only checked for presence; the manager is built without it.
                SessionStore authenticationRepository = AuthModule.getSessionStore();
                // Fetching the store here also forces the session store's Lazy to initialize
                // before the k is returned.
                Intrinsics.checkNotNullParameter(authenticationRepository, "authenticationRepository");
                return new k(13);
            }
            case 3: {
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new LogoutUseCase(sessionStore);
            }
            case 4: {
                // Mode 4, held by registerUseCaseProvider, backs AuthModule.authStateRepository
                // and so hasRefreshToken.
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new RegisterUseCase(sessionStore);
            }
            case 5: {
                // Mode 5 backs AuthModule.refreshTokenCheck, whose repository isAccessTokenValid
                // casts to SessionStore.
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new PasswordResetUseCase(sessionStore);
            }
            case 6: {
                SessionStore sessionStore = AuthModule.getSessionStore();
                // Mode 6 backs authFlowRepository, which getCurrentAuth reads.
                return new VerifyOtpUseCase(sessionStore);
            }
            case 7: {
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new RefreshTokenUseCase(sessionStore);
            }
            case 8: {
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new ChangePasswordUseCase(sessionStore);
            }
            default: {
                // Handles mode 9 and any unlisted value; this DeleteAccountUseCase, from
                // jwtAuthProvider, is the one storeAuth writes through.
                SessionStore sessionStore = AuthModule.getSessionStore();
                return new DeleteAccountUseCase(sessionStore);
            }
        }
    }
}
