/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Map;

/** Ad-user-data consent with its source, stored as "source;value". */
public class DmaConsent {
    public final Map<ConsentType, ConsentValue> values;
    public final int source;
    public final String serialized;

    public DmaConsent(EnumMap<ConsentType, ConsentValue> values, int source, Boolean adPersonalization, String cps) {
        this.values = values;
        this.source = source;
        ConsentValue value = values.get(ConsentType.AD_USER_DATA);
        this.serialized = source + ";" + (value == null ? ConsentValue.UNINITIALIZED : value).name();
    }

    public DmaConsent(Boolean adUserData, int source, Boolean adPersonalization, String cps) {
        this(map(adUserData == null ? ConsentValue.UNINITIALIZED : adUserData ? ConsentValue.GRANTED : ConsentValue.DENIED), source, adPersonalization, cps);
    }

    private static EnumMap<ConsentType, ConsentValue> map(ConsentValue value) {
        EnumMap<ConsentType, ConsentValue> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_USER_DATA, value);
        return map;
    }

    /** A missing or malformed string is unset consent from source 100. */
    public static DmaConsent parse(String text) {
        if (text != null) {
            String[] parts = text.split(";");
            try {
                return new DmaConsent(map(ConsentValue.valueOf(parts[1])), Integer.parseInt(parts[0]), null, null);
            } catch (RuntimeException e) {
                // falls through to unset
            }
        }
        return new DmaConsent((Boolean) null, 100, null, null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        String value = bundle.getString("ad_user_data");
        return new DmaConsent(value == null ? null : "granted".equals(value), source, null, null);
    }

    @Override
    public String toString() {
        return serialized;
    }
}
