// Stand-in for the ad SDK's device-id holder: keeps the app-set id it is given.
package L

class r_2 {
    /** The app-set id, null until one is stored. */
    var b: String? = null
}
