package channel;

import results.ResultHandler;

/** The plug-in's answer to a method call, as the engine hands it in. */
public interface MethodResult extends ResultHandler {
}
