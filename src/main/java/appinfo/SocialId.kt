package appinfo

enum class SocialType { FACEBOOK, TWITTER, INSTAGRAM }

/** A social page: the id used by the app link, its web url and the user name. */
data class SocialId(val type: SocialType, val id: String, val url: String, val username: String)
