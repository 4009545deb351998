// Stand-in for the crash reporter's default-values settings transform.
package c3

import f3.a_2
import f3.c_2
import org.json.JSONObject

class b_2(val kind: Int) : c_2 {
    override fun e(input: V3.e_2, json: JSONObject): a_2 = a_2(input, json, this)
}
