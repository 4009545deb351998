// Stand-in for the renderer's ad phase.
package io.bidmachine.rendering.internal

class a_2
