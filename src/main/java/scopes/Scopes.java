package scopes;

import scoping.ScopeHandle;

/** The SDK's coroutine scopes. */
public final class Scopes {
    public static final ScopeHandle background = new ScopeHandle();

    private Scopes() {
    }
}
