/*
 * Checks that mobile and password are filled in and that the device is online, then posts both to
 * the login endpoint. A JSON reply with "status" true stores "is_login" and "ID" through
 * PrefManager and closes this screen; other screens send that ID as UserID. A false status shows
 * the server's "message".
 */
package com.lansalio.jinnuncle.activities_verification;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.lansalio.jinnuncle.ApiConstant.Constants;
import com.lansalio.jinnuncle.R;
import com.lansalio.jinnuncle.activities_main.BaseActivity;
import com.lansalio.jinnuncle.prefrences.PrefManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in with mobile and password. On success "is_login" and the user's "ID" are
 * stored and the user returns to the screen that sent them here.
 */
public class LoginActivity extends BaseActivity {
    private EditText mobile, password;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        loading = findViewById(R.id.loading);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for empty text, so a single space passes. The checks
                // run in order and stop at the first that fails, so only one error shows at a
                // time.
                if (mobile.getText().toString().matches("")) {
                    mobile.setError("Required");
                } else if (password.getText().toString().matches("")) {
                    password.setError("Required");
                } else if (!isOnline()) {
                    showSnackMsg("No Internet!");
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile.getText().toString());
        map.put("password", password.getText().toString());
        post(Constants.LOGIN, map, loading, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if "status" is missing or not a boolean; the catch only
                    // logs this, and no message appears.
                    if (jsonObject.getBoolean("status")) {
                        PrefManager.write("is_login", true);
                        // Both values are written before finish(), so the screen the user returns
                        // to can already read them.
                        PrefManager.write("ID", jsonObject.getString("ID"));
                        // finish goes back to the screen that opened login instead of starting a
                        // new one.
                        finish();
                    } else {
                        showSnackMsg(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
