// Stand-in for the host editor's state: one settings object per class.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import kotlin.reflect.KClass
import ly.img.android.pesdk.ui.activity.ImgLyActivity

class StateHandler {
	class StateHandlerNotFoundException : Exception()

	private val models = HashMap<Class<*>, Any>()

	fun <T : Any> getSettingsModel(type: Class<T>) = type.cast(models.getOrPut(type) { type.newInstance() })

	fun <T : Any> get(type: KClass<T>) = getSettingsModel(type.java)

	companion object {
		fun findInViewContext(context: Context?) = (context as? ImgLyActivity)?.stateHandler ?: throw StateHandlerNotFoundException()
	}
}
