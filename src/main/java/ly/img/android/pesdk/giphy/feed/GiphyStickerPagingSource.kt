/*
 * Pages the trending sticker feed forward for the adapter, turning page keys into item offsets and
 * ending when a page comes back empty; failures become LoadResult.Error for retry.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.network.GiphyEndpoints

class GiphyStickerPagingSource(
	private val giphyEndpoints: GiphyEndpoints,
	val key: String,
	val rating: String?,
	val language: String?
) : PagingSource<Int, Data>() {

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Data> {
		// Each page key stands for 20 items
		val position = params.key ?: 0
		val offset = if (params.key != null) position * 20 else 0

		return try {
			val stickers = giphyEndpoints.getTrendingStickerFeed(offset, params.loadSize, rating, language, key).data
			// Example: a null key with loadSize 60 reads offset 0 and gives next key 3, which
			// reads offset 60; loadSize 20 then gives key 4.
			val nextKey = if (stickers.isEmpty()) null else position + params.loadSize / 20

			LoadResult.Page(
				data = stickers,
				prevKey = null,
				nextKey = nextKey
			)
		} catch (e: Exception) {
			LoadResult.Error(e)
		}
	}

	/**
	 * Null makes a refresh start again at offset 0.
	 */
	override fun getRefreshKey(state: PagingState<Int, Data>): Int? {
		return null
	}
}
