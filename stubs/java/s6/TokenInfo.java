/* Stand-in for a fetched token of the task-based token refresher (its library is not served): the value and when it expires. */
package s6;

import java.util.Date;

public final class TokenInfo {
    public final Object value;
    public final Date expiry;

    public TokenInfo(Object value, Date expiry) {
        this.value = value;
        this.expiry = expiry;
    }
}
