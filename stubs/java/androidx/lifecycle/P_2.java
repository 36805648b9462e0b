/*
 * Stand-in for the lifecycle KTX scopes (viewModelScope, lifecycleScope) under their short name;
 * the KTX artifacts are not in the build. Each scope runs on the main thread and is cancelled when
 * its view model is cleared or its lifecycle is destroyed.
 */
package androidx.lifecycle;

import java.util.Map;
import java.util.WeakHashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class P_2 {
    private static final Map<Object, CoroutineScope> scopes = new WeakHashMap<>();

    private P_2() {
    }

    private static CoroutineScope newScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));
    }

    /** The view model's scope. */
    public static synchronized CoroutineScope h(ViewModel model) {
        CoroutineScope scope = scopes.get(model);
        if (scope == null) {
            CoroutineScope created = newScope();
            scope = created;
            scopes.put(model, created);
            model.addCloseable(() -> CoroutineScopeKt.cancel(created, null));
        }
        return scope;
    }

    /** The lifecycle owner's scope. */
    public static synchronized CoroutineScope f(LifecycleOwner owner) {
        CoroutineScope scope = scopes.get(owner);
        if (scope == null) {
            CoroutineScope created = newScope();
            scope = created;
            scopes.put(owner, created);
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    CoroutineScopeKt.cancel(created, null);
                }
            });
        }
        return scope;
    }
}
