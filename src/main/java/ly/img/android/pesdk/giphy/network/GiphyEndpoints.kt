/*
 * Declares the trending and search sticker calls for Retrofit, which decodes replies with Gson.
 * create() reads the mutable baseUrl on each call, so a change only affects clients built
 * afterwards.
 */
package ly.img.android.pesdk.giphy.network

import ly.img.android.pesdk.giphy.data.GiphyResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

interface GiphyEndpoints {
	// Retrofit omits a null query value, so a null rating or language is not sent.
	@GET("v1/stickers/trending")
	suspend fun getTrendingStickerFeed(@Query("offset") offset: Int, @Query("limit") limit: Int,
		@Query("rating") rating: String?, @Query("lang") language: String?, @Query("api_key") key: String): GiphyResponse

	@GET("v1/stickers/search")
	suspend fun searchStickers(@Query("offset") offset: Int, @Query("limit") limit: Int, @Query("rating") rating: String?,
		@Query("lang") language: String?, @Query("api_key") key: String, @Query("q") query: String): GiphyResponse

	companion object {
		var baseUrl = "https://api.giphy.com/"

		fun create() = Retrofit.Builder().baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create()).build().create(GiphyEndpoints::class.java)
	}
}
