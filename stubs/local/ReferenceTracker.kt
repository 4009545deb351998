// Stand-in for the document database's reference-delegate contract.
package local

import model.DocumentKey
import shared.KeyReferences

interface ReferenceTracker {
    fun removeTarget(targetInfo: TargetInfo)

    fun onTransactionStarted()

    fun setInMemoryPins(pins: KeyReferences?)

    fun updateLimboDocument(request: DocumentKey)

    fun addReference(request: DocumentKey)

    fun removeReference(request: DocumentKey)

    fun removeMutationReference(request: DocumentKey)

    fun onTransactionCommitted()

    fun getCurrentSequenceNumber(): Long
}
