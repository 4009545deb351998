// Stand-in for the app framework's reply side of a method call.
package channel

interface CallResult
