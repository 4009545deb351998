// Stand-in for the callback run once the background isolate has started.
package io.bidmachine.nativead

class g
