// Stand-in for the document database's write that replaces the whole document.
package mutation

import model.DocumentKey
import model.ObjectValue

class SetMutation(
    val key: DocumentKey,
    val value: ObjectValue,
    val precondition: Precondition,
    val fieldTransforms: List<*>
) : Mutation()
