/*
 * Draws a placeholder and then the real content as a View's background, using solid colors,
 * gradients, bitmaps held in memory, or loaded images. updateContent is the entry point. On its
 * first call it applies state.c through applyPlaceholder, and when its reverse argument differs
 * from state.d it applies state.b. The drawing paths end in showDrawable, which uses the shared
 * shown flag: placeholders, passed with update false, can still be replaced, but once a content
 * drawable is shown every later call is ignored. Optional fades run on one ValueAnimator held in
 * animator, which cancelAnimator stops.
 */
package ui.placeholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import background.Background
import border.BorderStyle
import image.ImageData
import image.ScaleMode
import io.bidmachine.rendering.internal.g
import io.bidmachine.rendering.internal.p_2
import io.bidmachine.rendering.internal.v_2
import io.bidmachine.rendering.model.D_2
import io.bidmachine.rendering.model.E_2
import io.bidmachine.rendering.model.G_2
import io.bidmachine.rendering.model.I_2
import io.bidmachine.rendering.model.K_2
import io.bidmachine.rendering.model.L_2
import io.bidmachine.rendering.model.M_2
import io.bidmachine.rendering.model.Q_2
import io.bidmachine.rendering.model.S_2
import io.bidmachine.rendering.model.e0_2
import io.bidmachine.rendering.model.g0_2
import io.bidmachine.rendering.model.n_2
import io.bidmachine.rendering.model.w_2
import io.bidmachine.util.gradient.d_2
import io.bidmachine.util.o_2
import providers.BackgroundProviders
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * None of the flags below is ever reset in this class, so each instance carries out one
 * placeholder-then-content sequence.
 */
