// Stand-in for the ad SDK's supplier of install information.
package io.bidmachine

open class InstallInfoProvider
