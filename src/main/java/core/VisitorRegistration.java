package core;

import coroutines.ResultHandler;

/** Registers the visitor ids for this session; forced registers again when already done. */
public final class VisitorRegistration implements Runnable {
    /** The visitor id registered last, or null. */
    public static volatile String registeredVisitor;

    private final String avuid;
    private final String cvuid;
    private final ResultHandler handler;
    public boolean forced;

    public VisitorRegistration(String avuid, String cvuid, ResultHandler handler) {
        this.avuid = avuid;
        this.cvuid = cvuid;
        this.handler = handler;
    }

    @Override
    public void run() {
        String visitor = cvuid != null ? cvuid : avuid;
        if (!forced && visitor != null && visitor.equals(registeredVisitor)) {
            return;
        }
        registeredVisitor = visitor;
        handler.onResult(visitor);
    }
}
