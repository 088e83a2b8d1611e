package app.animation;

/**
 * Computes an animated value that lies a given fraction of the way from a start value to an end
 * value. FloatEvaluator is the implementation for numbers.
 */
public interface TypeEvaluator {

    /**
     * Returns the value at <code>fraction</code> (0 at the start, 1 at the end) between
     * <code>startValue</code> and <code>endValue</code>.
     *
     * @param fraction   The fraction from the starting to the ending values.
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return The value between the start and end values for the given fraction.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue);
}
