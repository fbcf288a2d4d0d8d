package ir.melvario.bariro.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import ir.melvario.bariro.BaseActivity
import ir.melvario.bariro.databinding.ActivityNewsDashboardBinding
import ir.melvario.bariro.databinding.ItemNewsBinding

// فهرست اخبار ذخیره‌شده (title_news_json) که از کاشی اخبار داشبورد باز می‌شود
class NewsDashboardActivity : BaseActivity() {

    private lateinit var binding: ActivityNewsDashboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val newsJson = getSharedPreferences("MyAppPreferences", MODE_PRIVATE).getString("title_news_json", null)
        val newsList: List<TitleNews> = try {
            Gson().fromJson<List<TitleNews>>(newsJson, NewsTypeToken().type) ?: emptyList()
        } catch (e: Exception) {
            Log.e("NewsDashboard", "خطا در پارس کردن JSON اخبار: ${e.message}")
            emptyList()
        }

        if (newsList.isEmpty()) {
            Toast.makeText(this, "خبری برای نمایش وجود ندارد.", Toast.LENGTH_SHORT).show()
        }
        binding.recyclerNews.adapter = NewsAdapter(newsList)
    }

    private class NewsAdapter(private val items: List<TitleNews>) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

        class NewsViewHolder(val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder =
            NewsViewHolder(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
            holder.binding.txtTitle.text = items[position].title
            holder.binding.txtBody.text = items[position].matn
            holder.binding.txtBody.visibility = if (items[position].matn.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        override fun getItemCount(): Int = items.size
    }
}
