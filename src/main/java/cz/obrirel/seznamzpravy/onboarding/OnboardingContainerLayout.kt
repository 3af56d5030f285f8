/*
 * Runs the onboarding flow, with a horizontal ViewPager2 of five pages laid over four MotionLayout
 * scenes. The pager's page-change callback chooses which scene is visible and drives its
 * transition progress from the scroll offset. While the podcast or dark mode page is being
 * scrolled, a ValueAnimator is scrubbed by that offset to blend the indicator, status bar and
 * navigation bar colors. The continue button moves one page forward until the login page, where it
 * calls the listener instead. Skip buttons jump straight to login and force the last scene to its
 * end state. Touches on this container are forwarded to the pager's inner RecyclerView whenever
 * ZpravyUtil.getRecycler returns one.
 */
package cz.obrirel.seznamzpravy.onboarding

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.OnboardingViewBinding
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.DARKMODE_PAGE_POSITION
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.LOGIN_PAGE_POSITION
import cz.obrirel.seznamzpravy.onboarding.OnboardingPagerAdapter.Companion.PODCAST_PAGE_POSITION
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.DotIndicatorDecoration

class OnboardingContainerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * accentColor and the light/dark color pairs below are the endpoints blended in
     * setAnimationsForDarkTheme and the light values restored in skipToLoginScene.
     */
    val accentColor = ContextCompat.getColor(context, R.color.accent)

    val indicatorBorderColor = ContextCompat.getColor(context, R.color.onboarding_indicator_border)
    val darkIndicatorColor = ContextCompat.getColor(context, R.color.onboarding_dark_indicator)
    val darkIndicatorBorderColor = ContextCompat.getColor(context, R.color.onboarding_dark_indicator_border)

    val backgroundColor = ContextCompat.getColor(context, R.color.background)
    val darkBackgroundColor = ContextCompat.getColor(context, R.color.onboarding_dark_background)

    val navigationBarColor = ContextCompat.getColor(context, R.color.navigation_bar_bg)
    val darkNavigationBarColor = ContextCompat.getColor(context, R.color.onboarding_dark_navigation_bar_bg)

    /**
     * Added to the pager's RecyclerView as an item decoration; its activeColor and
     * inactiveBorderColor are reassigned on every blend update.
     */
    val indicatorDecoration = DotIndicatorDecoration.Builder()
        .activeColor(ContextCompat.getColor(context, R.color.accent))
        .inactiveColor(ContextCompat.getColor(context, R.color.onboarding_background))
        .inactiveBorderColor(ContextCompat.getColor(context, R.color.onboarding_indicator_border))
        .build()

    /**
     * With attachToRoot true, inflate adds onboarding_view's children to this layout and returns
     * this layout, so the binding finds its views among those children.
     */
    private val binding = OnboardingViewBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.onboarding_view, this, true)
    )
    /**
     * Filled in the order of the *_SCENE_POSITION constants; there are four scenes for five pages,
     * so page positions are clamped into 0..3 before indexing.
     */
    private val scenes = ArrayList<MotionLayout>()

    /**
     * The page position that last switched scenes; onPageScrolled compares against it so scene
     * visibility and the color animator change only when the reported position changes.
     */
    private var currentScene = 0
    /**
     * Set when the continue button starts a page change and cleared once scrolling goes idle, so
     * further taps are dropped while the scroll is running.
     */
    private var ignoreScrollEvents = false
    /**
     * Non-null only after a podcast or dark mode position built it; it is never started, only
     * scrubbed through setCurrentFraction.
     */
    private var sceneAnimator: ValueAnimator? = null

    init {
        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    ignoreScrollEvents = false
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // onPageScrolled reports the left-hand page of a drag. For example, dragging from
                // page 2 to page 3 reports position 2 with the offset rising from 0 to 1, which
                // blends toward dark. Dragging from page 3 to login reports position 3, which
                // blends back to light.
                if (position != currentScene) {
                    when (position) {
                        PODCAST_PAGE_POSITION -> setAnimationsForDarkTheme(true)
                        DARKMODE_PAGE_POSITION -> setAnimationsForDarkTheme(false)
                        else -> setAnimationsForDarkTheme(null)
                    }
                    setScene(position)
                    currentScene = position
                }
                // Pages 0–3 drive their own scene with the offset. Page 4 clamps to scene 3 with
                // progress pinned at 1, so the last scene stays at its end.
                scenes[position.coerceIn(scenes.indices)].progress = if (position < LOGIN_PAGE_POSITION) positionOffset else 1F
                // The main motion layout moves only during the drag from dark mode to login.
                if (position == DARKMODE_PAGE_POSITION) {
                    binding.mainMotionLayout.progress = positionOffset
                }
                // Applies the same offset to the color blend; nothing happens when no animator is
                // set.
                sceneAnimator?.setCurrentFraction(positionOffset)
            }
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The button's current text serves as state. If it still shows the login label
                // after leaving the login page, the continue label and arrow icon are restored.
                val loginButtonText = context.getString(R.string.onboarding_login_button_text)
                when {
                    position == LOGIN_PAGE_POSITION -> {
                        ZpravyUtil.setTextWithAnimation(binding.continueButtonText, loginButtonText)
                        ZpravyUtil.setImageWithAnimation(binding.continueButtonDrawable, null)
                    }
                    binding.continueButtonText.text == loginButtonText -> {
                        ZpravyUtil.setTextWithAnimation(binding.continueButtonText, context.getString(R.string.onboarding_continue_button_text))
                        ZpravyUtil.setImageWithAnimation(binding.continueButtonDrawable, R.drawable.ic_onboarding_next)
                    }
                }
                // The status bar text flag changes only when a page is selected, not while
                // scrolling.
                setStatusBarTextColor(position == DARKMODE_PAGE_POSITION)
            }
        }
        // The order must match the *_SCENE_POSITION constants, because scenes are indexed by them.
        scenes.addAll(
            arrayOf(
                binding.onboardingMotionLayout1.root,
                binding.onboardingMotionLayout2.root,
                binding.onboardingMotionLayout3.root,
                binding.onboardingMotionLayout4.root
            )
        )
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = OnboardingPagerAdapter()
        // getRecycler can return null; in that case neither the overscroll setting nor the
        // indicator decoration is applied.
        ZpravyUtil.getRecycler(binding.viewPager)?.overScrollMode = View.OVER_SCROLL_NEVER
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        ZpravyUtil.getRecycler(binding.viewPager)?.addItemDecoration(indicatorDecoration)

        // Each scene is searched for its own skipButton; a scene without one gets no listener.
        scenes.forEach { it.findViewById<View>(R.id.skipButton)?.setOnClickListener { skipToLoginScene() } }
    }

    private fun setScene(position: Int) {
        // Clamping maps page 4 onto scene 3, the dark-mode-to-login scene.
        val safePos = position.coerceIn(scenes.indices)
        scenes.forEachIndexed { index, scene -> scene.setVisible(safePos == index) }
    }

    private fun setScene(layout : MotionLayout) {
        // Matches scenes by equality to the given layout rather than by position.
        scenes.forEachIndexed { _, scene -> scene.setVisible(layout == scene) }
    }

    /**
     * null clears the animator for pages other than podcast and dark mode. Otherwise a 0→1
     * animator is built but not started, and it is skipped when system dark mode is on or no
     * activity window is reachable.
     */
    private fun setAnimationsForDarkTheme(darkTheme: Boolean?) {
        if (darkTheme == null) {
            sceneAnimator = null
            return
        }
        if (CnsUtil.isDarkModeOn(context)) {
            return
        }
        val window = getActivity()?.window ?: return

        sceneAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            val evaluator = ArgbEvaluator()
            // blends the light and dark colors while scrolling towards or away from the dark mode page
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // With darkTheme true and value 0.25 the fraction is 0.25, a quarter of the way to
                // the dark colors. With darkTheme false the same value gives 0.75, so the colors
                // start dark and reach light at offset 1.
                val fraction = if (darkTheme) value else 1F - value
                indicatorDecoration.activeColor = evaluator.evaluate(fraction, accentColor, darkIndicatorColor) as Int
                indicatorDecoration.inactiveBorderColor = evaluator.evaluate(fraction, indicatorBorderColor, darkIndicatorBorderColor) as Int
                window.statusBarColor = evaluator.evaluate(fraction, backgroundColor, darkBackgroundColor) as Int
                window.navigationBarColor = evaluator.evaluate(fraction, navigationBarColor, darkNavigationBarColor) as Int
            }
        }
    }

    /**
     * Both constants below are the same single bit: ANDing with its complement clears it for the
     * dark page, and ORing sets it for every other page. Nothing changes in system dark mode or
     * when no activity window is reachable.
     */
    private fun setStatusBarTextColor(darkTheme: Boolean) {
        if (CnsUtil.isDarkModeOn(context)) {
            return
        }
        val window = getActivity()?.window ?: return
        if (darkTheme) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and -0x2001
        } else {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or 0x00002000
        }
    }

    /**
     * Runs only when an activity window is reachable and no fake drag is in progress.
     */
    private fun skipToLoginScene() {
        val window = getActivity()?.window

        if (window != null && !binding.viewPager.isFakeDragging) {
            // Resets the colors to their light values so a blend left partway on the podcast or
            // dark mode page does not remain after the jump.
            indicatorDecoration.activeColor = accentColor
            indicatorDecoration.inactiveBorderColor = indicatorBorderColor
            window.statusBarColor = backgroundColor
            window.navigationBarColor = navigationBarColor

            // Jumps without smooth scrolling, so the intermediate pages are not shown.
            binding.viewPager.setCurrentItem(LOGIN_PAGE_POSITION, false)

            // Shows scene 3 directly at progress 1, the same state onPageScrolled gives the login
            // page.
            val layout = scenes[DARKMODE_TO_LOGIN_SCENE_POSITION.coerceIn(scenes.indices)]
            setScene(layout)
            layout.progress = 1F

            // finish the scene transition after the next layout pass
            layout.post { layout.transitionToEnd() }

            // Drives the main motion layout to its end, as a full drag from dark mode to login
            // would.
            binding.mainMotionLayout.transitionToEnd()
        }
    }

    /**
     * Slides the whole container left by its own width and hides it when the animation ends; alpha
     * stays at 1.
     */
    fun hideOnboarding() {
        this.animate()
            .translationX((-width).toFloat())
            .alpha(1F)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {this@OnboardingContainerLayout.setVisible(false)}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Forwards touches to the pager's RecyclerView, so a drag anywhere on the container
        // scrolls the pages. ConstraintLayout handles them when no RecyclerView is found.
        val intercept = ZpravyUtil.getRecycler(binding.viewPager)?.onInterceptTouchEvent(event) ?: super.onInterceptTouchEvent(event)
        return intercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // performClick runs for every touch event passed here and forwards to the RecyclerView's
        // performClick.
        performClick()
        val touch = ZpravyUtil.getRecycler(binding.viewPager)?.onTouchEvent(event) ?: super.onTouchEvent(event)
        return touch
    }

    override fun performClick(): Boolean {
        return ZpravyUtil.getRecycler(binding.viewPager)?.performClick() ?: super.performClick()
    }

    /**
     * Receives the two actions offered on the login page.
     */
    interface IOnboardingLoginActionListener {
        fun onOnboardingLoginAction()
        fun onOnboardingDeclineAction()
    }

    fun setupOnboardingActionsWithListener(listener: IOnboardingLoginActionListener) {
        // On the login page continue means log in; on any other page it advances exactly one page.
        binding.continueButton.setOnClickListener {
            if (binding.viewPager.currentItem == LOGIN_PAGE_POSITION) {
                listener.onOnboardingLoginAction()
            } else if (!ignoreScrollEvents) {
                ignoreScrollEvents = true
                // Assigning currentItem smooth-scrolls, and the resulting idle state clears
                // ignoreScrollEvents again.
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }
        binding.declineLoginButton.setOnClickListener {
            listener.onOnboardingDeclineAction()
        }
    }

    /**
     * Scene N holds the transition from page N to page N+1, so these indices line up with the
     * pager's page positions.
     */
    companion object {
        const val START_TO_TTS_SCENE_POSITION = 0
        const val TTS_TO_PODCAST_SCENE_POSITION = 1
        const val PODCAST_TO_DARKMODE_SCENE_POSITION = 2
        const val DARKMODE_TO_LOGIN_SCENE_POSITION = 3
    }
}
