// Stand-in for the document database's reference-delegate contract.
package local

import model.DocumentKey
import shared.KeyReferences

interface ReferenceTracker {
    fun removeTarget(targetInfo: TargetInfo)

    fun onTransactionStarted()

    fun setInMemoryPins(pins: KeyReferences?)

    fun updateLimboDocument(key: DocumentKey)

    fun addReference(key: DocumentKey)

    fun removeReference(key: DocumentKey)

    fun removeMutationReference(key: DocumentKey)

    fun onTransactionCommitted()

    fun getCurrentSequenceNumber(): Long
}
