// Stand-in for the crash reporter's version-3 settings transform.
package c5

import f3.c_2
import org.json.JSONObject

class a_2(val kind: Int) : c_2 {
    override fun e(input: V3.e_2, json: JSONObject): f3.a_2 = f3.a_2(input, json, this)
}
