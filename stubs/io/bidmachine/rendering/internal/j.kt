// Stand-in for the renderer's script-side phase.
package io.bidmachine.rendering.internal

class j
