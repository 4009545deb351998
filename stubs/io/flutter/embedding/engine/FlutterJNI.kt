// Stand-in for the app framework's native engine bridge.
package io.flutter.embedding.engine

open class FlutterJNI
