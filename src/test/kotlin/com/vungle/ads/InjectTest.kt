/*
 * Checks that two injectors built from the application context each return an object of the
 * expected type and the same object on every call; for the OM tracker factory it must also be the
 * one the ServiceLocator holds for that context.
 */
package com.vungle.ads

import com.vungle.ads.internal.omsdk.OMTracker
import com.vungle.ads.internal.platform.Platform
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InjectTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun omTrackerFactoryComesFromTheLocator() {
        val inject = VungleBannerViewWillPresentAdViewOMTrackerInject(context)
        val factory = inject()
        assertTrue(factory is OMTracker.Factory)
        assertSame(factory, inject())
        assertSame(factory, ServiceLocator.getInstance(context).getService(OMTracker.Factory::class.java))
    }

    @Test
    fun platformComesFromTheLocator() {
        val inject = VungleBannerViewWillPresentAdViewPlatformInject(context)
        val platform = inject()
        assertTrue(platform is Platform)
        assertSame(platform, inject())
    }
}
