/*
 * Starts one of two animation sequences on the helper it was given, chosen by the action code
 * fixed at construction. Code 0 starts the AnimatorSet returned by d(true); any other code first
 * offsets view c by its height, then starts the set from h(true).
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

public final class SearchAnimationRunnable implements Runnable{
    public final int action;
    public final com.google.android.material.search.i helper;

    public SearchAnimationRunnable(com.google.android.material.search.i helper, int action) {
        this.action = action;
        this.helper = helper;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                com.google.android.material.search.i animationHelper = helper;
                AnimatorSet animatorSet = animationHelper.d(true);
                // The listener is added before start, so it is attached for the whole run.
                animatorSet.addListener(new com.google.android.material.search.e(animationHelper));
                animatorSet.start();
                return;
            }
            // Every code other than 0 takes this branch, not just 1.
            default: {
                com.google.android.material.search.i animationHelper = helper;
                // start the view shifted down by its own height before translating it in
                View view = animationHelper.c;
                view.setTranslationY(view.getHeight());
                AnimatorSet animatorSet2 = animationHelper.h(true);
                animatorSet2.addListener(new com.google.android.material.search.g(animationHelper));
                animatorSet2.start();
            }
        }
    }
}
