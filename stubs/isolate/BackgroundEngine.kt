// Stand-in for the app framework's running background engine, started for a callback handle.
package isolate

class BackgroundEngine(val callbackHandle: Long = 0L)
