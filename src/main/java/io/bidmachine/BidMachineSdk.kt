/*
 * Holds the process-wide SDK state in one lazily created singleton and turns server and publisher
 * inputs into per-session privacy rules. Stored IAB consent values and publisher privacy settings
 * are read, checked against each restriction rule, mapped to per-field data access rules for the
 * current restriction mode, and merged into one PrivacySession. applyInitResponse copies an init
 * response into shared settings (endpoint, tracked events, token configs, ad cache limits, MRAID
 * script), then hands the work that follows to InitResponseTask on TaskRunner. The companion's
 * init runs lifecycle registration and analytics setup at most once per process, and
 * notifyInitializationFinished flips the init flags and posts every waiting callback.
 */
package io.bidmachine

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.text.format.DateUtils
import cache.CacheHolder
import configs.EventConfigProvider
import enums.IntEnums
import events.EventListMapper
import io.bidmachine.ads.networks.adaptiverendering.MessageSupplier
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.core.Logger
import io.bidmachine.core.TaskRunner
import io.bidmachine.iab.mraid.MraidSettings
import io.bidmachine.iab.vast.VastSettings
import io.bidmachine.internal.DataAccessRules
import io.bidmachine.internal.FieldAccess
import io.bidmachine.internal.IabConsentData
import io.bidmachine.internal.IdentifierCache
import io.bidmachine.internal.PrivacyManager
import io.bidmachine.internal.PrivacySession
import io.bidmachine.internal.PublisherPrivacySettings
import io.bidmachine.internal.RestrictionReason
import io.bidmachine.internal.SessionScope
import io.bidmachine.media3.extractor.metadata.scte35.h_2
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.sdk.RestrictionMode
import io.bidmachine.util.PreferencesUtils
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import state.LifecycleState
import storage.SdkStorage
import support.ActivityTracker
import support.Ordering

public class BidMachineSdk {

    @JvmField
    var appContext: Context? = null
    @JvmField
    var configuration: SdkConfiguration? = null
    @JvmField
    public var token: String? = null
    @JvmField
    public var publisher: Publisher? = null
    @JvmField
    public var restricted: Boolean = false

    /**
     * Callbacks waiting for initialization; null entries are allowed and skipped when notifying,
     * and the set is emptied once notification has been posted.
     */
    @JvmField
    public val initializationCallbacks: CopyOnWriteArraySet<InitializationCallback?> = CopyOnWriteArraySet()

    /**
     * Set to false, together with initialized being set to true, in notifyInitializationFinished.
     */
    public val initializing: AtomicBoolean = AtomicBoolean(false)
    public val initialized: AtomicBoolean = AtomicBoolean(false)
    public val eventConfiguration: h_2 = h_2(null as AdExtension.EventConfiguration?)
    public val eventConfigHolder: EventConfigProvider = EventConfigProvider(eventConfiguration)
    public val privacyHolder: PrivacyManager = PrivacyManager().apply {
        this.publisherPrivacySettings = PublisherPrivacySettings(null, null, null, null, null, null, null, null)
    }
    /**
     * Starts with one price floor of 0.01 under a random UUID key, so a fresh instance always
     * carries a floor.
     */
    public val priceFloorParams: PriceFloorParams = PriceFloorParams().addPriceFloor(UUID.randomUUID().toString(), 0.01)
    public val appParams: AppParams = AppParams(AppInfoProvider())
    public val deviceParams: DeviceParams = DeviceParams(DeviceConnectionParams())
    public val stateHolder: SessionStateHolder = SessionStateHolder()
    public val trackingHolder: TrackingManager = TrackingManager(1)
    public val eventsByType = EnumMap<TrackEventType, Any>(TrackEventType::class.java)
    public val listeners: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()
    public val lifecycleState: LifecycleState = LifecycleState().apply { active = AtomicBoolean(false) }
    public val identifierCache: IdentifierCache = IdentifierCache()
    public val cacheHolder: CacheHolder = CacheHolder(23)
    public val assetCacheInitializer: BidMachineAssetCacheInitializer = BidMachineAssetCacheInitializer()
    public val installInfoProvider: InstallInfoProvider = InstallInfoProvider()
    public var targetingParams: TargetingParams = TargetingParams()

    init {
        CustomParams()
    }

