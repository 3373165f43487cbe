/*
 * Answer-progress counts for a paper; total and answered are fixed at construction, while
 * remaining stays 0 until setRemaining is called.
 */
package com.obdera.g12e.phone.exam.entity;

import java.io.Serializable;

public class RecordEntity implements Serializable {
    private final int total;
    private final int answered;
    private int remaining;

    public RecordEntity(int total, int answered) {
        this.total = total;
        this.answered = answered;
    }

    public int getTotal() {
        return total;
    }

    public int getAnswered() {
        return answered;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }
}
