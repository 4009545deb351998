// Stand-in for the ad SDK's view of a network's parameters and mediation configs.
package io.bidmachine

import java.util.EnumMap

interface NetworkConfigParams {
    fun getFromNetworkParams(key: String?): String?

    fun removeFromNetworkParams(key: String?): String?

    fun obtainNetworkParams(): Map<String, String>?

    fun obtainNetworkMediationConfigs(vararg networkNames: String): Map<String, List<Map<String, String>>>?

    fun obtainNetworkMediationConfigs(vararg formats: AdsFormat): EnumMap<AdsFormat, List<Map<String, String>>>?
}
