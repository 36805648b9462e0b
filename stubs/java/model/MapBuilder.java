/* Stand-in for an unidentified library's map builder: the entries collected so far. */
package model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
    public final Map<Object, Object> entries = new LinkedHashMap<>();
}
