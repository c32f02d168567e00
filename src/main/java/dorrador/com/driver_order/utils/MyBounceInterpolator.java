package dorrador.com.driver_order.utils;

import android.view.animation.Interpolator;

/**
 * Bounce that overshoots its end value and settles on it: a cosine wave of the given frequency
 * whose swing decays with the given amplitude (a smaller amplitude settles faster).
 */
public class MyBounceInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
