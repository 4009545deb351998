package local

import model.DocumentKey
import shared.KeyReferences

/**
 * The in-memory document store: the targets and their document references, the mutation queues
 * and the document cache that the reference delegate prunes.
 */
class MemoryStore {
    val targetCache = TargetCache()
    val mutationQueues: MutableMap<Any, MutationQueue> = HashMap()
    val documentCache = DocumentCache()

    /** The targets by their target object, and the (document, target id) references. */
    class TargetCache {
        val references = KeyReferences()
        val targets: MutableMap<Any, TargetInfo> = HashMap()
    }

    /** The cached documents by key. */
    class DocumentCache {
        val entries: MutableMap<DocumentKey, Any?> = HashMap()

        fun removeEntries(keys: Collection<DocumentKey>) {
            for (key in keys) entries.remove(key)
        }
    }
}
