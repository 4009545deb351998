/*
 * Wraps one target object whose expected type depends on the constructor used, and each group of
 * methods casts target to the type it needs. These types are an identity set for membership
 * callbacks, a string-to-list map for multi-valued names, a deque for bounded queueing, an N_2 for
 * window queries, and forwarding targets such as an AdProcessCallback, a DisplayListener or a J_2
 * controller. The player methods instead cast this to v_2, take the current index from T(), and
 * finish through the subclass's seekTo or through reset. Calling a group on an instance built for
 * another group throws ClassCastException.
 */
package app.wrap

import callbacks.IndexedCallback

import stream.Request
import stream.SourceStream
import stream.Stream
import stream.StreamFactory
import stream.StreamSource

import android.os.Bundle

import collections.CollectionHelpers
import collections.ListHelpers

import display.DisplayListener

import io.bidmachine.AdProcessCallback
import io.bidmachine.media3.common.K_2
import io.bidmachine.media3.common.N_2
import io.bidmachine.media3.common.util.u_2
import io.bidmachine.media3.exoplayer.v_2
import io.bidmachine.rendering.internal.controller.J_2
import io.bidmachine.rendering.model.z_2

import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap

import strings.NameMap
import strings.ValueSet
import strings.ValuesBuilder

import util.CharTables

abstract class WrappedTarget : StreamFactory, DisplayListener, io.bidmachine.unified.c_2, K_2, ValuesBuilder {
    /**
     * The no-argument constructor leaves this null, and every cast of it except the one in
     * getStringValue then throws.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(adProcessCallback: AdProcessCallback) {
        target = adProcessCallback
    }

    constructor(kind: Int) {
        // Kind 3 gives a set keyed by identity, so two equal but distinct objects are separate
        // members in updateMembership. Any kind other than 3, 7 or 10 gives the queue used by
        // enqueue.
        target = when (kind) {
            3 -> Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            7 -> N_2()
            10 -> NameMap()
            else -> {
                CharTables.CHARS // read only so that CharTables is initialized
                // An initial capacity of 20 matches the cap in enqueue, so the deque never needs
                // to grow.
                ArrayDeque<QueuedItem>(20)
            }
        }
    }

    constructor()

    /**
     * Both notify methods forward to target as an AdProcessCallback, so they need the
     * AdProcessCallback constructor.
     */
    open fun notifyExpired() {
        (target as AdProcessCallback).processExpired()
    }

    open fun notifyLoadFailed(error: io.bidmachine.utils.a_2) {
        (target as AdProcessCallback).processLoadFail(error)
    }

    /**
     * Moves to the next window. If there is no next window but the current one is seekable and
     * live, it re-seeks the current window instead. Every other path ends in reset, including an
     * empty timeline (p() true) or e0() returning true.
     */
    open fun seekToNext() {
        val player = this as v_2
        if (!player.W().p() && !player.e0()) {
            // The next index is timeline.e(current, repeatMode, H), with -1 meaning none. It is
            // evaluated again below with the same inputs.
            val hasNextWindow = run {
                val timeline = player.W()
                if (timeline.p()) -1 else {
                    val curWindowIndex = player.T()
                    player.w0()
                    // A G of 1 is passed on as 0; every other value passes unchanged.
                    val repeatMode = player.G.let { if (it == 1) 0 else it }
                    player.w0()
                    timeline.e(curWindowIndex, repeatMode, player.H)
                }
            } != -1
            if (hasNextWindow) {
                val nextWindowIndex = run {
                    val timeline = player.W()
                    if (timeline.p()) -1 else {
                        val curWindowIndex = player.T()
                        player.w0()
                        val repeatMode = player.G.let { if (it == 1) 0 else it }
                        player.w0()
                        timeline.e(curWindowIndex, repeatMode, player.H)
                    }
                }

                if (nextWindowIndex == -1) {
                    reset()
                } else if (nextWindowIndex == player.T()) {
                    seekTo(player.T(), true, -9223372036854775807L)
                } else {
                    seekTo(nextWindowIndex, false, -9223372036854775807L)
                }
            } else if (isCurrentSeekable() && isCurrentLive()) {
                seekTo(player.T(), false, -9223372036854775807L)
            } else {
                reset()
            }
        } else {
            reset()
        }
    }

