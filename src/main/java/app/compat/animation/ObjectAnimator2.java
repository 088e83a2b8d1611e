/*
 * Wraps a platform ObjectAnimator and relays its lifecycle callbacks to the Animator2 listener
 * list, with each callback receiving this wrapper instead of the platform animator. The
 * constructor wires the relay once, and ofFloat is the only way to build an instance. setDuration
 * and start pass straight through to the wrapped animator. Listeners added after start miss the
 * start event that has already been relayed.
 */
package app.compat.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import app.animation.Animator2;

import java.util.ArrayList;

/**
 * An Animator2 that animates one float property of a target object, such as "X" of a View, through
 * the given values. The frames are run by a platform ObjectAnimator on the looper of the thread
 * that starts it (the main looper for views), which calls the target's setter ("X" calls
 * setX(float)). Its start, end and cancel events are passed on to this animator's listeners, so an
 * AnimatorSet2 can order it with other animations.
 */
public final class ObjectAnimator2 extends Animator2 {

    /**
     * The platform animator owns the timing and the property updates. It is never exposed, so all
     * control goes through start and setDuration.
     */
    private final ObjectAnimator animator;

    private ObjectAnimator2(Object target, String propertyName, float... values) {
        animator = ObjectAnimator.ofFloat(target, propertyName, values);
        // The adapter supplies empty defaults, so only start, cancel and end are relayed, and
        // repeat and pause events are dropped.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Iterates a copy, since listeners such as AnimatorSet2's remove themselves while
                // being notified.
                ArrayList<AnimatorListener> listeners = getListeners();
                // A null list means nobody listens, and the relay is skipped.
                if (listeners != null) {
                    for (AnimatorListener listener : new ArrayList<AnimatorListener>(listeners)) {
                        // Listeners get the wrapper, so code that compares the animation argument
                        // with the object it registered on finds a match.
                        listener.onAnimationStart(ObjectAnimator2.this);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ArrayList<AnimatorListener> listeners = getListeners();
                if (listeners != null) {
                    for (AnimatorListener listener : new ArrayList<AnimatorListener>(listeners)) {
                        listener.onAnimationCancel(ObjectAnimator2.this);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also sent after a cancel, as the platform animator does.
                ArrayList<AnimatorListener> listeners = getListeners();
                if (listeners != null) {
                    for (AnimatorListener listener : new ArrayList<AnimatorListener>(listeners)) {
                        listener.onAnimationEnd(ObjectAnimator2.this);
                    }
                }
            }
        });
    }

    /**
     * Creates an animator that moves the named float property of target through values. With one
     * value, the property animates from its current value to that value.
     *
     * @param target       the object whose property is animated
     * @param propertyName the property name; "X" is set through setX(float)
     * @param values       the values the property takes over time
     * @return the new animator, not yet started
     */
    public static ObjectAnimator2 ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator2(target, propertyName, values);
    }

    /**
     * Sets the length of the animation in milliseconds (300 by default).
     *
     * @return this animator
     */
    public ObjectAnimator2 setDuration(long duration) {
        animator.setDuration(duration);
        // Returning this lets creation, duration and start chain in one expression.
        return this;
    }

    /**
     * Starts the animation. The listeners get onAnimationStart when it begins and onAnimationEnd
     * after its last frame.
     */
    @Override
    public void start() {
        // Events reach the listeners through the relay wired in the constructor, on the thread
        // whose looper runs the animation.
        animator.start();
    }
}
