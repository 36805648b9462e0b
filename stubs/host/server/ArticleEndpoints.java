/*
 * The chat server's knowledge-base endpoints (part of the local chat-server stand-in): departments,
 * categories and articles kept in memory; listing filters and pages them, opening one counts a view.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ArticleEndpoints {
    public final List<Map<String, Object>> departments = new ArrayList<>();
    public final List<Map<String, Object>> categories = new ArrayList<>();
    public final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();

    public ArticleEndpoints(LocalChatServer server) {
        String base = "visitor/v2/{screen}/resources/";
        server.route("GET", base + "departments", req -> LocalChatServer.Response.data(departments));
        server.route("GET", base + "articles", req -> LocalChatServer.Response.data(listArticles(req.query)));
        server.route("GET", base + "articles/{id}", req -> article(req.params.get("id"), false));
        server.route("POST", base + "articles/{id}/view", req -> article(req.params.get("id"), true));
        server.route("GET", base + "categories", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> category : categories) {
                if (matches(category, "departmentId", req.query.get("department_id")) && matches(category, "parentCategoryId", req.query.get("parent_category_id"))) {
                    Map<String, Object> copy = new LinkedHashMap<>(category);
                    copy.put("articleCount", articles.values().stream().filter(a -> category.get("id").equals(a.get("categoryId"))).count());
                    out.add(copy);
                }
            }
            return LocalChatServer.Response.data(out);
        });
    }

    public void addDepartment(String id, String name) {
        departments.add(new LinkedHashMap<>(Map.of("id", id, "name", name)));
    }

    public void addCategory(String id, String name, String departmentId, String parentCategoryId) {
        Map<String, Object> category = new LinkedHashMap<>(Map.of("id", id, "name", name, "departmentId", departmentId));
        category.put("parentCategoryId", parentCategoryId);
        categories.add(category);
    }

    public void addArticle(String id, String title, String content, String departmentId, String categoryId) {
        Map<String, Object> article = new LinkedHashMap<>(Map.of("id", id, "title", title, "content", content, "departmentId", departmentId, "viewed", 0, "liked", 0, "disliked", 0));
        article.put("categoryId", categoryId);
        article.put("createdTime", System.currentTimeMillis());
        article.put("modifiedTime", System.currentTimeMillis());
        for (Map<String, Object> category : categories) {
            if (category.get("id").equals(categoryId)) article.put("categoryName", category.get("name"));
        }
        articles.put(id, article);
    }

    private List<Map<String, Object>> listArticles(Map<String, String> query) {
        String search = query.get("search_key");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> article : articles.values()) {
            if (matches(article, "departmentId", query.get("department_id")) && matches(article, "categoryId", query.get("category_id"))
                    && (search == null || ((String) article.get("title")).toLowerCase().contains(search.toLowerCase()))) {
                Map<String, Object> summary = new LinkedHashMap<>(article);
                summary.remove("content");
                found.add(summary);
            }
        }
        int limit = Integer.parseInt(query.getOrDefault("limit", "0"));
        if (limit <= 0) limit = Math.max(1, found.size());
        int from = (Math.max(1, Integer.parseInt(query.getOrDefault("page", "1"))) - 1) * limit;
        return found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()));
    }

    private LocalChatServer.Response article(String id, boolean view) {
        Map<String, Object> article = articles.get(id);
        if (article == null) return LocalChatServer.Response.error(404, 404, "Article not found");
        if (view) article.put("viewed", ((Number) article.get("viewed")).intValue() + 1);
        return LocalChatServer.Response.data(article);
    }

    private static boolean matches(Map<String, Object> item, String key, String wanted) {
        return wanted == null || wanted.equals(item.get(key));
    }
}
