/*
 * Mutable options the Giphy panel reads from the host's state.
 */
package ly.img.android.pesdk.giphy.model.state

class GiphySettings {
	var apiKey = ""
	var rating: String? = null
	var language: String? = null
	var gridCellRatio = 1.0f
	var gridColumnCount = 5
	var searchText = ""
}
