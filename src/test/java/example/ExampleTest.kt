/*
 * Drive the example activity under Robolectric against a local HTTP server holding 70 stickers
 * titled cat0, dog1, cat2 and so on. The tests check paging, picking, load errors with retry,
 * search and empty results. Each test gets a fresh server, which is stopped after it.
 */
package example

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.*
import giphy.GiphyStandIn
import java.time.Duration
import ly.img.android.pesdk.ui.giphy_sticker.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class ExampleTest {
	private val giphy = GiphyStandIn("key", (0..69).map { GiphyStandIn.Sticker("s$it", listOf("cat", "dog")[it % 2] + it, "g", "$it.gif") }).start()
	private lateinit var activity: ExampleActivity
	private val titles get() = activity.panel.adapter.snapshot().items.map { it.title }

	@After fun stop() = giphy.stop()

	private fun open(key: String = "key") {
		activity = Robolectric.buildActivity(ExampleActivity::class.java, Intent().putExtra("key", key).putExtra("url", giphy.url)).setup().get()
	}

	private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

	private fun await(done: () -> Boolean) {
		// Polls up to 301 times, idling 50 ms of looper time and sleeping 10 ms so server replies
		// can land, then fails.
		for (i in 0..300) if (done()) return else shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)).also { Thread.sleep(10) }
		fail()
	}

	@Test fun trendingFeed() {
		open()
		val list = view<RecyclerView>(R.id.list)
		// Scrolling to the last loaded cell on each try pulls in the next page until all 70 are
		// loaded.
		await { list.scrollToPosition(titles.size - 1); titles.size == 70 }
		assertEquals(5, (list.layoutManager as GridLayoutManager).spanCount)
	}

	@Test fun noKey() {
		open("")
		assertEquals("Set a valid Giphy API key", getTextOfLatestToast())
	}

	@Test fun pickSticker() {
		open()
		val list = view<RecyclerView>(R.id.list)
		await { list.childCount > 2 }
		list.getChildAt(2).performClick()
		assertEquals("s2", activity.picked.single().id)
	}

	@Test fun errorAndRetry() {
		giphy.stop()
		open()
		await { view<View>(R.id.errorView).isShown }
		// The restart binds the same port, since start() reuses the port of the first start, so
		// the activity's URL stays valid.
		giphy.start()
		view<View>(R.id.retry).performClick()
		// 60 is three pages, the default first load of PagingConfig(20).
		await { titles.size == 60 && !view<View>(R.id.errorView).isShown }
	}

	@Test fun search() {
		open()
		view<EditText>(R.id.search).setText("cat")
		view<EditText>(R.id.search).setText("dog")
		// Only the last query counts: the dog titles are the 35 odd indexes.
		await { titles.size == 35 && titles.all { it.startsWith("dog") } }
		view<EditText>(R.id.search).setText(" ")
		await { titles.size >= 60 }
	}

	@Test fun noResults() {
		open()
		view<EditText>(R.id.search).setText("zebra")
		await { view<View>(R.id.emptyView).isShown }
		assertEquals("No stickers for \"zebra\"", view<TextView>(R.id.emptyText).text)
	}
}
