package app.chat.triggers;

import app.chat.triggerdata.TriggerRepository;
import app.common.ModuleScope;
import kotlin.Lazy;
import kotlin.LazyKt;

/** The triggers module: its scope and its repository, made on first use. */
public final class TriggerModule {
    public static final ModuleScope scope = new ModuleScope();
    public static final Lazy repository = LazyKt.lazy(TriggerRepository::new);

    private TriggerModule() {
    }
}