class PlaceholderRenderer(
    @JvmField val context: Context,
    @JvmField val repository: io.bidmachine.rendering.d_2,
    @JvmField val state: io.bidmachine.rendering.model.k,
    @JvmField val providers: BackgroundProviders
) {

    /**
     * Stays false until a drawable is shown with update true. After that, showDrawable ignores
     * every further call.
     */
    @JvmField
    val shown: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set by the first updateContent call, so the placeholder is applied at most once. If state.c
     * is null on that call, it is never applied later.
     */
    @JvmField
    val loaded: AtomicBoolean = AtomicBoolean(false)

    /**
     * Allows only one fade to start over this instance's life. Later animated calls set the
     * background without fading.
     */
    @JvmField
    val animationStarted = AtomicBoolean(false)

    /**
     * The current fade, kept so that cancelAnimator can stop it and remove its listeners.
     */
    @JvmField
    var animator: ValueAnimator? = null

    /**
     * Dispatches on the placeholder data type. Every branch passes update false, so the
     * placeholder never sets shown and later content can still replace it. Any other type leaves
     * the view unchanged.
     */
    fun applyPlaceholder(
        assetsHolder: Any,
        view: View,
        placeholder: io.bidmachine.nativead.g,
        cornerRadius: Int?,
        lineStyle: BorderStyle?
    ) {
        when (val data = placeholder.b) {
            is Q_2 -> {
                // An empty name skips the lookup, and null is handed to g.a instead.
                val name = data.a
                applyBitmap(
                    view, false,
                    g.a(if (name.isNotEmpty()) g.c[name] else null),
                    null, cornerRadius, lineStyle
                )
            }
            is w_2 -> applyBackground(
                view, false,
                data.a, cornerRadius, lineStyle, null
            )
            is M_2 -> loadImage(
                assetsHolder, view, false, data.a,
                cornerRadius, lineStyle
            )
            else -> {
            }
        }
    }

    fun updateContent(
        assetsHolder: Any,
        view: View,
        cornerRadius: Int? = null,
        lineStyle: BorderStyle? = null,
        reverse: Boolean = true,
        animationConfig: v_2? = null
    ) {
        // compareAndSet makes this step run only once, even if two calls race.
        if (loaded.compareAndSet(false, true)) {
            val placeholder = state.c
            if (placeholder != null) {
                // Rendering failures are ignored
                try {
                    applyPlaceholder(
                        assetsHolder, view, placeholder,
                        cornerRadius, lineStyle
                    )
                } catch (e: Throwable) {
                }
            }
        }
        // Content is applied only when reverse differs from state.d, so with the default reverse
        // of true, state.d must be false. Content uses update true, so the first content drawable
        // shown sets shown and blocks any later drawable.
        if (reverse != state.d) {
            val content = state.b
            if (content != null) {
                // Content failures are swallowed just as placeholder failures are, so the view
                // keeps whatever the earlier steps left on it.
                try {
                    when (content) {
                        is io.bidmachine.rendering.model.v_2 -> applyBackground(
                            view, true, content.a,
                            cornerRadius, lineStyle, animationConfig
                        )
                        is L_2 -> loadImage(
                            assetsHolder, view, true, content.a,
                            cornerRadius, lineStyle
                        )
                        else -> {}
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Builds a solid-color or gradient drawable. When useMeanBackground is false it draws at once.
     * Otherwise it submits a task to providers.taskManager together with a fixed callback and a
     * mean-color callback, and drawing happens whenever one of them is invoked.
     */
    fun applyBackground(
        view: View,
        update: Boolean,
        background: Background,
        cornerRadius: Int?,
        lineStyle: BorderStyle?,
        animationConfig: v_2?
    ) {
        // Solid color drawable; a stroke also pads the view by its width
        fun applyColor(markShown: Boolean, color: Int) {
            // The color is written into the drawable's state as a single-color list and also onto
            // its paint, and the drawable is invalidated before corners and stroke are added.
            val drawable = d_2()
            val gradientState = drawable.a
            val colors = ColorStateList.valueOf(color)
            gradientState.f = null
            gradientState.d = colors
            gradientState.a()
            drawable.d.setColor(color)
            drawable.invalidateSelf()
            if (cornerRadius != null) {
                drawable.c(cornerRadius)
            }
            if (lineStyle != null) {
                val width: Int = lineStyle.width
                d_2.d(drawable, width, lineStyle.color)
                // Padding uses the stroke width on every side, with top reduced and bottom
                // increased by o_2.i(context, 2f). For width 4 and a value of 3, that gives left
                // 4, top 1, right 4 and bottom 7.
                view.setPadding(
                    width, width - o_2.i(context, 2f), width,
                    o_2.i(context, 2f) + width
                )
            }
            showDrawable(view, markShown, drawable, animationConfig)
        }

        val providers = providers
        // animate mirrors useMeanBackground. It chooses the mean-color task path, not a fade.
        val animate: Boolean = background.useMeanBackground
        when (val behavior = background.value) {
            is S_2 -> {
                val color = behavior.a
                // Both the fixed-color and the mean-color path use the caller's update flag.
                val callback = { applyColor(update, color) }
                if (!animate) {
                    callback()
                    return
                }
                val onMeanColor = { meanColor: Int -> applyColor(update, meanColor) }
                val taskManager = providers.taskManager
                val sampler = providers.meanBackgroundSampler
                val calculator = providers.meanBackgroundCalculator
                // The color source and the blender are both seeded with the background's fixed
                // color.
                val colorSource = providers.createColorSource(color)
                val colorBlender = providers.createColorBlender(color)
                val dispatcher = providers.meanBackgroundDispatcher
                val task = io.bidmachine.rendering.internal.meanbackground.x_2(
                    sampler, calculator, colorSource, colorBlender, dispatcher
                )
                // The wrapper receives the view, the task and both callbacks, and it decides which
                // callback runs and when.
                taskManager.a(
                    io.bidmachine.rendering.internal.meanbackground.q_2(
                        view, task, providers.meanBackgroundDispatcher, callback, onMeanColor
                    )
                )
            }
            is E_2 -> {
                val gradient: D_2 = behavior.a

                fun applyGradient() {
                    // Type and orientation are mapped to the integer codes taken by the drawable's
                    // state and constructor. Each when is exhaustive, so a new enum value stops
                    // compilation here.
                    val gradientType = when (gradient.b) {
                        I_2.Linear -> 0
                        I_2.Radial -> 1
                        I_2.Rectangular -> 3
                    }
                    val orientation = when (gradient.c) {
                        G_2.TopLeftBottomRight -> 7
                        G_2.TopRightBottomLeft -> 1
                        G_2.BottomRightTopLeft -> 3
                        G_2.BottomLeftTopRight -> 5
                    }
                    val drawable = d_2(orientation, gradient.d.toIntArray())
                    drawable.a.b = gradientType
                    drawable.k_2 = true
                    drawable.invalidateSelf()
                    // Radial gradients get two more state values and a second invalidate after the
                    // type is set.
                    if (gradient.b == I_2.Radial) {
                        val gradientState = drawable.a
                        gradientState.u = 0.5f
                        gradientState.v = 2
                        drawable.k_2 = true
                        drawable.invalidateSelf()
                    }
                    if (cornerRadius != null) {
                        drawable.c(cornerRadius)
                    }
                    if (lineStyle != null) {
                        val width: Int = lineStyle.width
                        d_2.d(drawable, width, lineStyle.color)
                        view.setPadding(
                            width, width - o_2.i(context, 2f), width,
                            o_2.i(context, 2f) + width
                        )
                    }
                    showDrawable(view, update, drawable, animationConfig)
                }

                val callback = { applyGradient() }
                if (!animate) {
                    callback()
                    return
                }
                // The sampled color is ignored: both callbacks draw the same gradient whatever
                // value arrives.
                val onMeanColor = { _: Int -> applyGradient() }
                // Opaque black as the base color
                val baseColor = -0x1000000
                val taskManager = providers.taskManager
                val sampler = providers.meanBackgroundSampler
                val calculator = providers.meanBackgroundCalculator
                val colorSource = providers.createColorSource(baseColor)
                val colorBlender = providers.createColorBlender(baseColor)
                val dispatcher = providers.meanBackgroundDispatcher
                val gradientSampler = providers.gradientSampler
                // Unlike the solid-color task, this one also receives providers.gradientSampler,
                // and its source and blender are seeded with the base color.
                val task = io.bidmachine.rendering.internal.meanbackground.E_2(
                    sampler, calculator, colorSource, gradientSampler, colorBlender, dispatcher
                )
                taskManager.a(
                    io.bidmachine.rendering.internal.meanbackground.q_2(
                        view, task, providers.meanBackgroundDispatcher, callback, onMeanColor
                    )
                )
            }
        }
    }

    /**
     * Wraps a bitmap in a p_2 drawable, applies scale type, a uniform corner radius and a stroke,
     * then shows it. A null bitmap returns without touching the view.
     */
    fun applyBitmap(
        view: View,
        update: Boolean,
        bitmap: Bitmap?,
        scaleMode: ScaleMode?,
        cornerRadius: Int?,
        lineStyle: BorderStyle?
    ) {
        if (bitmap == null) {
            return
        }
        // Default and null leave the choice to p_2.t. For example, ScaleMode.Fill becomes
        // CENTER_CROP.
        val scaleType = when (scaleMode) {
            null, ScaleMode.Default -> null
            ScaleMode.Stretch -> ImageView.ScaleType.FIT_XY
            ScaleMode.Fill -> ImageView.ScaleType.CENTER_CROP
            ScaleMode.Fit -> ImageView.ScaleType.CENTER_INSIDE
        }
        val drawable = p_2(bitmap)
        val type = scaleType ?: p_2.t
        // drawable.a() is called only when the scale type actually changes.
        if (drawable.s != type) {
            drawable.s = type
            drawable.a()
        }
        // Only positive radii are applied. For cornerRadius 12, the set holds just 12f, so
        // drawable.o becomes 12f and all four corner flags turn true.
        if (cornerRadius != null && cornerRadius > 0) {
            val radius = cornerRadius.toFloat()
            // One radius for all four corners; zero radii are ignored
            val radii = HashSet<Float>(4)
            radii.add(radius)
            radii.add(radius)
            radii.add(radius)
            radii.add(radius)
            radii.remove(0f)
            if (radii.size <= 1) {
                run applyRadius@{
                    if (radii.isNotEmpty()) {
                        val value = radii.iterator().next()
                        if (value.isInfinite() || value.isNaN() || value < 0f) {
                            return@applyRadius
                        }
                        drawable.o = value
                    } else {
                        drawable.o = 0f
                    }
                    val corners = drawable.p
                    corners[0] = radius > 0f
                    corners[1] = radius > 0f
                    corners[2] = radius > 0f
                    corners[3] = radius > 0f
                }
            }
        }
        // The stroke width goes to both drawable.q and the paint, and the paint color is resolved
        // from the color list for the drawable's current state.
        if (lineStyle != null) {
            val width: Int = lineStyle.width
            val strokeWidth = width.toFloat()
            drawable.q = strokeWidth
            val paint = drawable.i
            paint.strokeWidth = strokeWidth
            val colors = ColorStateList.valueOf(lineStyle.color) ?: ColorStateList.valueOf(0)
            drawable.r = colors
            paint.color = colors.getColorForState(drawable.state, 0)
            view.setPadding(
                width, width - o_2.i(context, 2f), width,
                o_2.i(context, 2f) + width
            )
        }
        // Bitmaps never fade, because no animation config is passed.
        showDrawable(view, update, drawable, null)
    }

    fun showDrawable(
        view: View,
        update: Boolean,
        drawable: Drawable,
        animationConfig: v_2?
    ) {
        // Example: a placeholder call with update false finds shown false, leaves it false and
        // proceeds. The first content call flips it to true and proceeds. Any call after that
        // returns at once.
        if (!shown.compareAndSet(false, update)) {
            return
        }
        drawable.apply {
            // state.a is used as a 0 to 1 opacity, so 0.5 gives 127 after truncation, and results
            // outside the range are clamped to 0 or 255.
            setAlpha((state.a * 255f / 1f).coerceIn(0f, 255f).toInt())
            // Bounds come from the view's current size, which is zero before layout.
            setBounds(0, 0, view.width, view.height)
        }
        if (animationConfig != null) {
            val duration = animationConfig.a
            // A fade needs a positive duration and a view that has been laid out. Otherwise the
            // background is set directly below.
            if (duration > 0L && view.isLaidOut) {
                // Any earlier fade is cancelled first, even when this call then skips animating.
                cancelAnimator()
                if (!animationStarted.compareAndSet(false, true)) {
                    view.background = drawable
                    return
                }
                // The view is held weakly, so the animator does not keep it alive. If the view is
                // gone when the fade starts, no background is set.
                val ref = WeakReference<View>(view)
                // The animated value runs from 0 to 1 and scales the opacity. At 0.4 with state.a
                // 0.5, the alpha is 51.
                val newAnimator = ValueAnimator.ofFloat(0f, 1f)
                newAnimator.duration = duration
                newAnimator.interpolator = animationConfig.b
                // The fade drives alpha from 0 up to the configured opacity set above.
                newAnimator.addUpdateListener { animation: ValueAnimator ->
                    drawable.setAlpha(
                        ((animation.animatedValue as Float) * state.a * 255f).coerceIn(0f, 255f).toInt()
                    )
                }
                // The background is assigned when the animator starts, not at the moment this
                // method returns.
                newAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        ref.get()?.background = drawable
                    }
                })
                // Stored so that a later showDrawable or cancelAnimator can stop it.
                animator = newAnimator
                newAnimator.start()
                return
            }
        }
        view.background = drawable
    }

    fun loadImage(
        assetsHolder: Any,
        view: View,
        update: Boolean,
        image: ImageData,
        cornerRadius: Int?,
        lineStyle: BorderStyle?
    ) {
        // n_2 sources are drawn at once through g.a. e0_2 sources go through repository.i with a
        // drawing callback, and K_2 and g0_2 sources are ignored.
        when (val behavior = image.source.b) {
            is n_2 -> applyBitmap(
                view,
                update,
                g.a(behavior.a),
                image.scaleMode,
                cornerRadius,
                lineStyle
            )
            is e0_2 -> {
                // If no request is built from behavior.a, nothing is drawn and no callback is
                // registered.
                val request = com.facebook.appevents.f.h(behavior.a)
                if (request != null) {
                    val scaleMode = image.scaleMode
                    // The callback captures view, update, scale mode and styling, so it draws with
                    // this call's values whenever the repository invokes it.
                    repository.i(request, assetsHolder) { bitmap: Bitmap? ->
                        applyBitmap(
                            view,
                            update,
                            bitmap,
                            scaleMode,
                            cornerRadius,
                            lineStyle
                        )
                    }
                }
            }
            is K_2 -> {}
            is g0_2 -> {}
        }
    }

    /**
     * Listeners are removed after cancel, and the field is cleared even when no animator was
     * running.
     */
    fun cancelAnimator() {
        val current = animator
        if (current != null) {
            current.cancel()
            current.removeAllListeners()
        }
        animator = null
    }
}
