// Stand-in for the ad SDK's device and platform information service.
package com.vungle.ads.internal.platform

class Platform
