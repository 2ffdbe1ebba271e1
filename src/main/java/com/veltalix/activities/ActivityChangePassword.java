/*
 * Shows a form with new-password and confirm-password fields, a back icon and a done icon. On
 * done, both values are read and compared by checkforpassword. If they match, MyAccount is started
 * with the confirmed value as the "confirmpassword" extra and this screen finishes. If they
 * differ, a toast is shown and the user stays on the form.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.R;

public class ActivityChangePassword extends Activity implements View.OnClickListener {
    /**
     * These hold the values read on the most recent done tap.
     */
    String newpassword;
    String confirmpasssword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);
        ((TextView) findViewById(R.id.tv_title)).setText("Change Password");
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        ((ImageView) findViewById(R.id.iv_done)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_done)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_done:
                newpassword = ((EditText) findViewById(R.id.edittext_newpassword)).getText().toString();
                confirmpasssword = ((EditText) findViewById(R.id.edittext_confirmpassword)).getText().toString();
                // MyAccount only opens when the two entries match. A mismatch leaves the form open
                // with its current input.
                if (checkforpassword(newpassword, confirmpasssword)) {
                    intent = new Intent(ActivityChangePassword.this, MyAccount.class);
                    intent.putExtra("confirmpassword", confirmpasssword);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back in
                    // MyAccount does not return to the form.
                    finish();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Uses exact, case-sensitive String.equals, so two empty fields count as a match and pass.
     */
    boolean checkforpassword(String newpassword, String confirmpassword) {
        if (!newpassword.equals(confirmpassword)) {
            Toast.makeText(ActivityChangePassword.this, R.string.passwordchangemessage, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
}
