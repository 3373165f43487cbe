/*
 * Stand-in for the sign-in service's screen: the user's name is taken as is and stored as the
 * signed-in user (PageExtra), which both screens read. It checks nothing with any server.
 */
package com.obdera.g12e.phone.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.g12e.phone.app.entity.PageExtra;

import java.util.UUID;

/**
 * Builds its form in code, with no layout resource: a name field and a button stacked vertically.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("用户名");
        Button login = new Button(this);
        login.setText("登录");
        form.addView(name);
        form.addView(login);
        setContentView(form);
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores the typed name as uid and a fresh random UUID as sid, committing
                // synchronously so PageExtra reads them as soon as this screen closes; an empty
                // name gives an empty uid, which PageExtra treats as signed out.
                PageExtra.prefs().edit().putString("uid", name.getText().toString())
                        .putString("sid", UUID.randomUUID().toString()).commit();
                // Reports back to the caller with this result code before closing.
                setResult(131075);
                finish();
            }
        });
    }
}
