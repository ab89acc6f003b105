// Stand-in for the Giphy API: serves a catalogue of stickers on 127.0.0.1.
package giphy

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class GiphyStandIn(private val key: String, private val catalogue: List<Sticker>) {
	class Sticker(val id: String, val title: String, val rating: String, url: String) {
		val images = mapOf("fixed_width" to mapOf("url" to url))
	}

	private lateinit var server: HttpServer
	private var port = 0
	val url get() = "http://127.0.0.1:$port/"

	fun start() = apply {
		server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
		server.createContext("/", ::handle)
		server.start()
		port = server.address.port
	}

	fun stop() = server.stop(0)

	private fun handle(exchange: HttpExchange) = exchange.use {
		val q = it.requestURI.rawQuery.split("&")
			.associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
		// Search here is a case-insensitive title substring match and trending keeps catalogue
		// order, unlike Giphy, which ranks both.
		val body = if (q["api_key"] != key) null else Gson().toJson(mapOf("data" to catalogue
			.filter { (q["rating"] ?: it.rating) == it.rating && it.title.contains(q["q"] ?: "", true) }
			.drop(q["offset"]!!.toInt()).take(q["limit"]!!.toInt()))).toByteArray()
		it.sendResponseHeaders(if (body == null) 403 else 200, body?.size?.toLong() ?: -1)
		body?.let(it.responseBody::write)
	}
}
