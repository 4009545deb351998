// Stand-in for the ad SDK's ad formats, each with the name the remote configs use for it.
package io.bidmachine

enum class AdsFormat(private val remoteName: String) {
    Banner("banner"),
    Interstitial("interstitial");

    fun getRemoteName(): String = remoteName

    companion object {
        /** The format with remote name [name], or null when none has it. */
        @JvmStatic
        fun byRemoteName(name: String): AdsFormat? = entries.firstOrNull { it.remoteName == name }
    }
}