    /**
     * Adds offsetMs to U(), caps the result at Z() unless Z() returns -9223372036854775807L, and
     * floors it at 0. Example with U()=5000 and Z()=12000: offset 10000 gives 12000, and offset
     * -8000 gives 0.
     */
    open fun seekByOffset(offsetMs: Long, command: Int) {
        val player = this as v_2
        var positionMs = player.U() + offsetMs
        val durationMs = player.Z()
        if (durationMs != -9223372036854775807L) positionMs = Math.min(positionMs, durationMs)
        seekTo(player.T(), false, Math.max(positionMs, 0L))
    }

    /**
     * Applies only when the timeline is non-empty and e0() is false; otherwise it resets. A
     * seekable, non-placeholder window goes to the previous index from timeline.k, or resets if
     * there is none. Any other window goes back only when U() is at most x, and otherwise restarts
     * at 0.
     */
    open fun seekToPrevious() {
        val player = this as v_2
        if (!player.W().p() && !player.e0()) {
            val hasPreviousWindow = run {
                val timeline = player.W()
                if (timeline.p()) -1 else {
                    val curWindowIndex = player.T()
                    player.w0()
                    val repeatMode = player.G.let { if (it == 1) 0 else it }
                    player.w0()
                    timeline.k(curWindowIndex, repeatMode, player.H)
                }
            } != -1
            // The else below pairs with the inner if, so in this case both branches return and the
            // code after them is skipped.
            if (isCurrentSeekable() && !isCurrentPlaceholder()) if (hasPreviousWindow) {
                val previousWindowIndex = run {
                    val timeline = player.W()
                    if (timeline.p()) -1 else {
                        val curWindowIndex = player.T()
                        player.w0()
                        val repeatMode = player.G.let { if (it == 1) 0 else it }
                        player.w0()
                        timeline.k(curWindowIndex, repeatMode, player.H)
                    }
                }

                if (previousWindowIndex == -1) {
                    reset()
                } else if (previousWindowIndex == player.T()) {
                    seekTo(player.T(), true, -9223372036854775807L)
                } else {
                    seekTo(previousWindowIndex, false, -9223372036854775807L)
                }
                return
            } else {
                reset()
                return
            }
            // U() is read before w0() runs, and x is read after it. With x=3000, a U() of 2000
            // picks the previous window, while 4000 restarts the current one at 0.
            if (hasPreviousWindow && (player.U().also { player.w0() } <= player.x)) {
                val previousWindowIndex = run {
                    val timeline = player.W()
                    if (timeline.p()) -1 else {
                        val curWindowIndex = player.T()
                        player.w0()
                        val repeatMode = player.G.let { if (it == 1) 0 else it }
                        player.w0()
                        timeline.k(curWindowIndex, repeatMode, player.H)
                    }
                }

                if (previousWindowIndex == -1) {
                    reset()
                } else if (previousWindowIndex == player.T()) {
                    seekTo(player.T(), true, -9223372036854775807L)
                } else {
                    seekTo(previousWindowIndex, false, -9223372036854775807L)
                }
                return
            }
            seekTo(player.T(), false, 0L)
        } else {
            reset()
        }
    }

    /**
     * Fires onBecameNonEmpty only on the add that finds the set empty. Fires onBecameEmpty only
     * when a removal takes out the last element. Re-adding a present element or removing an absent
     * one fires nothing.
     */
    open fun updateMembership(element: Any?, shouldExist: Boolean) {
        val isEmpty = (target as MutableSet<*>).size == 0
        if (shouldExist) {
            (target as MutableSet<Any?>).add(element)
            if (isEmpty) onBecameNonEmpty()
        } else {
            if ((target as MutableSet<*>).remove(element) && ((target as MutableSet<*>).size == 0)) onBecameEmpty()
        }
    }

