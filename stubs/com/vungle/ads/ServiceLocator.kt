// Stand-in for the ad SDK's service locator: one per process, handing out one cached instance per
// service class, built on first request through the class's public no-argument constructor.
package com.vungle.ads

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class ServiceLocator private constructor() {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> getService(serviceClass: Class<T>): T =
        serviceClass.cast(services.computeIfAbsent(serviceClass) { it.getDeclaredConstructor().newInstance() })

    companion object {
        @Volatile
        private var instance: ServiceLocator? = null

        @JvmStatic
        fun getInstance(context: Context): ServiceLocator =
            instance ?: synchronized(this) { instance ?: ServiceLocator().also { instance = it } }
    }
}
