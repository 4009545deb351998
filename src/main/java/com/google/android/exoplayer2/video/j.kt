/*
 * Adapts one untyped payload to many callback and helper roles. Field a records the role an
 * instance was built for, and b holds the object that each method casts and drives. The MRAID view
 * callbacks forward clicks, shows and failures to ad callbacks. D, r and m fill the state of a
 * Matroska extractor as element ids arrive. x and i route an auction result into a shared response
 * cache and the request listener, and y and z load cached settings JSON from a file. Each method
 * casts b to its own expected type, so an instance must only get calls that match its payload, or
 * the cast throws ClassCastException.
 */
package com.google.android.exoplayer2.video

import L.r_2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener

import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdsFormat
import io.bidmachine.B0_2
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkConfigParams
import io.bidmachine.iab.mraid.H_2
import io.bidmachine.iab.mraid.x_2
import io.bidmachine.iab.mraid.y_2
import io.bidmachine.iab.utils.n_2
import io.bidmachine.k0
import io.bidmachine.media3.common.C_2
import io.bidmachine.media3.common.D_2
import io.bidmachine.media3.common.P_2
import io.bidmachine.media3.common.util.u_2
import io.bidmachine.media3.common.w_2
import io.bidmachine.media3.exoplayer.audio.v_2
import io.bidmachine.media3.exoplayer.source.b0_2
import io.bidmachine.media3.exoplayer.source.c0_2
import io.bidmachine.media3.exoplayer.source.h0
import io.bidmachine.media3.extractor.G_2
import io.bidmachine.media3.extractor.q_2
import io.bidmachine.media3.extractor.z_2
import io.bidmachine.o0_2
import io.bidmachine.p0
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import io.bidmachine.rendering.model.X_2
import io.bidmachine.util.o_2

import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements all the listed interfaces on one class. Only i, x and onSuccess read a; every other
 * method assumes b already has the type it casts to.
 */
