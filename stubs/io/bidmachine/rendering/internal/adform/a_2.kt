// Stand-in for the renderer's ad-form view.
package io.bidmachine.rendering.internal.adform

class a_2
