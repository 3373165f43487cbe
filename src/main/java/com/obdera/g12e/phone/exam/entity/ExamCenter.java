/*
 * Serializable holder of one exam center id, so the id can ride in an Intent or Bundle.
 */
package com.obdera.g12e.phone.exam.entity;

import java.io.Serializable;

/**
 * 考试中心
 */
public class ExamCenter implements Serializable {
    private final String centerId;

    public ExamCenter(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterId() {
        return centerId;
    }
}
