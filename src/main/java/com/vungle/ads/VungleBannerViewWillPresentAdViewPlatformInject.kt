/*
 * Each invoke fetches the Platform service from the ServiceLocator for the given context and
 * returns it typed only as Any.
 */
package com.vungle.ads

import android.content.Context
import com.vungle.ads.internal.platform.Platform

class VungleBannerViewWillPresentAdViewPlatformInject(private val context: Context) :
    Function0<Any> {
    override fun invoke(): Any {
        return ServiceLocator.getInstance(context).getService(Platform::class.java)
    }
}
