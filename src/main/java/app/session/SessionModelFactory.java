/*
 * Zero-argument Kotlin function whose invoke builds a new SessionModel on each call, and its
 * shared INSTANCE serves as the model factory for SessionModelStore.
 */
package app.session;

import com.onesignal.session.internal.session.SessionModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionModelFactory extends Lambda implements Function0 {
    public static final SessionModelFactory INSTANCE = new SessionModelFactory();

    public SessionModelFactory() {
        super(0);
    }

    @Override // functions.Function0
    public final SessionModel invoke() {
        return new SessionModel();
    }
}
