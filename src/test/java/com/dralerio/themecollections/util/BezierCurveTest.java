/*
 * Checks that BezierCurve, built from flat x,y control-point pairs and a sample count, answers
 * with the y of the sample at or just below the input, clamped to its sample range.
 */
package com.dralerio.themecollections.util;

import static org.junit.Assert.*;

import org.junit.Test;

/** BezierCurve sampling. */
public class BezierCurveTest {
    @Test
    public void samplesCubicThroughControlPoints() {
        BezierCurve curve = new BezierCurve(new float[]{0, 0, 0, 1, 1, 1, 1, 0}, 4);
        float[] t = {0, 0.25f, 0.5f, 0.75f};
        for (float u : t) {
            // For points (0,0),(0,1),(1,1),(1,0) the cubic's y is 3t(1-t)^2+3t^2(1-t), which
            // reduces to 3t(1-t), e.g. 0.5625 at 0.25; each t here lands exactly on one of the
            // four samples.
            assertEquals(3 * u * (1 - u), curve.getYAt(u), 1e-5);
        }
    }

    @Test
    public void clampsAndRejectsOddCount() {
        BezierCurve line = new BezierCurve(new float[]{0, 0, 1, 1}, 4);
        // The four samples sit at 0, 0.25, 0.5 and 0.75, so 0.55 gives 0.5 (0.55*4 = 2.2, sample
        // 2), -3 clamps to the first and 5 to the last; 1.0 is never reached.
        assertEquals(0.5f, line.getYAt(0.55f), 1e-5);
        assertEquals(0f, line.getYAt(-3f), 1e-5);
        assertEquals(0.75f, line.getYAt(5f), 1e-5);
        try {
            // Three floats cannot form x,y pairs, so the constructor must throw.
            new BezierCurve(new float[]{0, 0, 1}, 4);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
