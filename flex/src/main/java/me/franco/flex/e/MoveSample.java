/*
 * Keeps a rolling window of the last `size` movement samples and reports their root-mean value
 * against a threshold. `add` overwrites the oldest slot with the new sample divided by the window
 * length and keeps a running total, so `variance` always equals the mean of the stored samples.
 * `getStdDev` only returns a low value after it has stayed below the threshold for more than a
 * full window of consecutive calls.
 */
package me.franco.flex.e;

import java.io.Serializable;

public class MoveSample implements Serializable {
    private final double[] elements;
    private int currentElement;
    private int windowCount;
    private double variance;

    /**
     * `size` must be positive, because `add` divides by the array length and takes the index
     * modulo it. Every slot starts at 2.5, so the total starts at size * 2.5.
     */
    public MoveSample(int size) {
        this.elements = new double[size];
        this.variance = size * 2.5;

        for(int i = 0, len = this.elements.length; i < len; i++) {
            this.elements[i] = size * 2.5 / size;
        }
    }

    /**
     * Example with size 4: the total starts at 10. Adding 2 stores 0.5 and the total becomes 10 -
     * 2.5 + 0.5 = 8.
     */
    public void add(double sum) {
        sum /= elements.length;
        variance -= this.elements[currentElement];
        variance += sum;
        elements[currentElement] = sum;
        currentElement = (currentElement + 1) % elements.length;
    }

    /**
     * Below the threshold, NaN is returned until more than `elements.length` consecutive low
     * calls. At or above it, the streak resets and `required` itself is returned.
     */
    public double getStdDev(double required) {
        double stdDev = Math.sqrt(variance);
        if(stdDev < required) {
            return (++windowCount > elements.length) ? stdDev: Double.NaN;
        } else {
            if(windowCount > 0) {
                windowCount = 0;
            }
            return required;
        }
    }
}
