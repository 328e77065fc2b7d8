/*
 * Drives two overlay effects on a ConstraintLayout: floating like bubbles and a popup that slides
 * in from the left and fades out. Each bubble is a new ImageView added to the container and moved
 * by three parallel 2500 ms animators (keyframed sway, 200 dp rise, fade to 0.2 alpha), then
 * removed when the fade ends. Pixel sizes are converted lazily from dp with the context's display
 * metrics on first use.
 */
package com.vallevel.live.utils

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import kotlin.math.abs
import kotlin.random.Random

class LiveAnimationUtil constructor(private val context: Context) {
    /**
     * Seeded with the current time; picks the local icon and every random offset of the bubble
     * path.
     */
    private val random = Random(System.currentTimeMillis())

    private val bubbleSize by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            context.resources.displayMetrics
        ).toInt()
    }

    private val bubbleMoveLength by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            200f,
            context.resources.displayMetrics
        )
    }

    /**
     * Horizontal start of each bubble path in pixels: screen width minus 42 dp, e.g. 1080 - 126 =
     * 954 at density 3.
     */
    private val bubbleStartX by lazy {
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            42f,
            context.resources.displayMetrics
        ).toInt()
        val screenWidth = context.resources.displayMetrics.widthPixels
        (screenWidth - width).toFloat()
    }

    private val bubbleIconCount = sBubbleList.size

    private val containerPadding by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics
        )
    }

    /**
     * A null URL picks one of the five bundled drawables; otherwise the image is loaded at bubble
     * size. The container is expected to hold views with ids btn_like and bubble_anchor_view.
     */
    fun addLikeBubbleView(
        overlayContainer: ConstraintLayout,
        bubbleUrl: String? = null
    ) {
        val bubbleView = ImageView(context)
        if (bubbleUrl == null) {
            val abs = abs(random.nextInt())
            bubbleView.setImageResource(sBubbleList[abs % bubbleIconCount])
        } else {
            ImageLoader.loadImage(
                url = bubbleUrl,
                targetView = bubbleView,
                width = bubbleSize,
                height = bubbleSize,
                placeholder = 0,
                errorHolder = 0
            )
        }
        val bubbleParams = ConstraintLayout.LayoutParams(bubbleSize, bubbleSize)
        val likeView = overlayContainer.findViewById<View>(R.id.btn_like)

        val rightPosition = IntArray(2)
        val overlayLocation = IntArray(2)
        likeView.getLocationOnScreen(rightPosition)
        overlayContainer.getLocationOnScreen(overlayLocation)

        // Random horizontal spread of at least 10px
        var rand = 0
        // Redraws until the value is at least 10, so halfRand is at least 5 and both
        // nextInt(halfRand) calls get a positive bound; at density 2 the bound is 200 px, giving
        // rand in 10..199.
        while (rand < 10) {
            rand = abs(random.nextInt((bubbleMoveLength / 2).toInt()))
        }

        // The bubble starts with its bottom on top of bubble_anchor_view and its end at the
        // container's end; the animators move it from there.
        bubbleParams.bottomToTop = R.id.bubble_anchor_view
        bubbleParams.endToEnd = ConstraintSet.PARENT_ID
        overlayContainer.addView(bubbleView, bubbleParams)

        val halfRand = rand / 2

        val startPointX = bubbleStartX
        val offsetX = abs(random.nextInt(halfRand))
        val offsetX12 = abs(random.nextInt(halfRand))
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Ends a random amount below rand short of the screen width, e.g. rand 60 on a 1080 px
        // screen ends between 1021 and 1080.
        val endPointX = (screenWidth - (abs(random.nextInt(rand)))).toFloat()

        // Sway path: start, shifted by offsetX minus half a bubble at 25%, back to start at 50%,
        // left by offsetX12 at 75%, then the end point; e.g. start 954, offsetX 20, bubbleSize 72
        // gives 954 + 20 - 36 = 938 at 25%.
        val ky1 = Keyframe.ofFloat(0f, startPointX)
        val ky2 = Keyframe.ofFloat(0.25f, startPointX + offsetX - bubbleSize / 2)
        val ky3 = Keyframe.ofFloat(0.5f, startPointX)
        val ky4 = Keyframe.ofFloat(0.75f, startPointX - offsetX12)
        val ky5 = Keyframe.ofFloat(1f, endPointX)
        val interpolator = AccelerateDecelerateInterpolator()
        val moveHorizontalAnim = ObjectAnimator.ofPropertyValuesHolder(
            bubbleView, PropertyValuesHolder.ofKeyframe(
                "",
                ky1, ky2, ky3, ky4, ky5
            )
        )
        moveHorizontalAnim.duration = ANIM_DURATION
        moveHorizontalAnim.interpolator = interpolator
        moveHorizontalAnim.start()

        val moveUpAnim = ObjectAnimator.ofFloat(bubbleView, "translationY", -bubbleMoveLength)
        moveUpAnim.duration = ANIM_DURATION
        moveUpAnim.interpolator = interpolator
        moveUpAnim.start()

        val alphaAnim = ObjectAnimator.ofFloat(bubbleView, "alpha", 0.2f)
        alphaAnim.duration = ANIM_DURATION
        alphaAnim.start()
        // The fade shares the 2500 ms duration of the other two animators, so the bubble is
        // removed from the container as all three finish.
        alphaAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                overlayContainer.removeView(bubbleView)
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit

        })

    }

    /**
     * Moves the view from minus its measuredWidth to containerPadding (16 dp) over 300 ms, so it
     * should be measured first; with width 0 the slide starts at 0.
     */
    fun slidePopupViewFromLeft(
        container: ConstraintLayout,
        view: View
    ) {
        val leftAppearAnim = ObjectAnimator.ofFloat(
            view,
            "",
            -(view.measuredWidth).toFloat(),
            containerPadding
        )
        leftAppearAnim.duration = 300
        leftAppearAnim.start()

        // The 2000 ms delay counts from this call, not from the end of the slide, so the view
        // rests about 1700 ms before its 300 ms fade and removal.
        view.postDelayed({
            //Disappear
            val disappearAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f)
            disappearAlpha.duration = 300
            disappearAlpha.start()
            disappearAlpha.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    container.removeView(view)
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit

            })

        }, DISMISS_TIMEOUT)
    }

    companion object {
        private val sBubbleList = arrayOf(
            R.drawable.bubble_01,
            R.drawable.bubble_02,
            R.drawable.bubble_03,
            R.drawable.bubble_04,
            R.drawable.bubble_05
        )

        private const val ANIM_DURATION = 2500L
        private const val DISMISS_TIMEOUT = 2000L
    }
}
