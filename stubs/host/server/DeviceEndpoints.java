/*
 * Stand-in for the chat server's device registration: each device that registers for a screen
 * gets an anonymous id, an installation id and push key, a load-balancer cookie and the live
 * message server's URL. A device registering again under the same visitor id keeps its ids.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public final class DeviceEndpoints {
    /** Registrations by screen and visitor id (or device name without one). */
    public final Map<String, Map<String, Object>> devices = new HashMap<>();
    private final LocalChatServer server;
    private int nextId = 1;

    public DeviceEndpoints(LocalChatServer server) {
        this.server = server;
        server.route("POST", "visitor/v2/{screen}/sdkdevice", this::register);
        server.route("POST", "visitor/v2/{screen}/visitors/{id}/push", this::registerPush);
    }

    /** Push tokens by visitor: the last registration's parameters. */
    public final Map<String, Map<String, Object>> pushDevices = new HashMap<>();

    private synchronized LocalChatServer.Response registerPush(LocalChatServer.Request request) {
        Map<String, Object> params = request.json();
        if (params.get("registration_id") == null) return LocalChatServer.Response.error(400, 1002, "registration_id is required");
        pushDevices.put(request.params.get("id"), params);
        return LocalChatServer.Response.data(request.params.get("id"));
    }

    private LocalChatServer.Response register(LocalChatServer.Request request) {
        Map<String, String> params = new HashMap<>(request.query);
        request.json().forEach((k, v) -> params.put(k, String.valueOf(v)));
        String name = params.get("name");
        String os = params.get("os");
        if (name == null || name.isEmpty() || os == null || os.isEmpty()) {
            return LocalChatServer.Response.error(400, 1001, "name and os are required");
        }
        String screen = request.params.get("screen");
        String visitor = params.containsKey("cvuid") ? params.get("cvuid") : name;
        Map<String, Object> device = devices.get(screen + "/" + visitor);
        if (device == null) {
            int id = nextId++;
            device = new HashMap<>();
            device.put("annonid", "anon-" + id);
            device.put("installation_id", "ins-" + id);
            device.put("pns_key", "pns-" + id);
            device.put("_zldp", "zldp-" + screen + "-" + id);
            device.put("wms_server_url", server.url() + "wms/" + screen);
            devices.put(screen + "/" + visitor, device);
        }
        device.put("name", name);
        device.put("os", os);
        return LocalChatServer.Response.data(device);
    }
}
