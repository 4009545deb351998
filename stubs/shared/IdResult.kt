// Stand-in for the instance-id service's token result.
package shared

class IdResult(val token: String?)
