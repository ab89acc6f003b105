// Stand-in for the host editor's activity.
package ly.img.android.pesdk.ui.activity

import androidx.fragment.app.FragmentActivity
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ImgLyActivity : FragmentActivity() {
	val stateHandler = StateHandler()
}
