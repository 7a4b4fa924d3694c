package settings

import appinfo.SocialId
import state.BillingMode

/** The publisher's social pages, shown on the About screen. */
class DeveloperInfo(val socialIds: List<SocialId>) {
    companion object {
        /** Only live billing modes show real ads; TEST gets the sample ad units. */
        @JvmStatic
        fun usesRealAds(mode: BillingMode) = mode != BillingMode.TEST
    }
}
