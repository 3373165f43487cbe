/*
 * Asks the exam server how many times the current user has submitted a paper and reports through a
 * RequestCallback: onStart fires before the request, then onFinish hands the count to onSuccess or
 * the captured error text to onError.
 */
package com.obdera.g12e.phone.app.helper;

import android.content.Context;

import com.obdera.frame.analysis.AsyncImpl;
import com.obdera.frame.callback.RequestCallback;
import com.obdera.frame.util.NetUtil;
import com.obdera.g12e.phone.app.config.UserSession;
import com.obdera.g12e.phone.exam.newexam.util.UrlUtil;

import org.json.JSONObject;

public class ExamRequest {
    public static void checkSubmitTimes(Context context, String paperCode, RequestCallback<Integer> callback) {
        callback.onStart();
        new AsyncImpl() {
            Integer count;
            String error;

            @Override
            public void doTask() {
                try {
                    // Any failure, including a reply without a "count" field, leaves count null
                    // and records the exception text instead.
                    count = new JSONObject(NetUtil.get(UrlUtil.getApiUrl("examapi", "EXAM_SUBMITTIMES_INTERFACE")
                            + "?paperCode=" + paperCode + "&uid=" + UserSession.getUserId())).getInt("count");
                } catch (Exception e) {
                    error = e.toString();
                }
            }

            @Override
            protected void onFinish() {
                if (count != null) {
                    callback.onSuccess(count);
                } else {
                    callback.onError(error);
                }
            }
        }.execute(context);
    }
}
