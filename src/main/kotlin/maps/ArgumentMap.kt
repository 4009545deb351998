package maps

/** A writable map of named call arguments. */
class ArgumentMap(capacity: Int) : java.util.HashMap<String, Any?>(capacity)
