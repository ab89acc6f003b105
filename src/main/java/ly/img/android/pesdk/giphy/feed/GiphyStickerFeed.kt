/*
 * Streams sticker pages into the fragment's adapter. load runs a Pager over a trending or search
 * source, and each sticker becomes a titled cell whose click goes to the listener.
 * loadStateChanged maps the load states onto the error and empty views.
 */
package ly.img.android.pesdk.giphy.feed

import android.view.*
import android.widget.*
import androidx.paging.*
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.network.GiphyEndpoints
import ly.img.android.pesdk.ui.giphy_sticker.R
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

class GiphyStickerFeedAdapter(private val listener: CustomStickersFragment.StickerSelectedListener, private val gridCellRatio: Float) :
	PagingDataAdapter<Data, ViewHolder>(object : DiffUtil.ItemCallback<Data>() {
		override fun areItemsTheSame(old: Data, new: Data) = old.id == new.id
		/**
		 * Same id means same contents, so a changed title under an unchanged id is not rebound.
		 */
		override fun areContentsTheSame(old: Data, new: Data) = old.id == new.id
	}) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(object : TextView(parent.context) {
		// Height is width divided by gridCellRatio: a 200 px wide cell is 200 px tall at ratio 1.0
		// and 100 px at 2.0.
		override fun onMeasure(widthSpec: Int, heightSpec: Int) =
			MeasureSpec.getSize(widthSpec).let { setMeasuredDimension(it, (it / gridCellRatio).toInt()) }
	}) {}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val sticker = getItem(position) ?: return
		(holder.itemView as TextView).text = sticker.title
		holder.itemView.setOnClickListener { listener.onStickerSelected(sticker) }
	}
}

suspend fun loadTrendingFeed(apiKey: String, rating: String?, language: String?, fragment: GiphyStickerFragment) =
	load(fragment) { GiphyStickerPagingSource(GiphyEndpoints.create(), apiKey, rating, language) }

suspend fun loadSearchFeed(query: String, apiKey: String, rating: String?, language: String?, fragment: GiphyStickerFragment) {
	// The delay is a cancellation point, so a search cancelled during it never queries.
	delay(GiphyStickerFragment.DEBOUNCE_DELAY_MS)
	load(fragment) { GiphyStickerSearchPagingSource(GiphyEndpoints.create(), query, apiKey, rating, language) }
}

private suspend fun load(fragment: GiphyStickerFragment, source: () -> PagingSource<Int, Data>) =
	Pager(PagingConfig(20), pagingSourceFactory = source).flow.collectLatest { fragment.adapter.submitData(it) }

fun loadStateChanged(loadState: CombinedLoadStates, emptyView: View, fragment: GiphyStickerFragment,
	emptyText: TextView, searchBox: EditText, errorView: View) {
	errorView.visibility = if (loadState.refresh is LoadState.Error) View.VISIBLE else View.GONE
	// Empty only once appending has ended with no items, as for a search that nothing matches.
	val empty = loadState.append.endOfPaginationReached && fragment.adapter.itemCount == 0
	emptyView.visibility = if (empty) View.VISIBLE else View.GONE
	emptyText.text = fragment.getString(R.string.no_results, searchBox.text.trim())
}
