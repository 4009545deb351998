// Stand-in for the crash reporter's settings transform (settings JSON -> settings).
package f3

import org.json.JSONObject

interface c_2 {
    fun e(input: V3.e_2, json: JSONObject): a_2
}
