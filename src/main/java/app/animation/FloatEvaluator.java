package app.animation;

/**
 * Linear interpolation for any Number pair, returned boxed as a Float.
 */
public class FloatEvaluator implements TypeEvaluator {

    /**
     * This function returns the result of linearly interpolating the start and end values, with
     * <code>fraction</code> representing the proportion between the start and end values. The
     * calculation is a simple parametric calculation: <code>result = x0 + t * (x1 - x0)</code>,
     * where <code>x0</code> is <code>startValue</code>, <code>x1</code> is <code>endValue</code>,
     * and <code>t</code> is <code>fraction</code>.
     *此函数返回线性插入开始和结束值的结果，
     * <code>分数</code>表示开始值和结束值之间的比例。
     * 计算是一个简单的参数计算：<code>result = x0 + t*(x1-x0)</code>，
     * 其中<code>x0</code>是<code>startValue</code>，<code>x1</code>是<code>endValue</code>
     * 而<code>t</code>是<code>分数</code>。
     *
     * @param fraction   The fraction from the starting to the ending values  起始值到结束值的百分比 0~1
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return A linear interpolation between the start and end values, given the
     * <code>fraction</code> parameter.
     *           在开始值和结束值之间作线性插值，给出<code>分数</code>参数。
     */

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Any Number is accepted and read as float; null or a non-Number throws. Example: start
        // 10, end 20, fraction 0.25 gives 12.5. A fraction outside 0 to 1 extrapolates, so 1.5
        // gives 25.
        float startFloat = ((Number) startValue).floatValue();
        return startFloat + fraction * (((Number) endValue).floatValue() - startFloat);
    }
}
