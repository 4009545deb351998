// Stand-in for the IAB rendering library's click callback.
package io.bidmachine.iab.utils

interface n_2
