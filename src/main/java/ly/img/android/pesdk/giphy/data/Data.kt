/*
 * Shapes that a sticker list response is decoded into.
 */
package ly.img.android.pesdk.giphy.data

class Data(val id: String, val title: String, val images: Map<String, Image>)

class Image(val url: String)

class GiphyResponse(val data: List<Data>)
