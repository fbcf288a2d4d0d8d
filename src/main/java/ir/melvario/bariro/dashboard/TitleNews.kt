package ir.melvario.bariro.dashboard

/**
 * One item of the stored title_news_json list: the ticker shows each title for display_time_seconds, and the
 * news list shows the title with its text (matn).
 */
data class TitleNews(
    val title: String? = null,
    val matn: String? = null,
    val display_time_seconds: Int = 0
)
