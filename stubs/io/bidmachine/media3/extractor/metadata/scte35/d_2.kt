// Stand-in for the messaging plugin's callback-handler registrant.
package io.bidmachine.media3.extractor.metadata.scte35

class d_2(@JvmField val kind: Int)
