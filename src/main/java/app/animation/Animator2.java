package app.animation;

import java.util.ArrayList;

/**
 * This is the superclass for classes which provide basic support for animations which can be
 * started, ended, and have <code>AnimatorListeners</code> added to them.
 */
public abstract class Animator2 implements Cloneable {
    /**
     * The set of listeners to be sent events through the life of an animation.
     */
    ArrayList<AnimatorListener> listeners = null;

    /**
     * Starts this animation. The base implementation does nothing.
     */
    public void start() {
    }

    /**
     * <p>An animation listener receives notifications from an animation.
     * Notifications indicate animation related events, such as the start or the
     * end of the animation.</p>
     */
    public static interface AnimatorListener {
        /**
         * <p>Notifies the start of the animation.</p>
         *
         * @param animation The started animation.
         */
        public void onAnimationStart(Animator2 animation);

        /**
         * <p>Notifies the end of the animation.</p>
         *
         * @param animation The animation which reached its end.
         */
        public void onAnimationEnd(Animator2 animation);

        /**
         * <p>Notifies the cancellation of the animation.</p>
         *
         * @param animation The animation which was canceled.
         */
        public void onAnimationCancel(Animator2 animation);
    }

    /**
     * <p>Adds a listener to the set of listeners that are sent events through the life of an
     * animation, such as start and end.</p>
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     */
    public void addListener(AnimatorListener listener) {
        // Created lazily. Null means no listeners, and removeListener resets it to null when it
        // empties, so readers must handle null.
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        // There is no duplicate check. A listener added twice is stored twice, and each remove
        // drops only its first entry.
        listeners.add(listener);
    }

    /**
     * Returns the listeners currently added to this animation, or null when there are none. The
     * list itself is returned, so callers that notify listeners should iterate over a copy.
     */
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

    /**
     * Removes a listener from the set listening to this animation.
     *
     * @param listener the listener to be removed from the current set of listeners for this
     *                 animation.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }


    /**
     * The field copy is shallow, so the listener list is rebuilt. Adding to or removing from the
     * clone leaves the original's list alone, but the listener objects themselves are shared.
     */
    @Override
    public Animator2 clone() {
        try {
            final Animator2 anim = (Animator2) super.clone();
            if (listeners != null) {
                anim.listeners = new ArrayList<AnimatorListener>();
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    anim.listeners.add(listeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new AssertionError();
        }
    }
}
