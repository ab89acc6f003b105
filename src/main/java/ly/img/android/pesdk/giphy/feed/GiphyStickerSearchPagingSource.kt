/*
 * Pages search results for one query forward, turning page keys into item offsets and ending when
 * a page comes back empty; failures become LoadResult.Error so retry can rerun them.
 */
package ly.img.android.pesdk.giphy.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.network.GiphyEndpoints

class GiphyStickerSearchPagingSource(
	private val giphyEndpoints: GiphyEndpoints,
	val query: String,
	val key: String,
	val rating: String?,
	val language: String?
) : PagingSource<Int, Data>() {

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Data> {
		// Each page key stands for 20 items
		val position = params.key ?: 0
		val offset = if (params.key != null) position * 20 else 0

		return try {
			val stickers = giphyEndpoints.searchStickers(offset, params.loadSize, rating, language, key, query).data
			// Example: key 2 with loadSize 20 reads offset 40 and gives next key 3; an empty
			// result returns null and paging stops.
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