    /**
     * Replaced on every applyInitResponse from the server values; stays 0 until then.
     */
    public var adRequestTmax: Int = 0
    public var adNetworksLoadingTimeout: Int = 0
    public var sessionResetAfter: Long = 0
    /**
     * Cached boot timestamp in wall-clock milliseconds; 0 means not computed yet, which is why
     * getBootupTime checks against 0.
     */
    public var bootupTime: Long = 0
    public val resetCallback: com.google.android.exoplayer2.video.j = com.google.android.exoplayer2.video.j(this, 15)

    /**
     * Builds the session by reading consent, evaluating every restriction rule, mapping each
     * reason to access rules for the given mode, and merging those rules field by field into one
     * result.
     */
    fun createSession(restriction: Int): PrivacySession {
        val holder = privacyHolder
        val sessionId = SessionManager.get().getSessionId()
        val settings = holder.publisherPrivacySettings
        val privacyData = holder.iabStorage
        // With no IAB storage the session still gets a consent object, with every value null, so
        // the rule checks below fall back to publisher settings alone.
        val consent = if (privacyData == null) {
            Logger.output.debug("PrivacyManager", MessageSupplier(18))
            IabConsentData(null, null, null, null, null, null, null)
        } else {
            val prefs = privacyData.preferences
            IabConsentData(
                PreferencesUtils.getString(prefs, "IABConsent_ConsentString"),
                run {
                    // Only the exact string "1" counts as subject to GDPR; any other stored string
                    // gives false, and a missing key gives null.
                    val raw = PreferencesUtils.getString(prefs, "IABConsent_SubjectToGDPR")
                    if (raw != null) raw == "1" else null
                },
                PreferencesUtils.getString(prefs, "IABTCF_TCString"),
                run {
                    // The value may be stored either as Int or as Long
                    val raw: Int? = try {
                        // The key is read from the raw preference map so a value stored as Int or
                        // Long is accepted; any other type or a read failure yields null.
                        if (prefs.contains("IABTCF_gdprApplies")) {
                            when (val stored = prefs.all["IABTCF_gdprApplies"]) {
                                is Int -> stored
                                is Long -> stored.toInt()
                                else -> null
                            }
                        } else {
                            null
                        }
                    } catch (t: Throwable) {
                        null
                    }
                    // Only 0 and 1 are valid: 1 becomes true, 0 false, and anything else, such as
                    // 2, becomes null as if unset.
                    raw?.takeIf { it == 0 || it == 1 }?.let { it == 1 }
                },
                PreferencesUtils.getString(prefs, "IABUSPrivacy_String"),
                PreferencesUtils.getString(prefs, "IABGPP_HDR_GppString"),
                run {
                    val idsStr = PreferencesUtils.getString(prefs, "IABGPP_GppSID")
                    // Section ids are underscore-separated, e.g. "2_7_x" gives [2, 7]; parts that
                    // are not integers are dropped rather than failing the whole list.
                    val strs = idsStr?.split("_")
                    if (strs != null && strs.isNotEmpty()) {
                        val ids = ArrayList<Int>()
                        for (sId in strs) {
                            sId.toIntOrNull()?.let { ids.add(it) }
                        }
                        ids
                    } else {
                        null
                    }
                }
            )
        }
        // Each rule's type picks one check; types 0, 1 and 2 are CCPA, COPPA and GDPR, and every
        // other type is the non-personalized check. distinct() removes repeats when several rules
        // yield the same reason.
        var restrictions = PrivacyManager.restrictionRules.map { rule ->
            when (rule.type) {
                0 -> {
                    // The publisher's US privacy string wins over the one stored by a consent
                    // tool.
                    val usPrivacy = settings.usPrivacyString ?: consent.usPrivacyString
                    // Per the IAB US privacy format, the third character is the opt-out flag:
                    // "1YYN" yields CCPA_OPT_OUT, while "1YNN" or a string that is not 4
                    // characters long yields NONE.
                    if (usPrivacy != null && usPrivacy.length == 4 && usPrivacy[2].equals('Y', ignoreCase = true)) {
                        RestrictionReason.CCPA_OPT_OUT
                    } else {
                        RestrictionReason.NONE
                    }
                }
                1 -> if (settings.coppa == true) RestrictionReason.COPPA else RestrictionReason.NONE
                2 -> {
                    // The publisher's GDPR flag overrides the stored gdprApplies value; GDPR is
                    // checked only when the result is exactly true.
                    val subjectToGdpr = settings.subjectToGdpr ?: consent.gdprApplies
                    if (subjectToGdpr == true) {
                        // An explicit publisher consent flag takes precedence over the TCF data;
                        // only when it is null does the TCF consent decide.
                        val hasConsent = settings.hasGdprConsent
                        if (hasConsent != null) {
                            if (!hasConsent) RestrictionReason.GDPR_NO_CONSENT else RestrictionReason.NONE
                        } else {
                            val tcfConsent = consent.tcfConsent.value
                            // A TCF consent that is missing leaves the session unrestricted, while
                            // one without consent, or one marked restricted, blocks.
                            if (tcfConsent != null && (!tcfConsent.hasConsent || tcfConsent.isRestricted)) {
                                RestrictionReason.GDPR_NO_CONSENT
                            } else {
                                RestrictionReason.NONE
                            }
                        }
                    } else {
                        RestrictionReason.NONE
                    }
                }
                else -> if (settings.nonPersonalized == true) RestrictionReason.NON_PERSONALIZED else RestrictionReason.NONE
            }
        }.distinct()

        // When at least one real restriction exists, NONE entries are dropped; otherwise the list
        // is kept as is, e.g. [NONE, COPPA] becomes [COPPA] but [NONE] stays [NONE].
        restrictions = restrictions.filter { it != RestrictionReason.NONE }.takeIf { it.isNotEmpty() } ?: restrictions
        // A restriction of 0 is treated as 1, so every caller passing 0, including
        // buildSessionFromPrefs on an unknown stored value, gets the same mode as 1.
        val normalizedRestriction = restriction.takeIf { it != 0 } ?: 1
        // An empty list, possible only when restrictionRules is empty, is replaced by [NONE] so
        // the mapping below always has input.
        val effectiveRestrictions = restrictions.takeIf { it.isNotEmpty() } ?: listOf(RestrictionReason.NONE)
        // The access rules depend on both the reason's ordinal and the mode's ordinal; ordinal 3
        // yields all PASS in every mode, and ordinal 4 ignores the mode entirely.
        val impressions = effectiveRestrictions.map {
            when (it.ordinal) {
                0 -> when (IntEnums.ordinal(normalizedRestriction)) {
                    0 -> DataAccessRules(31)
                    1 -> DataAccessRules(FieldAccess.MASK, FieldAccess.MASK, FieldAccess.MASK, FieldAccess.MASK, FieldAccess.MASK)
                    2 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                    else -> throw NoWhenBranchMatchedException()
                }
                1 -> when (IntEnums.ordinal(normalizedRestriction)) {
                    0 -> DataAccessRules(17)
                    1 -> DataAccessRules(FieldAccess.MASK, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.MASK)
                    2 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                    else -> throw NoWhenBranchMatchedException()
                }
                2 -> when (IntEnums.ordinal(normalizedRestriction)) {
                    0 -> DataAccessRules(17)
                    1 -> DataAccessRules(FieldAccess.MASK, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.MASK)
                    2 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                    else -> throw NoWhenBranchMatchedException()
                }
                3 -> when (IntEnums.ordinal(normalizedRestriction)) {
                    0 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                    1 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                    2 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                    else -> throw NoWhenBranchMatchedException()
                }
                4 -> DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Starting from all PASS, each field keeps the greater value under Ordering.max across
        // every reason's rules, so one reason that masks a field masks it in the merged result.
        val mergedRestrictions = impressions.fold(
            DataAccessRules(FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS, FieldAccess.PASS)
        ) { acc, dataRestrictions ->
            DataAccessRules(
                Ordering.max(acc.idAccess, dataRestrictions.idAccess) as FieldAccess,
                Ordering.max(acc.geoAccess, dataRestrictions.geoAccess) as FieldAccess,
                Ordering.max(acc.deviceAccess, dataRestrictions.deviceAccess) as FieldAccess,
                Ordering.max(acc.userAccess, dataRestrictions.userAccess) as FieldAccess,
                Ordering.max(acc.appAccess, dataRestrictions.appAccess) as FieldAccess
            )
        }
        // The merged rules, settings and consent are handed on together, so later data access
        // works from the same snapshot that produced the reasons.
        val dataRestrictions = DataRestrictionsImpl(mergedRestrictions, settings, consent)
        val bidRestriction = SessionScope(sessionId)
        return PrivacySession(sessionId, normalizedRestriction, settings, consent, restrictions, mergedRestrictions, dataRestrictions, bidRestriction)
    }

    /**
     * Must run before any session work that depends on the server config, because it overwrites
     * shared static state that other components read.
     */
    fun applyInitResponse(
        bidMachineToken: String?,
        initResponse: InitResponse,
        extToken: String?
    ) {
        // auction url
        UrlProvider.setAuctionUrlFromInit(initResponse.getEndpoint())
        // reset and refill tracked events
        eventsByType.clear()
        // The map is cleared first so event types that are missing from the new response do not
        // keep URLs from an earlier init.
        EventListMapper.fill(eventsByType, initResponse.getEventList())

        val eventConfig = initResponse.getEventConfiguration()
        // The protobuf default instance means the field was absent, so it is stored as null rather
        // than as an empty configuration.
        eventConfiguration.b = if (eventConfig === AdExtension.EventConfiguration.getDefaultInstance()) null else eventConfig
        SessionManager.get().setSessionResetAfter(initResponse.getSessionResetAfter())
        adRequestTmax = initResponse.getAdRequestTmax()
        adNetworksLoadingTimeout = initResponse.getAdNetworksLoadingTimeout()
        SdkStorage.showWithoutInternet = initResponse.getShowWithoutInternet()

        val tokenConfigurationsList = initResponse.getTokenConfigurationsList()
        val tokenConfigurations = TokenConfigurationStore.byFormat
        // Configurations are rebuilt from scratch each time; entries whose type does not map to a
        // known AdFormat are skipped.
        tokenConfigurations.clear()
        if (tokenConfigurationsList != null) {
            for (tokenConfiguration in tokenConfigurationsList) {
                val format = AdFormat.byRemoteName(tokenConfiguration.getType()) ?: continue
                tokenConfigurations[format] = tokenConfiguration
            }
        }

        val adCachePlacementControlMap = initResponse.getAdCachePlacementControlMap()
        // When the map is absent the previous placement controls and the VAST cache size are left
        // untouched.
        if (adCachePlacementControlMap != null) {
            val placements = AdCacheControls.placements
            placements.clear()
            placements.putAll(adCachePlacementControlMap)
            // Interstitial and rewarded limits are summed and applied only above 5: limits of 3
            // and 4 give 7, which is set, while 2 and 2 give 4, which leaves VastSettings
            // unchanged.
            var maxCacheSize = adCachePlacementControlMap[AdsType.Interstitial.getName()]?.getMaxCacheSize() ?: 0
            val rewardedControl = adCachePlacementControlMap[AdsType.Rewarded.getName()]
            if (rewardedControl != null) {
                maxCacheSize += rewardedControl.getMaxCacheSize()
            }
            if (maxCacheSize > 5 && maxCacheSize > 0) {
                VastSettings.maxCacheSize = maxCacheSize
            }
        }

        val internal = initResponse.getExtras().getInternal()
        val mraidValue = internal.getFieldsMap()["mraid_js"]
        // A missing or non-string value clears any script set by an earlier response.
        MraidSettings.mraidJs = if (mraidValue != null && mraidValue.hasStringValue()) mraidValue.getStringValue() else null

        val restriction = getRestriction(initResponse)
        val sessionInfo = InitResponseTask(this, bidMachineToken, initResponse, extToken, restriction)
        // The rest of init handling runs through TaskRunner with the mode taken from this
        // response.
        TaskRunner.run(appContext, sessionInfo)
    }

    /**
     * Maps the server's restriction mode to the integers that createSession expects; an
     * unrecognized mode becomes 0, which createSession then treats as 1.
     */
    private fun getRestriction(initResponse: InitResponse): Int = when (initResponse.getRestrictionMode()) {
        RestrictionMode.RESTRICTED_MODE_CRITICAL -> 1
        RestrictionMode.RESTRICTED_MODE_FULL -> 2
        RestrictionMode.RESTRICTED_MODE_LIGHT -> 3
        else -> 0
    }

    fun buildSessionFromPrefs(context: Context): PrivacySession {
        // An absent stored mode reads as -1, which matches no value and falls back to 0.
        val restriction = PreferencesUtils.getInt(SdkStorage.preferences(context), PREF_RESTRICTION_MODE, -1)
        // Accepts the stored integer only if it equals the ordinal of one of the IntEnums values;
        // otherwise 0 is used.
        val normalizedRestriction = IntEnums.values(3).firstOrNull { IntEnums.ordinal(it) == restriction } ?: 0
        return createSession(normalizedRestriction)
    }

    fun getIfv(context: Context): String? {
        val cache = identifierCache
        var ifv = cache.cachedIfv
        // An empty cached value is treated like a missing one, so it is fetched again.
        if (ifv == null || ifv.length == 0) {
            ifv = null
        }
        if (ifv == null) {
            // The fetched value is cached even when it is null, and a null is fetched again on the
            // next call.
            val obtained = BidMachineSharedPreferenceKt.obtainBMIFV(context, cache.options)
            cache.cachedIfv = obtained
            return obtained
        }
        return ifv
    }

    fun getBootupTime(context: Context): Long {
        // After the first computation the cached value is returned without reading preferences.
        if (bootupTime != 0L) return bootupTime

        val prefs = SdkStorage.preferences(context)
        var supportedTime = PreferencesUtils.getLong(prefs, PREF_LAST_BOOTUP_TIME, 0L)
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds.
        val currentTime = (System.currentTimeMillis() - SystemClock.elapsedRealtime())
        // A stored value within 3 seconds is kept so the result stays stable across small clock
        // jitter: stored 1,000,000 and computed 1,002,500 keeps the stored value, while computed
        // 1,004,000 replaces it.
        if (abs(supportedTime - currentTime) > 3 * DateUtils.SECOND_IN_MILLIS) {
            PreferencesUtils.putLong(prefs, PREF_LAST_BOOTUP_TIME, currentTime)
            supportedTime = currentTime
        }
        this.bootupTime = supportedTime
        return supportedTime
    }

    fun notifyInitializationFinished() {
        Logger.log("Notify initialization finished")
        // initialized is set before initializing is cleared, so a reader checking both does not
        // see both flags false at once.
        initialized.set(true)
        initializing.set(false)
        for (initializationCallback in initializationCallbacks) {
            if (initializationCallback == null) {
                continue
            }
            // Callbacks are posted rather than invoked inline, so they run through TaskRunner
            // instead of on the caller's stack.
            TaskRunner.post(CallbackNotifier(initializationCallback, 4))
        }
        // Clearing after posting means each waiting callback is notified once.
        initializationCallbacks.clear()
    }

    public companion object {

        private const val PREF_RESTRICTION_MODE = "restriction_mode"
        private const val PREF_LAST_BOOTUP_TIME = "last_bootup_time"

        @Volatile
        @JvmField
        public var instance: BidMachineSdk? = null

        @JvmField
        public val initStarted: AtomicBoolean = AtomicBoolean(false)

        /**
         * Runs when the companion is first loaded, so the log listener is in place before any
         * instance exists.
         */
        init {
            Logger.listener = SdkLogListener(5)
            Logger.setEnabled(Logger.enabled)
        }

        @JvmStatic
        public fun get(): BidMachineSdk {
            val current = instance
            if (current == null) {
                synchronized(BidMachineSdk::class.java) {
                    var created = instance
                    if (created == null) {
                        created = BidMachineSdk()
                        instance = created
                    }
                    return created
                }
            }
            return current
        }

        /**
         * Registers the activity lifecycle tracking and initializes analytics once.
         */
        @JvmStatic
        public fun init(context: Context) {
            // The flag is set before the work and is never reset, so init runs once per process
            // even if registration or analytics fail.
            if (initStarted.compareAndSet(false, true)) {
                try {
                    // This separate flag also guards registration done elsewhere, so the lifecycle
                    // callbacks are registered at most once.
                    if (LifecycleRegistration.registered.compareAndSet(false, true)) {
                        try {
                            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
                                ActivityTracker(1)
                            )
                        } catch (t: Throwable) {
                            // A registration failure is logged but does not stop analytics from
                            // being initialized.
                            Logger.logException(t)
                        }
                    }
                } catch (t: Throwable) {
                    // no-op
                }
                try {
                    // Runs only on the first init call, after lifecycle registration has been
                    // attempted.
                    BidMachineAnalytics.initialize(context)
                } catch (t: Throwable) {
                    // no-op: analytics isn't critical for init
                }
            }
        }
    }
}
