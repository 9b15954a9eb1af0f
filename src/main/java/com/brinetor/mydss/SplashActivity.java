/*
 * Shows a splash layout while making sure the app's permissions are granted, then opens
 * MainActivity. PermissionUtility checks the permissions and answers through three listener
 * methods. A grant starts the fade-in, a denial asks again with a rationale, and a permanent
 * denial sends the user to settings. Coming back with REQUEST_MULTIPLE_PERMISSION_CODE runs the
 * check again, so the splash moves on only after the utility reports a grant.
 */
package com.brinetor.mydss;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.brinetor.mydss.utils.PermissionUtility;

public class SplashActivity extends AppCompatActivity implements PermissionUtility.PermissionResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Each step builds a new PermissionUtility, and the activity keeps no instance between
        // calls.
        new PermissionUtility(SplashActivity.this).setOnPermissionResultListener(SplashActivity.this).checkIfPermissionsAreGranted();
    }

    private void startAnimation(){
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
        Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fade_in);
        // 3500 ms replaces the duration from the anim resource. MainActivity starts only when the
        // animation ends.
        animation.setDuration(3500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The container becomes visible as the animation starts, so it fades in.
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayout.setVisibility(View.VISIBLE);
                // finish removes the splash, so back from MainActivity does not return here.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        linearLayout.startAnimation(animation);
    }

    @Override
    public void onPermissionGranted() {
        startAnimation();
    }

    @Override
    public void onPermissionDenied() {
        new PermissionUtility(SplashActivity.this).setOnPermissionResultListener(SplashActivity.this).requestPermissionsWithRationale();
    }

    @Override
    public void onPermissionDeniedPermanently() {
        new PermissionUtility(SplashActivity.this).setOnPermissionResultListener(SplashActivity.this).takeToSettingsToAllowPermissionsManually();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's result to PermissionUtility, which answers through the listener
        // methods above.
        new PermissionUtility(SplashActivity.this).setOnPermissionResultListener(SplashActivity.this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Only REQUEST_MULTIPLE_PERMISSION_CODE re-runs the permission check; results for other
            // codes are ignored.
            case PermissionUtility.REQUEST_MULTIPLE_PERMISSION_CODE : {
                new PermissionUtility(SplashActivity.this).setOnPermissionResultListener(SplashActivity.this).checkIfPermissionsAreGranted();
                break;
            }
        }
    }
}