    /**
     * Hooks with empty defaults. onKeyAdded runs when getOrCreateList creates a list, and
     * checkValue runs before values are stored, so an override can reject a value by throwing.
     */
    open fun onKeyAdded(key: String) {}
    open fun checkValue(value: String) {}

    /**
     * Ad form events are logged through d_2.G with controller.b. The last flag is false for shown
     * and loaded events and true for failures and expiry.
     */
    open fun onAdFormShown(adForm: io.bidmachine.rendering.internal.adform.a_2) {
        com.bumptech.glide.d_2.G((target as J_2).b, "AdsElement ($adForm) - onAdFormShown", false)
    }

    open fun onAdFormFailToShow(adForm: io.bidmachine.rendering.internal.adform.a_2, reason: z_2) {
        com.bumptech.glide.d_2.G((target as J_2).b, "AdsElement ($adForm) - onAdFormFailToShow - $reason", true)
    }

    /**
     * Returns null when name has no entry. The cast to List<String> is unchecked, so wrong element
     * types surface only when the elements are read.
     */
    override fun getValues(name: String): List<String>? {
        return (target as Map<*, *>)[name] as List<String>?
    }

    /**
     * Wrapped so callers cannot remove entries through the result; names() returns the keys
     * without such wrapping.
     */
    override fun getEntries(): Set<*> {
        return Collections.unmodifiableSet((target as Map<*, *>).entries)
    }

    /**
     * The request is not consulted; each call builds a new SourceStream over target.
     */
    override fun newStream(request: Request): Stream {
        return SourceStream(target as StreamSource, 2)
    }

    open fun append(name: String, value: String) {
        // Checking comes first, so a rejected value creates no list and no key.
        checkValue(value)
        getOrCreateList(name).add(value)
    }

    open fun appendTo(stringValues: ValueSet) {
        stringValues.forEach(IndexedCallback(this,
            13
        ))
    }

    /**
     * Loaded and failed-to-load forms are also removed from controller.o; shown, fail-to-show and
     * expired forms stay in it.
     */
    open fun onAdFormLoaded(adForm: io.bidmachine.rendering.internal.adform.a_2) {
        val controller = target as J_2
        com.bumptech.glide.d_2.G(controller.b, "AdsElement ($adForm) - onAdFormLoaded", false)
        controller.o.remove(adForm)
    }

    override fun addAll(values: Iterable<String>, name: String) {
        // The list is created before the values are checked, so a rejected value still leaves name
        // present. Because adding starts only after every value passes, none of the values are
        // added in that case.
        val list = getOrCreateList(name)
        values.forEach { checkValue(it) }
        CollectionHelpers.addAll(values, list)
    }

    open fun onAdFormExpired(adForm: io.bidmachine.rendering.internal.adform.a_2, reason: z_2) {
        com.bumptech.glide.d_2.G((target as J_2).b, "AdsElement ($adForm) - onAdFormExpired - $reason", true)
    }

    open fun onAdFormFailToLoad(adForm: io.bidmachine.rendering.internal.adform.a_2, reason: z_2) {
        val controller = target as J_2
        com.bumptech.glide.d_2.G(controller.b, "AdsElement ($adForm) - onAdFormFailToLoad - $reason", true)
        controller.o.remove(adForm)
    }

    /**
     * No hook runs for the removed keys.
     */
    open fun clearAll() {
        (target as MutableMap<*, *>).clear()
    }

    open fun getOrCreateList(key: String): MutableList<String> {
        // getOrPut runs the block only when key is absent or mapped to null. So onKeyAdded fires
        // once per new key, before the new list is stored.
        return (target as MutableMap<String, MutableList<String>>).getOrPut(key) {
            mutableListOf<String>().also {
                onKeyAdded(key)
            }
        }
    }

