// Stand-in for the document database's target data.
package local

class TargetInfo(val target: Any, val targetId: Int)
