/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.util.EnumMap;

/** Storage consent and the source that set it; a lower source number takes precedence. */
public class ConsentSettings {
    public final EnumMap<ConsentType, ConsentValue> values;
    public final int source;

    public ConsentSettings(EnumMap<ConsentType, ConsentValue> values, int source) {
        this.values = values;
        this.source = source;
    }

    public ConsentSettings(int source) {
        this(new EnumMap<>(ConsentType.class), source);
    }

    public static boolean hasPrecedence(int proposed, int stored) {
        return proposed <= stored;
    }

    /** Unset consent counts as granted. */
    public boolean isGranted(ConsentType type) {
        return values.get(type) != ConsentValue.DENIED;
    }

    /** "G1" followed by one letter per type, the form parse reads. */
    public String serialize() {
        StringBuilder text = new StringBuilder("G1");
        for (ConsentType type : ConsentType.values()) {
            ConsentValue value = values.get(type);
            text.append(value == ConsentValue.GRANTED ? 'G' : value == ConsentValue.DENIED ? 'D' : '-');
        }
        return text.toString();
    }

    /** Reads "G1" followed by one letter per type: G granted, D denied, anything else unset. */
    static ConsentSettings parse(String text, int source) {
        EnumMap<ConsentType, ConsentValue> map = new EnumMap<>(ConsentType.class);
        ConsentType[] types = ConsentType.values();
        for (int i = 2; text != null && i < text.length() && i - 2 < types.length; i++) {
            char c = text.charAt(i);
            map.put(types[i - 2], c == 'G' ? ConsentValue.GRANTED : c == 'D' ? ConsentValue.DENIED : ConsentValue.UNINITIALIZED);
        }
        return new ConsentSettings(map, source);
    }
}
