package plugin;

import channel.MethodResult;
import common.MultiTypeHolder;

/**
 * A plug-in call in flight: built with the plug-in and the call's result, it is the target of the
 * FAQ listener. Built with kind 22 (the listener and the articles) it is posted to the main thread
 * to answer the call with them.
 */
public final class PluginCall implements Runnable {
    public final Object plugin;
    public final Object result;
    private final int kind;
    private final boolean flag;

    public PluginCall(Object plugin, Object result, int kind, boolean flag) {
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 22) {
            ((MethodResult) ((PluginCall) ((MultiTypeHolder) plugin).target).result).success(result);
        }
    }
}
