/*
 * Loads the article on the IO dispatcher from lifecycleScope and shows it in one TextView built in
 * code, with no layout file. The view is set before the load starts, so it stays empty until the
 * article arrives, and stays empty if any exception is thrown, which is only logged.
 */
package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import articles.ArticlesRepository
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Shows the knowledge-base article named by the "article_id" extra: its title, then its text. */
class ArticlesActivity : AppCompatActivity() {
    lateinit var articleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        articleView = TextView(this)
        setContentView(articleView)
        val id = intent.getStringExtra("article_id")
        lifecycleScope.launch {
            try {
                val article = withContext(Dispatchers.IO) { ArticlesRepository.open(id) }
                title = article.title
                // listOfNotNull drops a null title or content, so a lone part shows without the
                // blank-line separator.
                articleView.text = listOfNotNull(article.title, article.content).joinToString("\n\n")
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
    }
}
