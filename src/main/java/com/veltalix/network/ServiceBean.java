package com.veltalix.network;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * What one CustomHandler request needs: the screen that gets the reply, the service method name
 * (URL suffix and queue tag) and whether a loading dialog is shown.
 */
public class ServiceBean {
    private Activity activity;
    private Fragment fragment;
    private String methodName;
    private boolean isLoader = true;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isLoader() {
        return isLoader;
    }

    public void setIsLoader(boolean isLoader) {
        this.isLoader = isLoader;
    }
}
