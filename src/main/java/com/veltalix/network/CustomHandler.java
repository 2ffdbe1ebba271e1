/*
 * Sends multipart POST requests through the application's request queue and routes each JSON reply
 * back to the screen that asked for it. A ServiceBean supplies the endpoint name, the owning
 * activity or fragment, and whether to show a blocking loader; the constructor copies these out. A
 * make...Request call queues a CustomRequest tagged with the endpoint name, and Volley later calls
 * onResponse or onErrorResponse, which hide the loader unless an offset was set. Successful
 * replies are dispatched by the owner's simple class name to its getServerResponse method.
 */
package com.veltalix.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.veltalix.activities.ActivityLogin;
import com.veltalix.activities.ActivitySignup;
import com.veltalix.activities.ActivityVerification;
import com.veltalix.activities.CommentActivity;
import com.veltalix.activities.ContactUsActivity;
import com.veltalix.activities.MyAccount;
import com.veltalix.activities.MyApplication;
import com.veltalix.activities.NewDetailActivity;
import com.veltalix.activities.NotificationActivity;
import com.veltalix.fragments.ChannelFragment;
import com.veltalix.fragments.FavouriteFragment;
import com.veltalix.fragments.HomeNewsFragment;
import com.veltalix.fragments.HomeRecentfragment;
import com.veltalix.fragments.HotNewsFragment;
import com.veltalix.fragments.MagzineFragment;
import com.veltalix.fragments.MagzinedetailFragment;
import com.veltalix.fragments.ManageSubscriptonFragment;
import com.veltalix.fragments.MostReadFragment;
import com.veltalix.fragments.RssFeedFragment;
import com.veltalix.fragments.SourceFragment;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * Acts as both the success and the error listener of each request it creates, so one handler
 * instance serves the single owner taken from its bean.
 */
public class CustomHandler implements Response.Listener<JSONObject>, Response.ErrorListener {


    ServiceBean serviceBean;
    CustomRequest customRequest;
    private Activity activity;
    private Fragment fragment;
    /**
     * Created only when the bean asks for a loader and stays null otherwise, which is why
     * hideProgressDialog checks isLoader before touching it.
     */
    ProgressDialog progressDialog;
    /**
     * Zero means an ordinary request; only makeMultipartRequestHome sets it, and a non-zero value
     * stops the reply from hiding the loader.
     */
    int offsetValue=0;

    public CustomHandler(ServiceBean serviceBean) {


        // With a null bean every field stays null, so the request and loader methods need a
        // non-null bean.
        if (serviceBean != null) {
            this.serviceBean = serviceBean;
            this.activity = serviceBean.getActivity();
            this.fragment = serviceBean.getFragment();
        }

    }

