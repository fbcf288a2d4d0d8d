package ir.melvario.bariro.dashboard

/**
 * One headline of the stored title_news_json list: the ticker shows each for display_time_seconds.
 */
data class TitleNews(
    val title: String? = null,
    val display_time_seconds: Int = 0
)
