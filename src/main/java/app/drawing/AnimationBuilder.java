/*
 * Collects settings for an animation loaded from a resource, and start applies them to each given
 * view. Every view gets its own Animation instance from AnimationUtils, with the stored duration,
 * an optional interpolator and one listener that forwards start, end and repeat events to the
 * stored callbacks. The setters return the builder so calls can chain. If setViews was never
 * called, start does nothing.
 */
package app.drawing;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimationBuilder {

    private long duration;

    private Interpolator interpolator;

    private Function0<Unit> startListener;

    private Function0<Unit> endListener;

    private Function0<Unit> repeatListener;

    private int animationRes;

    private View[] views;

    public AnimationBuilder(int animationRes) {
        this.animationRes = animationRes;
        // Duration defaults to 250 milliseconds until setDuration changes it.
        this.duration = 250;
    }

    public final AnimationBuilder setViews(View... views) {
        this.views = views;
        return this;
    }

    public final AnimationBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public final AnimationBuilder setStartListener(Function0<Unit> listener) {
        this.startListener = listener;
        return this;
    }

    public final AnimationBuilder setEndListener(Function0<Unit> listener) {
        this.endListener = listener;
        return this;
    }

    public void start() {
        if (this.views != null) {
            for (View view : views) {
                Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationRes);
                // The builder's duration replaces any duration declared in the animation resource.
                animation.setDuration(duration);

                // With no interpolator stored, the one loaded from the resource stays in effect.
                if (interpolator != null) {
                    animation.setInterpolator(interpolator);
                }

                // The callbacks are read when events fire, not when start runs, so a listener set
                // later still applies. With several views, each callback fires once per view.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (startListener != null) {
                            startListener.invoke();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (endListener != null) {
                            endListener.invoke();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (repeatListener != null) {
                            repeatListener.invoke();
                        }
                    }
                });

                view.startAnimation(animation);
            }
        }
    }
}
