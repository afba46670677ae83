// Stand-in for the sign-in screen, whose sign-in service is not rebuilt here: it signs nobody in
// and only says so.
package com.garrorix.app.ui.unlogin;

import android.os.Bundle;

import com.garrorix.app.ui.base.GarrorixActivity;

public class LoginActivity extends GarrorixActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录暂不可用");
    }
}
