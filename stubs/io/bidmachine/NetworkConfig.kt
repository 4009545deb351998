// Stand-in for the ad SDK's network config: its parameters, its mediation configs by format name,
// and a hook that prepares each config (as given, unless overridden).
package io.bidmachine

open class NetworkConfig(
    val networkParams: MutableMap<String, String> = HashMap(),
    val typedMediationConfigs: Map<String, *> = HashMap<String, Any?>(),
) {
    open fun prepareTypedMediationConfig(config: Map<String, String>): Map<String, String>? = config
}
