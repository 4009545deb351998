// Stand-in for the crash reporter's parsed settings: what a transform built them from.
package f3

import org.json.JSONObject

class a_2(val input: V3.e_2, val json: JSONObject, val transform: c_2)