    override fun names(): Set<String> {
        return (target as Map<String, *>).keys
    }

    open fun getFirstValue(name: String): String? {
        // Returns null when name is absent; otherwise the result comes from
        // ListHelpers.firstOrNull on the stored list.
        return getValues(name)?.let { ListHelpers.firstOrNull(it) as String? }
    }

    /**
     * The three display callbacks pass params unchanged to target as a DisplayListener.
     */
    override fun onDismissed(params: Bundle) {
        (target as DisplayListener).onDismissed(params)
    }

    override fun onError(params: Bundle) {
        (target as DisplayListener).onError(params)
    }

    override fun onShown(params: Bundle) {
        (target as DisplayListener).onShown(params)
    }

    /**
     * Returns -9223372036854775807L for an empty timeline. Otherwise it converts field m, read
     * from what timeline.m returns for index T() with target as the N_2 argument, through u_2.Y.
     */
    open fun getPositionUs(): Long {
        val player = this as v_2
        val timeline = player.W()
        if (timeline.p()) {
            return -9223372036854775807L
        }
        return u_2.Y(timeline.m(player.T(), target as N_2, 0L).m)
    }

    abstract fun handleString(value: String)
    abstract fun perform()

    @Throws(com.google.crypto.tink.shaded.protobuf.E_2::class)
    abstract fun parseFrom(it: com.google.crypto.tink.shaded.protobuf.j): com.google.crypto.tink.shaded.protobuf.a_2

    @Throws(GeneralSecurityException::class)
    abstract fun writeKey(key: com.google.crypto.tink.shaded.protobuf.a_2)
    abstract fun transform(modifier: com.google.crypto.tink.shaded.protobuf.a_2): com.google.crypto.tink.shaded.protobuf.a_2

    abstract fun onBecameNonEmpty()
    abstract fun onBecameEmpty()
    /**
     * positionMs arrives as a clamped value from seekByOffset, as 0, or as -9223372036854775807L.
     */
    abstract fun seekTo(windowIndex: Int, sameItem: Boolean, positionMs: Long)

    /**
     * Returns null for a null target, but throws for a target that is not a String.
     */
    open fun getStringValue() = target as String?

    open fun reset() {
        (this as v_2).w0()
    }

    /**
     * w0() runs before O is read, and index is used with no range check here.
     */
    open fun isGroupSelected(index: Int): Boolean {
        val player = this as v_2
        player.w0()
        return player.O.a.a[index]
    }

    /**
     * These three return false for an empty timeline without touching target. Otherwise target
     * must be an N_2, and each one reads i, a() or h of the window at T().
     */
    open fun isCurrentLive(): Boolean {
        val arg = this as v_2
        val windows = arg.W()
        val flag = if (!windows.p()) windows.m(arg.T(), target as N_2, 0L).i else false
        return flag
    }

    open fun isCurrentSeekable(): Boolean {
        val arg = this as v_2
        val windows = arg.W()
        val flag = if (!windows.p()) windows.m(arg.T(), target as N_2, 0L).a() else false
        return flag
    }

    open fun isCurrentPlaceholder(): Boolean {
        val arg = this as v_2
        val windows = arg.W()
        val flag = if (!windows.p()) windows.m(arg.T(), target as N_2, 0L).h else false
        return flag
    }

    /**
     * Returns a shared immutable map; any put on it throws UnsupportedOperationException.
     */
    open fun emptyMap(): Map<*, *> {
        return Collections.EMPTY_MAP
    }

    /**
     * Silently drops obj when 20 (0x14) items are already queued. Nothing tells the caller whether
     * the item was kept.
     */
    open fun enqueue(obj: QueuedItem) {
        val maxCapacity = 0x14
        val queue = target as ArrayDeque<QueuedItem>
        if (queue.size < maxCapacity) queue.offer(obj)
    }
}
