/*
 * Hosts the Giphy sticker panel: the launch intent's key and URL go into shared settings before
 * the panel is added, and each sticker the panel reports is kept in picked.
 */
package example

import android.os.Bundle
import android.widget.Toast
import ly.img.android.pesdk.giphy.data.Data
import ly.img.android.pesdk.giphy.feed.GiphyStickerFragment
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.giphy.network.GiphyEndpoints
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

// The start: a host showing the panel.
class ExampleActivity : ImgLyActivity(), CustomStickersFragment.StickerSelectedListener {
	val panel = GiphyStickerFragment()
	val picked = ArrayList<Data>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing extra throws here.
		stateHandler.get(GiphySettings::class).apiKey = intent.getStringExtra("key")!!
		GiphyEndpoints.baseUrl = intent.getStringExtra("url")!!
		// On recreation the fragment manager restores the earlier panel itself, so adding it again
		// would duplicate it.
		if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commit()
	}

	override fun onStickerSelected(sticker: Any) {
		picked += sticker as Data
		Toast.makeText(this, sticker.title, Toast.LENGTH_SHORT).show()
	}
}
