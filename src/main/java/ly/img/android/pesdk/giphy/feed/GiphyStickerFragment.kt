/*
 * Shows a Giphy sticker grid with a search box, taking the API key, rating, language and grid
 * shape from GiphySettings through the StateHandler. Blank input loads the trending feed and other
 * input starts a cancellable search, both launched in the view lifecycle scope. The adapter's load
 * states drive the empty and error views. The query is kept in GiphySettings, so a recreated view
 * puts it back into the box.
 */
package ly.img.android.pesdk.giphy.feed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.giphy_sticker.R
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

class GiphyStickerFragment: CustomStickersFragment() {

	companion object {
		const val DEBOUNCE_DELAY_MS = 500L
	}

	lateinit var adapter: GiphyStickerFeedAdapter

	/**
	 * Backed by GiphySettings rather than the fragment, so the query outlives the view until
	 * onStickerPanelClosed clears it; the cast needs the fragment attached to an ImgLyActivity.
	 */
	private var searchText: String
		get() {
			return (activity as ImgLyActivity).stateHandler.get(GiphySettings::class).searchText
		}
		set(value) {
			(activity as ImgLyActivity).stateHandler.get(GiphySettings::class).searchText = value
		}


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.imgly_fragment_giphy_stickers, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val recyclerView: RecyclerView = view.findViewById(R.id.list)
		val errorView = view.findViewById<LinearLayout>(R.id.errorView)
		val retry = view.findViewById<Button>(R.id.retry)
		val emptyView = view.findViewById<LinearLayout>(R.id.emptyView)
		val emptyText = view.findViewById<TextView>(R.id.emptyText)
		var stateHandler: StateHandler? = null

		// A missing StateHandler is swallowed and stays null, which empties the key and stops
		// setup at the toast below.
		try {
			stateHandler = StateHandler.findInViewContext(activity)
		} catch (e: StateHandler.StateHandlerNotFoundException) {
		}

		val apiKey = stateHandler?.getSettingsModel(GiphySettings::class.java)?.apiKey ?: ""
		val rating = stateHandler?.getSettingsModel(GiphySettings::class.java)?.rating
		val language = stateHandler?.getSettingsModel(GiphySettings::class.java)?.language
		val gridCellRatio = stateHandler?.getSettingsModel(GiphySettings::class.java)?.gridCellRatio ?: 1.0f
		val gridColumnCount = stateHandler?.getSettingsModel(GiphySettings::class.java)?.gridColumnCount ?: 5

		// The adapter and grid are attached before the key check, so an empty grid still shows
		// when setup stops early.
		adapter = GiphyStickerFeedAdapter(getStickerSelectedListener(), gridCellRatio)

		recyclerView.layoutManager = GridLayoutManager(context, gridColumnCount)
		recyclerView.adapter = adapter

		if (apiKey.isEmpty()) {
			Toast.makeText(context, resources.getString(R.string.valid_giphy_key_error), Toast.LENGTH_LONG).show()
			return
		}

		val searchBox = view.findViewById<EditText>(R.id.search)

		// Holds the running search launch so each new edit cancels the previous search before
		// starting its own.
		var searchJob: Job? = null
		searchBox.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(str: Editable?) {
				// Whitespace-only text counts as empty and shows trending, while other text is
				// stored and searched untrimmed.
				if (str.toString().trim().isEmpty()) {
					getTrendingFeed(apiKey, rating, language)
					searchText = ""
					searchJob?.cancel()
				} else {
					searchJob?.cancel()
					val currentText = str.toString()
					searchText = currentText
					searchJob = viewLifecycleOwner.lifecycleScope.launch {
						loadSearchFeed(currentText, apiKey, rating, language, this@GiphyStickerFragment)
					}
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

		})

		viewLifecycleOwner.lifecycleScope.launch {
			// collectLatest abandons handling of an older load state once a newer one arrives.
			adapter.loadStateFlow.collectLatest { loadState ->
				loadStateChanged(loadState, emptyView, this@GiphyStickerFragment, emptyText, searchBox, errorView)
			}
		}

		retry.setOnClickListener {
			adapter.retry()
		}

		// setText runs the watcher above, so the saved query starts the first load: blank gives
		// trending, anything else a search.
		searchBox.setText(searchText)
	}

	private fun getTrendingFeed(apiKey: String, rating: String?, language: String?){
		viewLifecycleOwner.lifecycleScope.launch {
			loadTrendingFeed(apiKey, rating, language, this@GiphyStickerFragment)
		}
	}

	/**
	 * Clearing the stored query makes the next view open on the trending feed.
	 */
	fun onStickerPanelClosed(){
		searchText = ""
	}

}
