/*
 * Shows a login prompt whose positive button starts LoginActivity from the given context; the
 * negative button only closes the dialog.
 */
package com.obdera.g12e.phone.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.g12e.phone.app.ui.LoginActivity;

/**
 * 登录提示框
 */
public class LoginTipDialog {
    private final Context context;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    /**
     * With cancelable false, the back key and outside taps cannot dismiss the dialog, so the user
     * must pick a button.
     */
    public void show(boolean cancelable) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("您没有登录，请先登录。")
                .setCancelable(cancelable)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