    /**
     * Function To Call When you need to show loader
     */
    private void showProgressDialog() {
        if (serviceBean.isLoader()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            // The dialog is built on the owning activity; being non-cancelable, it blocks
            // back-dismissal until a reply or error hides it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }


    /**
     * Method to hide the progressbar
     */
    private void hideProgressDialog() {
        if (serviceBean.isLoader()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The endpoint name serves twice: CustomRequest appends it to its base URL, and the queue uses
     * it as the tag that onStop cancels by.
     */
    public void makeMultipartRequest(MultipartEntityBuilder entity) {
        showProgressDialog();
        customRequest = new CustomRequest(serviceBean.getMethodName(), entity, this, this, serviceBean.getActivity().getApplicationContext());
        MyApplication.getInstance().addToRequestQueue(customRequest, serviceBean.getMethodName());
    }
    /**
     * Paging variant: it shows no loader and records the offset, so a reply for offset 20 leaves
     * any loader on screen untouched.
     */
    public void makeMultipartRequestHome(MultipartEntityBuilder entity,int offsetvalue) {
        offsetValue=offsetvalue;
        customRequest = new CustomRequest(serviceBean.getMethodName(), entity, this, this, serviceBean.getActivity().getApplicationContext());
        MyApplication.getInstance().addToRequestQueue(customRequest, serviceBean.getMethodName());
    }
    /**
     * Same flow for a prebuilt MultipartEntity, which CustomRequest writes directly instead of
     * building one.
     */
    public void makeMultipartRequest(MultipartEntity entity) {
        showProgressDialog();
        customRequest = new CustomRequest(serviceBean.getMethodName(), entity, this, this, serviceBean.getActivity().getApplicationContext());
        MyApplication.getInstance().addToRequestQueue(customRequest, serviceBean.getMethodName());
    }


    @Override
    public void onResponse(JSONObject response) {
        // Hides the loader before dispatch, so the screen's handler runs with the dialog gone; the
        // response is logged only after dispatch returns.
        if(offsetValue==0)
        {
            hideProgressDialog();
        }
        serverResponse(response);
        Log.i("Response", response.toString());
    }


    /**
     * Method to listen listener on the error from volley
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors only hide the loader and are logged; no owner callback is made, so screens are
        // not told of a failed call.
        if(offsetValue==0)
        {
            hideProgressDialog();
        }

        VolleyLog.d("MODULE ERROR", "Error: " + error.toString());
        VolleyLog.d("MODULE ERROR", "Error: " + error.getLocalizedMessage());
        // The appended empty string turns a null message into the text null, so each log line
        // always gets a string.
        Log.i("Error", error.getLocalizedMessage() + "");
        Log.i("Error", error.getMessage() + "");

    }


    /**
     * Method to cancel the request processing
     *
     * @param requesttag
     */
    public void onStop(String requesttag) {

        // Asks the application queue to cancel pending requests with this tag, which for these
        // requests is the endpoint method name.
        MyApplication.getInstance().cancelPendingRequests(requesttag);

    }


    /**
     * @param response Method to call when SUCCESS of the service
     */


    private void serverResponse(JSONObject response) {
        // Any exception thrown by an owner's handler is caught and printed here, so it does not
        // propagate back into Volley's delivery.
        try {
            // A fragment owner takes precedence: when the bean carries both, the activity is never
            // consulted.
            if (fragment != null) {
                // Matching is by simple class name, ignoring case; a subclass or renamed class
                // matches no branch, and the reply is silently dropped.
                if (fragment.getClass().getSimpleName().equalsIgnoreCase("HomeRecentfragment")) {
                    ((HomeRecentfragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("MostReadFragment")) {
                    ((MostReadFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("HotNewsFragment")) {
                    ((HotNewsFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("MagzineFragment")) {
                    ((MagzineFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("ManageSubscriptonFragment")) {
                    ((ManageSubscriptonFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("SourceFragment")) {
                    ((SourceFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("MagzinedetailFragment")) {
                    ((MagzinedetailFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("ChannelFragment")) {
                    ((ChannelFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("FavouriteFragment")) {
                    ((FavouriteFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("RssFeedFragment")) {
                    ((RssFeedFragment) fragment).getServerResponse(response);
                } else if (fragment.getClass().getSimpleName().equalsIgnoreCase("HomeNewsFragment")) {
                    ((HomeNewsFragment) fragment).getServerResponse(response);
                }

            } else if (activity != null) {
                // Same name-based dispatch for activity owners; the activity field is used only
                // when no fragment was given.
                if (activity.getClass().getSimpleName().equalsIgnoreCase("ActivitySignup")) {
                    ((ActivitySignup) activity).getServerResponse(response);
                } else if (activity.getClass().getSimpleName().equalsIgnoreCase("ActivityLogin")) {
                    ((ActivityLogin) activity).getServerResponse(response);
                } else if (activity.getClass().getSimpleName().equalsIgnoreCase("ActivityVerification")) {
                    ((ActivityVerification) activity).getServerResponse(response);
                } else if (activity.getClass().getSimpleName().equalsIgnoreCase("MyAccount")) {
                    ((MyAccount) activity).getServerResponse(response);
                }else if (activity.getClass().getSimpleName().equalsIgnoreCase("NewDetailActivity")) {
                    ((NewDetailActivity) activity).getServerResponse(response);
                } else if (activity.getClass().getSimpleName().equalsIgnoreCase("CommentActivity")) {
                    ((CommentActivity) activity).getServerResponse(response);
                } else if (activity.getClass().getSimpleName().equalsIgnoreCase("NotificationActivity")) {
                    ((NotificationActivity) activity).getServerResponse(response);
                }else if (activity.getClass().getSimpleName().equalsIgnoreCase("ContactUsActivity")) {
                    ((ContactUsActivity) activity).getServerResponse(response);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
