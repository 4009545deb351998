// Stand-in for the realtime database's error that has already been reported.
package database

class HandledException(message: String?) : RuntimeException(message)
