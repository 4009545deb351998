/*
 * Each invoke looks up the OMTracker.Factory service from the ServiceLocator for the given context
 * and returns it typed only as Any.
 */
package com.vungle.ads

import android.content.Context
import com.vungle.ads.internal.omsdk.OMTracker

class VungleBannerViewWillPresentAdViewOMTrackerInject(private val context: Context) :
    Function0<Any> {
    override fun invoke(): Any {
        return ServiceLocator.getInstance(context).getService(OMTracker.Factory::class.java)
    }
}
