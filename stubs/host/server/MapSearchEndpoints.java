/*
 * Stand-in for the maps search service the location picker asks (its URL is the setting
 * maps.search.url): places kept in memory, matched on their label as the visitor types, nearest to the
 * priority point first.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MapSearchEndpoints {
    private static final Pattern TEXT = Pattern.compile("'text':'(.*)'");
    public final List<Map<String, Object>> places = new ArrayList<>();

    public MapSearchEndpoints(LocalChatServer server) {
        server.route("GET", "api/v2/search", this::search);
    }

    public void addPlace(String label, double lat, double lon, String street, String city, String country) {
        Map<String, Object> place = new HashMap<>();
        place.put("label", label);
        place.put("lat", lat);
        place.put("lon", lon);
        place.put("street", street);
        place.put("city", city);
        place.put("country", country);
        places.add(place);
    }

    private LocalChatServer.Response search(LocalChatServer.Request request) {
        Matcher text = TEXT.matcher(request.query.getOrDefault("address", ""));
        String typed = text.find() ? text.group(1).toLowerCase() : "";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> place : places) {
            if (((String) place.get("label")).toLowerCase().contains(typed)) found.add(place);
        }
        if (request.query.containsKey("priority_lat")) {
            double lat = Double.parseDouble(request.query.get("priority_lat")), lon = Double.parseDouble(request.query.get("priority_lon"));
            found.sort(Comparator.comparingDouble(p -> Math.hypot((Double) p.get("lat") - lat, (Double) p.get("lon") - lon)));
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", found.subList(0, Math.min(found.size(), Integer.parseInt(request.query.getOrDefault("size", "20")))));
        return new LocalChatServer.Response(200, LocalChatServer.GSON.toJson(answer));
    }
}
