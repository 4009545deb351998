// Stand-in for the renderer's progress controller.
package io.bidmachine.rendering.internal.controller

class g
