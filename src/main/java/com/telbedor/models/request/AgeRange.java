/*
 * A pair of ints, min and max, that are set and read as they are, with no check between them.
 */
package com.telbedor.models.request;

public class AgeRange {
    int min;
    int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
