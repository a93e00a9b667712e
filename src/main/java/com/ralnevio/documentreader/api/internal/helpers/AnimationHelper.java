package com.ralnevio.documentreader.api.internal.helpers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.internal.utils.HologramRectView;

public final class AnimationHelper {
    private AnimationHelper() {
    }

    /**
     * Shows how to tilt the document for the hologram check: the image rocks about its vertical
     * axis, repeatsCount times; the hologram areas are hidden meanwhile.
     */
    public static class Hologram {
        private final ImageView imageView;
        private final HologramRectView rectView;
        private ObjectAnimator animator;

        public Hologram(ImageView imageView, HologramRectView rectView) {
            this.imageView = imageView;
            this.rectView = rectView;
        }

        public void playAnimation(int repeatsCount) {
            // Cancels any running animation first, so repeated calls never stack animators.
            stopAnimation();
            if (rectView != null)
                rectView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(imageView, View.ROTATION_Y, -30f, 30f);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            // Each rock is out and back, two runs; e.g. 3 repeats give count 5, six runs. 0 or
            // less plays one run.
            animator.setRepeatCount(Math.max(0, repeatsCount * 2 - 1));
            animator.start();
        }

        public void stopAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            // Resets the tilt, since cancel leaves the view at its current angle.
            imageView.setRotationY(0);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