class j : i, p3.b_2, L2.b_2, InstallReferrerStateListener, NetworkConfigParams,
    io.bidmachine.util.network.b_2, y_2, OnSuccessListener<Any?>, H_2, b0_2<c0_2>,
    io.bidmachine.media3.exoplayer.image.c_2, io.bidmachine.media3.exoplayer.text.c_2,
    io.bidmachine.media3.extractor.text.d_2
{
    // Role selector set once at construction. i and x treat 6 as an AdRequest payload and any
    // other value as a d3.c_2 controller. onSuccess treats 9 as the rendering event consumer and
    // any other value as r_2.
    @JvmField
    val a: Int

    // Payload that each method casts to its own expected type. It is mutable and nullable, and the
    // Int-only constructor leaves it null for kinds other than 17, 20, 23 and 25.
    @JvmField
    var b: Any? = null

    // General constructor that stores any payload with the caller's kind, so the caller must pair
    // the two consistently.
    constructor(value: Any?, kind: Int) {
        a = kind
        b = value
    }

    // Uses kind 10 with an ad callback; B, G and q cast b to this type.
    constructor(callback: io.bidmachine.unified.f) {
        a = 10
        b = callback
    }

    // Uses kind 1 with the settings cache File, built inside the directory taken from
    // settingsPaths.c; z reads this file.
    constructor(settingsPaths: d3.c_2) {
        a = 1
        b = File(settingsPaths.c as File, "com.crashlytics.settings.json")
    }

    // Builds a fresh payload for kinds 17, 20, 23 and 25; kind 17 holds the D.k that k calls f on.
    // Any other kind leaves b null.
    constructor(kind: Int) {
        a = kind
        when (kind) {
            17 -> {
                b = D.k(6)
            }
            20 -> {
                b = Any()
            }
            23 -> {
                b = io.bidmachine.media3.exoplayer.analytics.e_2(14)
            }
            25 -> {
                b = z_2(2)
            }
        }
    }

    // Forwards this failure to M.a_2.A without the error, whereas C and p first convert the error
    // with Y0.a_2.E.
    override fun A(mraidView: x_2, error: io.bidmachine.iab.b_2?) {
        (b as M.a_2).A()
    }

    // Reports the click first, then opens the url converted by o_2.G through d_2.b, with a b_2
    // callback that wraps iabClickCallback.
    override fun B(mraidView: x_2, url: String, iabClickCallback: n_2) {
        (b as io.bidmachine.unified.f).onAdClicked()
        val context: Context = mraidView.context
        val clickCallback = io.bidmachine.ads.networks.mraid.b_2(iabClickCallback, 0)
        io.bidmachine.rendering.utils.d_2.a
        io.bidmachine.rendering.utils.d_2.b.a(context, o_2.G(url), clickCallback)
    }

    // Converts the view error with Y0.a_2.E and reports it as a show failure on the ad behind
    // M.a_2.a.
    override fun C(mraidView: x_2, error: io.bidmachine.iab.b_2?) {
        val bmError = Y0.a_2.E(error)
        (b as M.a_2).a.processShowFail(bmError)
    }

    // Reacts to an element id, its content position and its size by resetting or seeding extractor
    // state; r and m then fill that state from later ids. Unlisted ids are ignored.
    @Throws(D_2::class)
    fun D(id: Int, contentPosition: Long, contentSize: Long) {
        val extractor = b as io.bidmachine.media3.extractor.mkv.c_2
        io.bidmachine.media3.common.util.a_2.j(extractor.e0)
        when (id) {
            // Clears T and U; r later sets T on id 251 and U on id 30114.
            160 -> {
                extractor.T = false
                extractor.U = 0L
            }
            // Creates a new current track with -1 or -1.0f in most numeric fields and fixed
            // defaults such as D 1000, E 200, S 8000 and language "eng". r and m overwrite these
            // fields as track ids arrive.
            174 -> {
                val track = io.bidmachine.media3.extractor.mkv.b_2()
                track.n = -1
                track.o = -1
                track.p = -1
                track.q = -1
                track.r = -1
                track.s = 0
                track.t = -1
                track.u = 0.0f
                track.v = 0.0f
                track.w = 0.0f
                track.x = null
                track.y = -1
                track.z = false
                track.A = -1
                track.B = -1
                track.C = -1
                track.D = 1000
                track.E = 200
                track.F = -1.0f
                track.G = -1.0f
                track.H = -1.0f
                track.I = -1.0f
                track.J = -1.0f
                track.K = -1.0f
                track.L = -1.0f
                track.M = -1.0f
                track.N = -1.0f
                track.O = -1.0f
                track.Q = 1
                track.R = -1
                track.S = 8000
                track.T = 0L
                track.U = 0L
                track.X = true
                track.Y = "eng"
                extractor.x = track
                // The new track copies extractor.w after it becomes the current track x.
                track.a = extractor.w
            }
            // Re-enables id 241 in r, which stores only the first value seen after this reset.
            187 -> {
                extractor.H = false
            }
            // Clears z, which m fills from id 21419, and A, which r fills from id 21420.
            19899 -> {
                extractor.z = -1
                extractor.A = -1L
            }
            // Calls e(id) before touching x, as every track-field branch in this class does.
            20533 -> {
                extractor.e(id)
                extractor.x.i = true
            }
            21968 -> {
                extractor.e(id)
                extractor.x.z = true
            }
            // Accepts only one segment position. s stays -1 until the first one, and a repeat at
            // the same position passes: s 40 with contentPosition 40 is fine, but 40 with 900
            // throws.
            408125543 -> {
                val segmentPosition = extractor.s
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw D_2.a(null, "Multiple Segment elements not supported")
                }
                extractor.s = contentPosition
                // s is the base that r adds to id 21420 values.
                extractor.r = contentSize
            }
            // Builds F and G fresh; r fills them from ids 179 and 241.
            475249515 -> {
                extractor.F = B1.f(0.toByte(), 10)
                extractor.G = B1.f(0.toByte(), 10)
            }
            // Runs once per extractor. While y is false, if d is set and C is not -1, it only sets
            // B and returns with y still false. Otherwise it hands e0 a q_2 built from v and sets
            // y so the step does not repeat.
            524531317 -> {
                if (!extractor.y) {
                    if (extractor.d && extractor.C != -1L) {
                        extractor.B = true
                        return
                    }
                    extractor.e0.i(q_2(extractor.v))
                    extractor.y = true
                }
            }
        }
    }

    // Returns d_2.b with a first argument of 0 when the mime type is null or rejected by C_2.m. It
    // uses 4 for JPEG, WebP, BMP and PNG, for HEIC or HEIF when u_2.a is at least 26, and for AVIF
    // when u_2.a is at least 34, and 1 for other image types. For example, image/heic with u_2.a
    // at 25 falls out of the when and gets 1.
    fun E(format: io.bidmachine.media3.common.n_2): Int {
        val mimeType = format.n
        if (mimeType != null && C_2.m(mimeType)) {
            val sdkInt = u_2.a
            when (mimeType) {
                "image/avif" -> {
                    if (sdkInt >= 34) {
                        return io.bidmachine.media3.exoplayer.d_2.b(4, 0, 0, 0)
                    }
                }
                "image/heic", "image/heif" -> {
                    if (sdkInt >= 26) {
                        return io.bidmachine.media3.exoplayer.d_2.b(4, 0, 0, 0)
                    }
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> {
                    return io.bidmachine.media3.exoplayer.d_2.b(4, 0, 0, 0)
                }
            }
            return io.bidmachine.media3.exoplayer.d_2.b(1, 0, 0, 0)
        }
        return io.bidmachine.media3.exoplayer.d_2.b(0, 0, 0, 0)
    }

    override fun F(mraidView: x_2) {
    }

    // Follows the same flow as B, but opens the url with d_2.c and a c_2 callback.
    override fun G(mraidView: x_2, url: String, iabClickCallback: n_2) {
        (b as io.bidmachine.unified.f).onAdClicked()
        val context: Context = mraidView.context
        val clickCallback = io.bidmachine.ads.networks.mraid.c_2(iabClickCallback, 0)
        io.bidmachine.rendering.utils.d_2.a
        io.bidmachine.rendering.utils.d_2.c.a(context, o_2.G(url), clickCallback)
    }

    override fun a() {}

    // Passes the current default display of the WindowManager held in b to the listener.
    override fun b(listener: androidx.media3.extractor.flac.a_2) {
        listener.onDefaultDisplayChanged((b as WindowManager).defaultDisplay)
    }

    override fun c(mraidView: x_2) {
    }

    // Forwards to q.e of the HLS media period in b; v calls q.d on the same object once its
    // counter runs out.
    override fun e(source: c0_2) {
        val mediaPeriod = b as io.bidmachine.media3.exoplayer.hls.k
        mediaPeriod.q.e(mediaPeriod)
    }

    // Handles only event 2. Its bundle must be non-null or the !! throws, and the events string,
    // which may be null, goes to N7.i.c.
    override fun f(event: Int, bundle: Bundle?) {
        if (event == 2) {
            val events = bundle!!.getString("events")
            (b as N7.i).c(events)
        }
    }

    // Fold step that counts keys for which p3.c_2.g returns null. With count 3, a null lookup
    // gives 4 and any other result keeps 3; count must be an Int or the cast throws.
    override fun g(key: m3.g, ignored: Any?, count: Any?): Any? {
        val current = count as Int
        return if ((b as p3.c_2).g(key) == null) current + 1 else current
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(timeUs: Long): List<Nothing> {
        if (timeUs >= 0L) {
            return b as List<Nothing>
        }
        return Collections.emptyList()
    }

    override fun getEventTime(index: Int): Long {
        io.bidmachine.media3.common.util.a_2.c(index == 0)
        return 0L
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun getFromNetworkParams(key: String?): String? {
        // Reads from the live networkParams map, which removeFromNetworkParams also edits, while
        // obtainNetworkParams hands out a copy.
        return (b as NetworkConfig).networkParams.get(key)
    }

    // Returns 0 for negative times, when the single event at 0 is still ahead, and -1 from 0
    // onward, when no event lies after timeUs.
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return if (timeUs < 0L) 0 else -1
    }

    @Suppress("UNCHECKED_CAST")
    fun h(networkNames: List<String>): HashMap<String, List<Map<String, String>>>? {
        var configs: HashMap<String, List<Map<String, String>>>? = null
        for (name in networkNames) {
            val networkConfig = b as NetworkConfig
            // The cast allows null entries inside each list; they are skipped below.
            val typedConfigs = networkConfig.typedMediationConfigs.get(name) as List<Map<String, String>?>?
            var preparedConfigs: ArrayList<Map<String, String>>? = null
            if (typedConfigs != null) {
                for (index in 0 until typedConfigs.size) {
                    val config = typedConfigs.get(index)
                    val preparedConfig: Map<String, String>? =
                        if (config != null) networkConfig.prepareTypedMediationConfig(config) else null
                    if (preparedConfig != null) {
                        if (preparedConfigs == null) {
                            preparedConfigs = ArrayList()
                        }
                        preparedConfigs.add(preparedConfig)
                    }
                }
            }
            if (preparedConfigs != null) {
                if (configs == null) {
                    configs = HashMap()
                }
                configs.put(name, preparedConfigs)
            }
        }
        return configs
    }

    // Request failure path. Kind 6 fails the AdRequest directly. Otherwise the controller's
    // network unit clears its auction result and auction, the request listener is told if one
    // exists, and controller.p() runs last.
    fun i(error: io.bidmachine.utils.a_2) {
        when (a) {
            6 -> {
                (b as AdRequest).processApiRequestFail(error)
            }
            else -> {
                val controller = b as d3.c_2
                (controller.d as NetworkAdUnitManager).notifyNetworkAuctionResult(null)
                (controller.d as NetworkAdUnitManager).notifyNetworkClearAuction()
                // s() may return null, in which case only the network unit is notified and p()
                // still runs.
                val listener = controller.s()
                if (listener != null) {
                    val requestListener = listener as io.bidmachine.g
                    requestListener.c.processApiRequestLoadedFail(requestListener.b, error)
                }
                controller.p()
            }
        }
    }

    // Reports a successful show to the ad behind M.a_2.a.
    override fun j(mraidView: x_2) {
        (b as M.a_2).a.processShown()
    }

    // Calls f on the D.k for index only when enabled is true; false leaves it untouched and does
    // not undo an earlier call.
    fun k(index: Int, enabled: Boolean) {
        val flags = b as D.k
        if (enabled) {
            flags.f(index)
        }
    }

    override fun l(mraidView: x_2, url: String) {
    }

    // Reads binary element content for the given id. Ids 161 and 163 carry a block whose parsing
    // is staged in J: 0 reads the track key, 1 reads the header and lace sizes, and 2 handles
    // samples. A repeated call for the same block therefore skips the stages already done. Other
    // ids copy or skip contentSize bytes into track or extractor fields.
    @Throws(D_2::class)
    fun m(id: Int, contentSize: Int, input: io.bidmachine.media3.extractor.j) {
        val extractor = b as io.bidmachine.media3.extractor.mkv.c_2
        val tracks = extractor.c
        if (id == 161 || id == 163) {
            val scratch = extractor.i
            if (extractor.J == 0) {
                val varintReader = extractor.b
                // P is the key into the track table c, and Q is the reader's c, which every
                // remaining-size formula below subtracts from contentSize.
                extractor.P = varintReader.c(input, false, true, 8).toInt()
                extractor.Q = varintReader.c
                extractor.L = -9223372036854775807L
                extractor.J = 1
                scratch.C(0)
            }
            val track = tracks.get(extractor.P)
            // An unknown track key skips the rest of the block and sets J back to 0 so the next
            // block starts fresh.
            if (track == null) {
                input.skipFully(contentSize - extractor.Q)
                extractor.J = 0
                return
            }
            Objects.requireNonNull(track.Z)
            if (extractor.J == 1) {
                extractor.h(input, 3)
                // Bits 1 and 2 of the third header byte select the lacing: 0 means none, 1 Xiph, 2
                // fixed size and 3 EBML. For example, a byte of 0x06 gives 3.
                val lacing = (scratch.a[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    extractor.N = 1
                    var sizes = extractor.O
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    extractor.O = sizes
                    // Without lacing, one sample fills the block after the key and 3 header bytes:
                    // contentSize 120 with Q 1 gives 116.
                    sizes[0] = contentSize - extractor.Q - 3
                } else {
                    extractor.h(input, 4)
                    // The fourth byte holds the sample count minus one, so 0 means one sample and
                    // 255 means 256.
                    val sampleCount = (scratch.a[3].toInt() and 0xff) + 1
                    extractor.N = sampleCount
                    var sizes = extractor.O
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        // Grows the shared size array to at least the sample count, doubling when
                        // that is larger; the array is reused across blocks.
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    extractor.O = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            // Each size except the last is a run of lace bytes summed until a byte
                            // other than 255 appears: bytes 255, 255, 10 give 520. headerSize
                            // counts the bytes read so far.
                            while (sampleIndex < extractor.N - 1) {
                                extractor.O[sampleIndex] = 0
                                while (true) {
                                    val nextHeaderSize = headerSize + 1
                                    extractor.h(input, nextHeaderSize)
                                    val laceByte = scratch.a[headerSize].toInt() and 0xff
                                    extractor.O[sampleIndex] += laceByte
                                    val sampleSize = extractor.O[sampleIndex]
                                    headerSize = nextHeaderSize
                                    if (laceByte != 255) {
                                        totalSize += sampleSize
                                        sampleIndex++
                                        break
                                    }
                                }
                            }
                            // The last sample takes what remains after the key, the lace header
                            // and the explicit sizes.
                            extractor.O[extractor.N - 1] = contentSize - extractor.Q - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw D_2.a(null, "Unexpected lacing value: $lacing")
                            }
                            // EBML lacing
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            while (sampleIndex < extractor.N - 1) {
                                extractor.O[sampleIndex] = 0
                                var readPosition = headerSize + 1
                                extractor.h(input, readPosition)
                                // A zero leading byte has no length-marker bit, so no varint can
                                // be decoded from it.
                                if (scratch.a[headerSize].toInt() == 0) {
                                    throw D_2.a(null, "No valid varint length mask found")
                                }
                                var readValue = 0L
                                var endPosition = readPosition
                                var maskShift = 0
                                // The first set bit from the top fixes the varint length: mask
                                // 0x80 means 1 byte and 0x40 means 2. The marker bit is cleared
                                // before the following bytes are appended.
                                while (maskShift < 8) {
                                    val lengthMask = 1 shl (7 - maskShift)
                                    if ((scratch.a[headerSize].toInt() and lengthMask) != 0) {
                                        endPosition = readPosition + maskShift
                                        extractor.h(input, endPosition)
                                        readValue = (scratch.a[headerSize].toInt() and 0xff and lengthMask.inv()).toLong()
                                        while (readPosition < endPosition) {
                                            readValue = (readValue shl 8) or (scratch.a[readPosition].toInt() and 0xff).toLong()
                                            readPosition++
                                        }
                                        if (sampleIndex > 0) {
                                            // Sizes after the first are signed differences stored
                                            // with a bias of 2^(7n-1) - 1 for an n-byte varint.
                                            // One byte of 0xBF reads 63, and 63 minus 63 gives 0,
                                            // so that sample repeats the previous size.
                                            readValue -= (1L shl (maskShift * 7 + 6)) - 1L
                                        }
                                        break
                                    }
                                    maskShift++
                                }
                                // Rejects decoded values that do not fit an Int before they are
                                // summed.
                                if (readValue < Int.MIN_VALUE || readValue > Int.MAX_VALUE) {
                                    throw D_2.a(null, "EBML lacing sample size out of range.")
                                }
                                var sampleSize = readValue.toInt()
                                val sampleSizes = extractor.O
                                if (sampleIndex != 0) {
                                    // Differences build on the previous sample's size; only the
                                    // first sample's value is absolute.
                                    sampleSize += sampleSizes[sampleIndex - 1]
                                }
                                sampleSizes[sampleIndex] = sampleSize
                                totalSize += sampleSize
                                sampleIndex++
                                headerSize = endPosition
                            }
                            extractor.O[extractor.N - 1] = contentSize - extractor.Q - headerSize - totalSize
                        }
                    } else {
                        // Fixed-size lacing
                        val totalLaceSize = contentSize - extractor.Q - 4
                        val count = extractor.N
                        Arrays.fill(sizes, 0, count, totalLaceSize / count)
                    }
                }
                val header = scratch.a
                // The first two header bytes form a signed 16-bit offset, because header[0] keeps
                // its sign when shifted: 0xFF, 0xFE gives -2. The offset is scaled with j and
                // added to the value E from r's id 231.
                val timecode = (header[1].toInt() and 0xff) or (header[0].toInt() shl 8)
                val clusterTimecode = extractor.E
                extractor.K = extractor.j(timecode.toLong()) + clusterTimecode
                // R becomes 1 for a track whose e is 2, or for id 163 when the top bit of the
                // third header byte is set; it is passed to f with each sample.
                extractor.R = if (track.e == 2 || (id == 163 && (scratch.a[2].toInt() and 0x80) == 128)) 1 else 0
                // Marks the header as parsed and restarts the sample cursor M.
                extractor.J = 2
                extractor.M = 0
            }
            // For id 163, each sample is read through k and committed with f, with sample times
            // spaced by M * track.f / 1000. J then returns to 0 for the next block.
            if (id == 163) {
                while (extractor.M < extractor.N) {
                    val sampleSize = extractor.k(input, track, extractor.O[extractor.M], false)
                    extractor.f(track, extractor.K + extractor.M * track.f / 1000, extractor.R, sampleSize, 0)
                    extractor.M++
                }
                extractor.J = 0
                return
            }
            // For id 161, sample data is only read through k, and k's return value replaces each
            // entry of O. J stays at 2 and f is not called here.
            while (extractor.M < extractor.N) {
                val sampleSizes = extractor.O
                val sampleIndex = extractor.M
                sampleSizes[sampleIndex] = extractor.k(input, track, sampleSizes[sampleIndex], true)
                extractor.M++
            }
            return
        }
        when (id) {
            165 -> {
                if (extractor.J == 2) {
                    val track = tracks.get(extractor.P)
                    // Keeps the content only when S is 4 and the current block's track has codec
                    // V_VP9; otherwise the bytes are skipped. When J is not 2, nothing is read.
                    if (extractor.S == 4 && "V_VP9" == track!!.c) {
                        val supplementalData = extractor.p
                        supplementalData.C(contentSize)
                        input.readFully(supplementalData.a, 0, contentSize, false)
                        return
                    }
                    input.skipFully(contentSize)
                }
            }
            16877 -> {
                extractor.e(id)
                val currentTrack = extractor.x
                val codec = currentTrack.h
                // Only two codec values in h keep this data in P; tracks with any other value skip
                // the bytes.
                if (codec != 1685485123 && codec != 1685480259) {
                    input.skipFully(contentSize)
                    return
                }
                val data = ByteArray(contentSize)
                currentTrack.P = data
                input.readFully(data, 0, contentSize, false)
            }
            16981 -> {
                extractor.e(id)
                val data = ByteArray(contentSize)
                extractor.x.j = data
                input.readFully(data, 0, contentSize, false)
            }
            18402 -> {
                val encryptionKey = ByteArray(contentSize)
                input.readFully(encryptionKey, 0, contentSize, false)
                extractor.e(id)
                // Stores the key just read on the current track inside a G_2.
                extractor.x.k = G_2(1, encryptionKey, 0, 0)
            }
            21419 -> {
                val seekEntryId = extractor.k
                Arrays.fill(seekEntryId.a, 0.toByte())
                // Zeroes the 4-byte buffer and writes the contentSize bytes into its tail, so
                // shorter values get leading zeros before F(0) and v() produce z.
                input.readFully(seekEntryId.a, 4 - contentSize, contentSize, false)
                seekEntryId.F(0)
                extractor.z = seekEntryId.v().toInt()
            }
            25506 -> {
                extractor.e(id)
                val data = ByteArray(contentSize)
                extractor.x.l = data
                input.readFully(data, 0, contentSize, false)
            }
            30322 -> {
                extractor.e(id)
                val data = ByteArray(contentSize)
                extractor.x.x = data
                input.readFully(data, 0, contentSize, false)
            }
            else -> {
                // Rejects any id not listed here, so only ids handled above may be routed to m.
                throw D_2.a(null, "Unexpected id: $id")
            }
        }
    }

    // Requires mediaItem.b to be non-null, then returns the shared drm.i.a for every item.
    fun o(mediaItem: w_2): io.bidmachine.media3.exoplayer.drm.i {
        Objects.requireNonNull(mediaItem.b)
        Objects.requireNonNull(mediaItem.b)
        return io.bidmachine.media3.exoplayer.drm.i.a
    }

    // Returns null for an empty argument list instead of an empty map.
    override fun obtainNetworkMediationConfigs(vararg networkNames: String): Map<String, List<Map<String, String>>>? {
        if (networkNames.size != 0) {
            return h(Arrays.asList(*networkNames))
        }
        return null
    }

    // Returns a new HashMap, so changes made by callers do not reach networkParams.
    override fun obtainNetworkParams(): Map<String, String>? {
        return HashMap((b as NetworkConfig).networkParams)
    }

    override fun onInstallReferrerServiceDisconnected() {}

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Each callback starts its own new thread, which runs c0_2 with this instance and the
        // response code.
        Thread(io.bidmachine.c0_2(this, responseCode)).start()
    }

    // Kind 9 treats the result as a RenderingTaskPermission. Its event tasks, converted by N0.g.f,
    // go to the event consumer, or null goes there when any part is missing. Every other kind
    // treats the result as AppSetIdInfo.
    override fun onSuccess(result: Any?) {
        when (a) {
            9 -> {
                val permission = result as RenderingTaskPermission?
                val eventTasksList = permission?.getResponse()?.getEventTasksList()
                val tasks = if (eventTasksList != null) N0.g.f(eventTasksList) else null
                (b as io.bidmachine.rendering.internal.event.a_2).invoke(tasks)
            }
            else -> {
                val info = result as AppSetIdInfo
                // Only an id with the developer scope is stored. Other scopes leave r_2.b untouched.
                if (info.getScope() == AppSetIdInfo.SCOPE_DEVELOPER) {
                    (b as r_2).b = info.getId()
                }
            }
        }
    }

    // Converts the error and passes it to M.a_2.B.
    override fun p(mraidView: x_2, error: io.bidmachine.iab.b_2?) {
        val bmError = Y0.a_2.E(error)
        (b as M.a_2).B(bmError)
    }

    // Does not call onAdClicked here; instead it passes the raw url to d_2.b, with the ad callback
    // and iabClickCallback wrapped together in utils.d_2.
    override fun q(mraidView: x_2, url: String, iabClickCallback: n_2) {
        val context: Context = mraidView.context
        io.bidmachine.rendering.utils.d_2.b(
            context, url,
            io.bidmachine.utils.d_2(b as io.bidmachine.unified.f, iabClickCallback))
    }

    // Applies an integer element value by id. Some ids check that the stream uses the only
    // accepted value and throw D_2 otherwise. Some fill fields of the current track x after e(id),
    // and others set fields of the extractor itself. Unlisted ids are ignored.
    @Throws(D_2::class)
    fun r(id: Int, value: Long) {
        val extractor = b as io.bidmachine.media3.extractor.mkv.c_2
        when (id) {
            20529 -> {
                if (value != 0L) {
                    throw D_2.a(null, "ContentEncodingOrder $value not supported")
                }
            }
            20530 -> {
                if (value != 1L) {
                    throw D_2.a(null, "ContentEncodingScope $value not supported")
                }
            }
            131 -> {
                extractor.e(id)
                extractor.x.e = value.toInt()
            }
            136 -> {
                extractor.e(id)
                extractor.x.X = value == 1L
            }
            155 -> {
                // L holds the value scaled by j; m resets L when it starts a new block.
                extractor.L = extractor.j(value)
            }
            159 -> {
                extractor.e(id)
                extractor.x.Q = value.toInt()
            }
            176 -> {
                extractor.e(id)
                extractor.x.n = value.toInt()
            }
            179 -> {
                // d(id) runs before F is updated; F and G both come from the id 475249515 branch
                // of D.
                extractor.d(id)
                extractor.F.c(extractor.j(value))
            }
            186 -> {
                extractor.e(id)
                extractor.x.o = value.toInt()
            }
            215 -> {
                extractor.e(id)
                extractor.x.d = value.toInt()
            }
            231 -> {
                extractor.E = extractor.j(value)
            }
            238 -> {
                extractor.S = value.toInt()
            }
            241 -> {
                // Stores only the first value after D's id 187 resets H; later values are ignored.
                if (!extractor.H) {
                    extractor.d(id)
                    extractor.G.c(value)
                    extractor.H = true
                }
            }
            251 -> {
                extractor.T = true
            }
            16871 -> {
                extractor.e(id)
                extractor.x.h = value.toInt()
            }
            16980 -> {
                if (value != 3L) {
                    throw D_2.a(null, "ContentCompAlgo $value not supported")
                }
            }
            17029 -> {
                if (value < 1L || value > 2L) {
                    throw D_2.a(null, "DocTypeReadVersion $value not supported")
                }
            }
            17143 -> {
                if (value != 1L) {
                    throw D_2.a(null, "EBMLReadVersion $value not supported")
                }
            }
            18401 -> {
                if (value != 5L) {
                    throw D_2.a(null, "ContentEncAlgo $value not supported")
                }
            }
            18408 -> {
                if (value != 1L) {
                    throw D_2.a(null, "AESSettingsCipherMode $value not supported")
                }
            }
            21420 -> {
                // A is an offset from the segment start s set in D: value 100 with s 40 gives 140.
                extractor.A = value + extractor.s
            }
            21432 -> {
                val stereoMode = value.toInt()
                extractor.e(id)
                // Remaps 0, 1, 3 and 15 to 0, 2, 1 and 3; other values leave y as it was.
                when (stereoMode) {
                    0 -> extractor.x.y = 0
                    1 -> extractor.x.y = 2
                    3 -> extractor.x.y = 1
                    15 -> extractor.x.y = 3
                }
            }
            21680 -> {
                extractor.e(id)
                extractor.x.q = value.toInt()
            }
            21682 -> {
                extractor.e(id)
                extractor.x.s = value.toInt()
            }
            21690 -> {
                extractor.e(id)
                extractor.x.r = value.toInt()
            }
            21930 -> {
                extractor.e(id)
                extractor.x.W = value == 1L
            }
            21938 -> {
                // Sets z together with p, as id 21947 here and id 21968 in D also set z.
                extractor.e(id)
                val track = extractor.x
                track.z = true
                track.p = value.toInt()
            }
            21998 -> {
                extractor.e(id)
                extractor.x.g = value.toInt()
            }
            22186 -> {
                extractor.e(id)
                extractor.x.T = value
            }
            22203 -> {
                extractor.e(id)
                extractor.x.U = value
            }
            25188 -> {
                extractor.e(id)
                extractor.x.R = value.toInt()
            }
            30114 -> {
                extractor.U = value
            }
            30321 -> {
                extractor.e(id)
                // Copies only 0 to 3; other values keep the t of -1 set in D.
                when (value.toInt()) {
                    0 -> extractor.x.t = 0
                    1 -> extractor.x.t = 1
                    2 -> extractor.x.t = 2
                    3 -> extractor.x.t = 3
                }
            }
            2352003 -> {
                extractor.e(id)
                extractor.x.f = value.toInt()
            }
            2807729 -> {
                extractor.t = value
            }
            21945 -> {
                extractor.e(id)
                when (value.toInt()) {
                    // Swaps 1 and 2; other values leave C at the -1 set in D.
                    1 -> extractor.x.C = 2
                    2 -> extractor.x.C = 1
                }
            }
            21946 -> {
                extractor.e(id)
                // A result of -1 from f.g leaves B unchanged.
                val colorTransfer = io.bidmachine.media3.common.f.g(value.toInt())
                if (colorTransfer != -1) {
                    extractor.x.B = colorTransfer
                }
            }
            21947 -> {
                extractor.e(id)
                extractor.x.z = true
                // A result of -1 from f.f leaves A unchanged, but z is set either way.
                val colorSpace = io.bidmachine.media3.common.f.f(value.toInt())
                if (colorSpace != -1) {
                    extractor.x.A = colorSpace
                }
            }
            21948 -> {
                extractor.e(id)
                extractor.x.D = value.toInt()
            }
            21949 -> {
                extractor.e(id)
                extractor.x.E = value.toInt()
            }
        }
    }

    // Removes the key from the live map and returns the value that was removed.
    override fun removeFromNetworkParams(key: String?): String? {
        return (b as NetworkConfig).networkParams.remove(key)
    }

    // Prefers the activity from the view's r() and falls back to the view's own context when that
    // is null, then passes the context built by core.j.c and dialogParams to B0_2.y.
    override fun s(mraidView: x_2, dialogParams: X_2?) {
        io.bidmachine.rendering.view.b_2.c
        val activity = mraidView.r()
        val dialogContext: Context = io.bidmachine.core.j.c(activity ?: mraidView.context, mraidView)
        B0_2.y(dialogContext, dialogParams)
    }

    // Logs the audio sink error and then posts it to the renderer's event handler only if that
    // handler exists; with no handler the error is only logged.
    fun t(error: Exception) {
        io.bidmachine.media3.common.util.a_2.o("MediaCodecAudioRenderer", "Audio sink error", error)
        val eventDispatcher = (b as v_2).D0
        val handler = eventDispatcher.a
        if (handler != null) {
            handler.post(io.bidmachine.media3.exoplayer.audio.f(eventDispatcher, error, 8))
        }
    }

    // A network failure reaches the same consumer as kind 9 in onSuccess, with null in place of
    // tasks.
    override fun u(error: io.bidmachine.util.network.a_2) {
        (b as io.bidmachine.rendering.internal.event.a_2).invoke(null)
    }

    // Counts down r, and only the call that brings it to 0 or below does the work. That call
    // gathers the track groups of every wrapper in t, in order, into one h0 and reports the period
    // through q.d. For example, if r starts at 3, the first two calls return early.
    fun v() {
        val mediaPeriod = b as io.bidmachine.media3.exoplayer.hls.k
        if (--mediaPeriod.r > 0) {
            return
        }
        var totalTrackGroupCount = 0
        for (wrapper in mediaPeriod.t) {
            // Calls l() before each read of I.
            wrapper.l()
            totalTrackGroupCount += wrapper.I.a
        }
        val trackGroups = arrayOfNulls<P_2>(totalTrackGroupCount)
        var trackGroupIndex = 0
        for (wrapper in mediaPeriod.t) {
            wrapper.l()
            val groupCount = wrapper.I.a
            var groupIndex = 0
            while (groupIndex < groupCount) {
                wrapper.l()
                trackGroups[trackGroupIndex] = wrapper.I.a(groupIndex)
                groupIndex++
                trackGroupIndex++
            }
        }
        mediaPeriod.s = h0(*trackGroups)
        mediaPeriod.q.d(mediaPeriod)
    }

    override fun w(mraidView: x_2) {
        (b as k0).N(mraidView)
    }

    // Auction success path. Kind 6 passes the response to the AdRequest. Otherwise the response is
    // marked Busy or Idle and offered to the shared cache, then either released or delivered to
    // the listener.
    fun x(response: AdResponse) {
        when (this.a) {
            6 -> {
                (b as AdRequest).processApiRequestSuccess(response)
            }
            else -> {
                val controller = b as d3.c_2
                // Releases the response when either flag is set or the weak reference has been
                // cleared.
                val shouldRelease = (controller.g_2 as AtomicBoolean).get() ||
                    (controller.f as AtomicBoolean).get() ||
                    (controller.e as WeakReference<*>).get() == null
                var maxCacheSize = 0
                response.setStatus(if (shouldRelease) p0.Idle else p0.Busy)
                val cacheManager = o0_2.a()
                // Only cacheable responses enter the cache, and they do so under the lock on
                // cacheManager.a.
                if (response.canCache()) {
                    io.bidmachine.core.a_2.b("AdResponseManager", io.bidmachine.c_2(17, response))
                    synchronized(cacheManager.a) {
                        val requestParameters = response.getAdRequestParameters()
                        var busyResponse: AdResponse? = null
                        var busyCount = 0
                        var matchedCount = 0
                        var cheapestIdle: AdResponse? = null
                        // Among entries whose parameters match, finds the cheapest Idle entry and
                        // counts the Busy ones, keeping the first Busy entry found.
                        for (cached in cacheManager.b) {
                            if (!requestParameters.isParametersMatched(cached.getAdRequestParameters())) {
                                continue
                            }
                            matchedCount++
                            if (cached.getStatus() == p0.Idle) {
                                if (cheapestIdle == null || cheapestIdle.getPrice() > cached.getPrice()) {
                                    cheapestIdle = cached
                                }
                                continue
                            }
                            if (cached.getStatus() == p0.Busy) {
                                busyCount++
                                if (busyResponse == null) {
                                    busyResponse = cached
                                }
                            }
                        }
                        val evictionCandidate: AdResponse?
                        if (response.getStatus() == p0.Busy && busyResponse != null) {
                            val retainControl = o0_2.d.get(requestParameters.getAdsType().getName())
                            val maxRetainCount = if (retainControl != null) retainControl.getMaxRetainCount() else 0
                            // Without a positive configured max retain count, the limit is 2. A
                            // new Busy response that meets 2 Busy matches turns the first of them
                            // Idle. The eviction candidate is then the cheaper of that entry and
                            // the cheapest Idle one, with ties going to the Idle one.
                            if (busyCount >= (if (maxRetainCount <= 0) 2 else maxRetainCount)) {
                                busyResponse.setStatus(p0.Idle)
                                evictionCandidate =
                                    if (cheapestIdle != null && !(cheapestIdle.getPrice() > busyResponse.getPrice())) {
                                        cheapestIdle
                                    } else {
                                        busyResponse
                                    }
                            } else {
                                evictionCandidate = cheapestIdle
                            }
                        } else {
                            evictionCandidate = cheapestIdle
                        }
                        val cacheControl = o0_2.d.get(requestParameters.getAdsType().getName())
                        if (cacheControl != null) {
                            maxCacheSize = cacheControl.getMaxCacheSize()
                        }
                        // Without a positive configured max cache size, the limit is 8. At the
                        // limit, a response cheaper than the candidate is not added, and
                        // return@synchronized only leaves the lock block, so the release or
                        // delivery below still runs. For example, a candidate at 0.5 and a new
                        // price of 0.6 get the candidate expired and replaced.
                        if (matchedCount >= (if (maxCacheSize <= 0) 8 else maxCacheSize) && evictionCandidate != null) {
                            if (!(response.getPrice() >= evictionCandidate.getPrice())) {
                                return@synchronized
                            }
                            evictionCandidate.notifyExpired(true)
                            cacheManager.b.remove(evictionCandidate)
                        }
                        cacheManager.b.add(response)
                    }
                }
                // A released response is not delivered, whether or not it was cached.
                if (shouldRelease) {
                    response.release()
                } else {
                    (controller.d as NetworkAdUnitManager)
                        .notifyNetworkAuctionResult(response.getWinnerNetworkAdUnit())
                    val listener = controller.s()
                    if (listener != null) {
                        val requestListener = listener as io.bidmachine.g
                        val adRequest = requestListener.c
                        adRequest.setAuctionUrl(requestListener.a)
                        adRequest.processApiRequestSuccess(response)
                    } else {
                        // With no listener, the response is set back to Idle.
                        response.setStatus(p0.Idle)
                    }
                    controller.p()
                }
            }
        }
    }

    // Only settings_version 3 uses c5.a_2; any other version logs an error and falls back to
    // c3.b_2. A missing settings_version throws JSONException.
    @Throws(JSONException::class)
    fun y(settingsJson: JSONObject): f3.a_2 {
        val version = settingsJson.getInt("settings_version")
        val transform: f3.c_2
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                    ". Using default settings values.", null)
            transform = c3.b_2(17)
        } else {
            transform = c5.a_2(17)
        }
        return transform.e(b as V3.e_2, settingsJson)
    }

    // Returns null when the file is missing or when reading or parsing fails; on every path the
    // stream is passed to X2.f.b in finally.
    fun z(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        try {
            val settingsFile = b as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(settingsFile)
            return JSONObject(X2.f.i(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            X2.f.b(stream, "Error while closing settings cache file.")
        }
    }

    // Looks up configs by each format's remote name through h and keeps only the keys that
    // AdsFormat.byRemoteName maps back. Returns null when there are no formats or h finds nothing,
    // but returns an empty map when no key maps back.
    override fun obtainNetworkMediationConfigs(vararg formats: AdsFormat): EnumMap<AdsFormat, List<Map<String, String>>>? {
        if (formats.size != 0) {
            val names = ArrayList<String>()
            for (format in formats) {
                names.add(format.getRemoteName())
            }
            val configs = h(names)
            if (configs != null) {
                val mediationConfigs = EnumMap<AdsFormat, List<Map<String, String>>>(AdsFormat::class.java)
                for (entry in configs.entries) {
                    val format = AdsFormat.byRemoteName(entry.key) ?: continue
                    mediationConfigs.put(format, entry.value)
                }
                return mediationConfigs
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun n(source: Z8.a_2): io.bidmachine.media3.exoplayer.drm.b_2 {
            Y4.c_2(19)
            HashMap<Any, Any>()
            throw NullPointerException()
        }
    }
}
