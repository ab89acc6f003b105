// Stand-in for the host editor's sticker panel; its activity gets the pick.
package ly.img.android.pesdk.ui.sticker.custom

import androidx.fragment.app.Fragment

open class CustomStickersFragment : Fragment() {
	interface StickerSelectedListener {
		fun onStickerSelected(sticker: Any)
	}

	fun getStickerSelectedListener() = activity as StickerSelectedListener
}
