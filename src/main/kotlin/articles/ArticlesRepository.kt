package articles

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.models.SalesIQArticle
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.LiveChatUtil
import connectivity.AppConfig
import serialization.JsonSerializer
import keys.PreferenceKey
import prefs.PreferenceStore
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/** A knowledge-base category. */
data class Category(val id: String, val name: String?, val departmentId: String?, val parentCategoryId: String?, val articleCount: Int)

/** A failed knowledge-base request: the server's status code and message. */
class ResourceException(val code: Int, message: String) : Exception(message)

/**
 * Knowledge-base articles from the chat server, read off the main thread. The departments come
 * with the first departments, article or category request and are cached until reset(), which the
 * article settings call when the merge or categorize setting changes.
 */
object ArticlesRepository {
    private var departments: List<Channel.Department>? = null
    private val recentlyViewed = ArrayList<SalesIQArticle>()

    /** The cached departments; with none cached they are read from the server, on a worker thread since callers may be on the main one. */
    @JvmStatic
    fun getDepartments(): List<Channel.Department> {
        if (synchronized(this) { departments } == null) thread { runCatching { loadDepartments() }.onFailure(LiveChatUtil::log) }.join()
        return synchronized(this) { departments } ?: emptyList()
    }

    private fun loadDepartments() {
        if (synchronized(this) { departments } == null) {
            val loaded = read<List<Channel.Department>>("departments", emptyMap())
            synchronized(this) { departments = loaded }
        }
    }

    @JvmStatic
    @Synchronized
    fun reset() {
        departments = null
        recentlyViewed.clear()
    }

    /** Articles of a department and category (all of them when departments are merged or categories off). */
    fun getArticles(departmentId: String?, categoryId: String?, searchKey: String?, page: Int, limit: Int): List<SalesIQArticle> {
        val preferences = AppConfig.getPreferences()
        val merged = preferences.getBoolean("articles_departments_visibility", false)
        val categorized = preferences.getBoolean("articles_category_visibility", true)
        loadDepartments()
        return read("articles", mapOf(
            "department_id" to departmentId.takeUnless { merged },
            "category_id" to categoryId.takeIf { categorized },
            "search_key" to searchKey, "page" to page, "limit" to limit))
    }

    fun getArticle(id: String?): SalesIQArticle = read("articles/$id", emptyMap())

    fun getCategories(departmentId: String?, parentCategoryId: String?): List<Category> =
        loadDepartments().let { read("categories", mapOf("department_id" to departmentId, "parent_category_id" to parentCategoryId)) }

    /** Opens an article: the server counts the view, and it leads the recently viewed list. */
    @Synchronized
    fun open(id: String?): SalesIQArticle {
        val article: SalesIQArticle = read("articles/$id/view", emptyMap(), "POST")
        recentlyViewed.removeAll { it.id == article.id }
        recentlyViewed.add(0, article)
        val limit = PreferenceStore.get(PreferenceKey.KnowledgeBaseRecentlyViewedLimit)?.toInt() ?: 10
        while (recentlyViewed.size > limit) recentlyViewed.removeAt(recentlyViewed.size - 1)
        return article
    }

    @Synchronized
    fun getRecentlyViewed(): List<SalesIQArticle> = ArrayList(recentlyViewed)

    private inline fun <reified T> read(path: String, query: Map<String, Any?>, method: String = "GET"): T {
        val params = query.filterValues { it != null }.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }
        val url = JsonSerializer.formatUrl("visitor/v2/%1\$s/resources/$path", LiveChatUtil.getScreenName()) + if (params.isEmpty()) "" else "?$params"
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        try {
            val status = connection.responseCode
            val stream = if (status == 200) connection.inputStream else connection.errorStream
            val body = JsonParser.parseString(stream.bufferedReader().use { it.readText() }).asJsonObject
            if (status != 200) throw ResourceException(status, body.getAsJsonObject("error").get("message").asString)
            return JsonSerializer.serializer.fromJson(body.get("data"), object : TypeToken<T>() {}.type)
        } finally {
            connection.disconnect()
        }
    }
}
