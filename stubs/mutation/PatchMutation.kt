// Stand-in for the document database's write of the masked fields only.
package mutation

import model.DocumentKey
import model.ObjectValue

class PatchMutation(
    val key: DocumentKey,
    val value: ObjectValue,
    val mask: FieldMask,
    val precondition: Precondition,
    val fieldTransforms: List<*>
) : Mutation()
