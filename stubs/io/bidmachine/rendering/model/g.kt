// Stand-in for the renderer's animation description.
package io.bidmachine.rendering.model

class g
