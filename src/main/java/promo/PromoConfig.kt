package promo

import app.core.GameHost
import app.remoteconfig.model.JsonValueReader
import com.badlogic.gdx.utils.JsonValue

/** A promoted game: its title, its store link and whether it may be promoted. */
data class PromoItem(val title: String, val link: String, val showPromo: Boolean)

/** The remote config's cross-promotion section: a switch and the promoted games. */
class PromoConfig(private val jsonValue: JsonValue) : JsonValueReader() {
    private var enabled = false
    private val items = ArrayList<PromoItem>()

    /** Nothing of the host is needed to list the items. */
    fun bindHost(host: GameHost) {}

    /** Reads the switch and the items again from the section. */
    fun refresh() {
        enabled = readBoolean(jsonValue, "isEnabled", false)
        items.clear()
        jsonValue.get("items")?.forEach {
            items += PromoItem(readString(it, "title", ""), readString(it, "link", ""), readBoolean(it, "showPromo", false))
        }
    }

    fun isEnabled() = enabled

    fun items(): List<PromoItem> = items

    fun isPromoAllowed(index: Int) = index in items.indices && items[index].showPromo

    fun dispose() {
        items.clear()
    }
}
