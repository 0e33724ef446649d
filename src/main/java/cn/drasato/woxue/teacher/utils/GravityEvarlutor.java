/*
 * Animator evaluator that returns a bouncing-ball height: a free fall from end - start, rebounds
 * to a quarter and a twenty-fifth of that height, then rest at 0. The result is a height above the
 * landing point built only from end - start. It therefore begins at end - start at fraction 0, and
 * fraction 1 gives 0.
 */
package cn.drasato.woxue.teacher.utils;

import android.animation.TypeEvaluator;

/**
 * 重力球的回弹效果
 *
 */
public class GravityEvarlutor implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer start, Integer end) {
        // 总的下落高度
        int totalH = end - start;
        // 各次回弹的高度
        int h1 = totalH / 4;
        // Integer division: totalH 1000 gives h1 250, h2 40, h3 9.
        int h2 = totalH / 25;
        int h3 = totalH / 105;
        // 第一次下落的时间
        double t1 = 0.436839553200505;
        // 重力加速度
        double a = totalH * 2 / (t1 * t1);
        // 各次回弹上升的时间
        double t2 = Math.sqrt(h1 * 2 / a);
        // sqrt(2h / a) is the time to rise to, or fall from, height h under the same acceleration.
        double t3 = Math.sqrt(h2 * 2 / a);
        double t4 = Math.sqrt(h3 * 2 / a);

        // 因为知道每一个阶段都是自由落体运动，所以能计算出每一段的初速度， v=at
        double v1 = a * t1;
        // Since a = 2 * totalH / t1 squared, a * t1 squared / 2 equals totalH, so the first fall
        // reaches 0 exactly at t1. Likewise v2 * t2 - a * t2 squared / 2 = h1 at the top of the
        // first rebound.
        double v2 = a * t2;
        double v3 = a * t3;
        double v4 = a * t4;

        // 每段内经过的时间
        double t12 = fraction - t1;
        double t13 = fraction - t1 - t2;
        double t14 = fraction - t1 - 2.0 * t2;
        double t21 = fraction - t1 - 2.0 * t2 - t3;
        double t22 = fraction - t1 - 2.0 * t2 - 2.0 * t3;
        double t23 = fraction - t1 - 2.0 * t2 - 2.0 * t3 - t4;

        int h;
        // 第一段 从起始高度落到地面
        if (fraction <= t1)
        {
            h = (int) (totalH - 0.50 * a * fraction * fraction);
            // 第二段 第一次回弹上升
        }
        else if (fraction > t1 && fraction <= t1 + t2)
        {
            h = (int) (v2 * t12 - 0.50 * a * t12 * t12);
            // 第三段 从回弹高度再次落地
        }
        else if (fraction > t1 + t2 && fraction <= 2.0 * t2 + t1)
        {
            h = (int) (h1 - 0.50 * a * t13 * t13);
        }
        // 第四段
        else if (fraction > 2.0 * t2 + t1 && fraction <= 2.0 * t2 + t1 + t3)
        {
            h = (int) (v3 * t14 - 0.50 * a * t14 * t14);
        }
        // 第五段
        else if (fraction > 2.0 * t2 + t1 + t3 && fraction <= 2.0 * t2 + t1 + 2.0 * t3)
        {
            h = (int) (h2 - 0.50 * a * t21 * t21);
        }
        // 第六段
        else if (fraction > 2.0 * t2 + t1 + 2.0 * t3 && fraction <= 2.0 * t2 + t1 + 2.0 * t3 + t4)
        {
            // From the end of the second rebound on, the height stays 0.
            h = 0;
        }
        // 第七段
        else
        {
            h = 0;
        }

        if (fraction == 1)
        {
            h = 0;
        }
        return h;
    }
}
