/*
 * Stores strings by key in ExamDataStore's kv table; the context argument is not used.
 */
package com.obdera.g12e.phone.exam.store;

import android.content.Context;

import com.obdera.g12e.phone.exam.db.ExamDataStore;

import java.util.ArrayList;

public class ExamRecordStore {
    public ExamRecordStore(Context context) {
    }

    public void save(String key, String value) {
        ExamDataStore.exec("INSERT OR REPLACE INTO kv VALUES(?,?)", key, value);
    }

    public String load(String key) {
        ArrayList<String> v = ExamDataStore.ids("SELECT v FROM kv WHERE k=?", key);
        // Returns the first matching value, or null when the key has no row.
        return v.isEmpty() ? null : v.get(0);
    }
}
