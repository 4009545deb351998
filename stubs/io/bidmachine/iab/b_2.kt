// Stand-in for the IAB rendering library's error.
package io.bidmachine.iab

class b_2(val message: String?)
