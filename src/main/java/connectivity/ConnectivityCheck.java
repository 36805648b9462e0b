/*
 * Names the current network's kinds as strings for the plug-in host, working from the
 * NetworkCapabilities passed in, and keeps the ConnectivityManager it was built with for whoever
 * holds it.
 */
package connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/** The device's connectivity, as the plug-in host asks for it. */
public final class ConnectivityCheck {
    public final ConnectivityManager connectivityManager;

    public ConnectivityCheck(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /** The types of the network: wifi, ethernet, vpn, mobile, bluetooth or other; none without one. */
    public static List<String> networkTypes(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();
        // No capabilities, or no internet capability, yields exactly ["none"] without checking any
        // transport.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        // Transports can overlap: wifi under a vpn gives "wifi" then "vpn", always in this order.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) types.add("wifi");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) types.add("ethernet");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) types.add("vpn");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) types.add("mobile");
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) types.add("bluetooth");
        // A network with internet but none of the five transports gives ["other"].
        if (types.isEmpty()) types.add("other");
        return types;
    }
}
