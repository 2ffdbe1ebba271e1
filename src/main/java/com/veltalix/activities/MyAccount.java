/*
 * Shows the signed-in user's profile from shared preferences, lets them edit name, email and
 * photo, and sends the changes to the server as a multipart "editProfile" request. onCreate shows
 * or hides the password row by login type, wires the click handlers and fills the fields. The
 * photo dialog launches TakeImage, and the returned "filePath" becomes fileFlyer and the preview.
 * Save validates the fields and then calls sendMyaccount. getServerResponse takes the JSON reply,
 * copies the returned fields back into preferences and leaves the screen. Editing the password
 * instead hands off to ActivityChangePassword.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.R;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.TakeImage;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends Activity implements OnClickListener{
	/**
	 * Filled from the text fields when Save is tapped and read by sendMyaccount; password is also
	 * captured when the password edit icon is tapped.
	 */
	String name, email, password;
	/**
	 * Both request codes get the same handling on RESULT_OK; only REQ_CODE_PICK_IMAGE is checked
	 * on cancel.
	 */
	private final int CAMERA_PIC_REQUEST = 11;
	private final int REQ_CODE_PICK_IMAGE = 1;
	RelativeLayout rl_password;
	/**
	 * The image picked during this visit; it stays null until a result with a "filePath" arrives,
	 * and it decides whether sendMyaccount uploads a file or resends the stored image value.
	 */
	private File fileFlyer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_account);
		((TextView) findViewById(R.id.tv_title)).setText("My Account");
		// Runs before setData so the password row is already shown or hidden from
		// "checksociallogin" when the fields are filled.
		checkifsocialloggedin();
		setOnClicklisteners();

		setData();
	}

	/**
	 * The three text fields also get this listener, but onClick has no case for them, so their
	 * taps fall to default and do nothing.
	 */
	private void setOnClicklisteners() {
		((EditText) findViewById(R.id.edittext_name)).setOnClickListener(this);
		((EditText) findViewById(R.id.edititext_emaill)).setOnClickListener(this);
		((EditText) findViewById(R.id.edittext_password)).setOnClickListener(this);
		((ImageView) findViewById(R.id.roundedimage_profileimage)).setOnClickListener(this);
		((ImageView) findViewById(R.id.imageview_editimage)).setOnClickListener(this);
		((ImageView) findViewById(R.id.imageView_editname)).setOnClickListener(this);
		((ImageView) findViewById(R.id.imageView_editemail)).setOnClickListener(this);
		((ImageView) findViewById(R.id.imageview_editpassword)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
		((Button) findViewById(R.id.button_save)).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageview_editimage:
			((ImageView) findViewById(R.id.roundedimage_profileimage)).setClickable(true);
			selectImage();
			break;
		case R.id.imageView_editname:
			((EditText) findViewById(R.id.edittext_name)).setEnabled(true);
			((EditText) findViewById(R.id.edittext_name)).setSelection(((EditText) findViewById(R.id.edittext_name)).getText().length());
			break;
		case R.id.imageView_editemail:
			((EditText) findViewById(R.id.edititext_emaill)).setEnabled(true);
			((EditText) findViewById(R.id.edititext_emaill)).setSelection(((EditText) findViewById(R.id.edititext_emaill)).getText().length());
			break;
		case R.id.imageview_editpassword:
			// The current field text goes out as "Currentpassword". finish then closes this
			// screen, and setData shows a "confirmpassword" extra if the screen is opened again
			// with one.
			password=((EditText) findViewById(R.id.edittext_password)).getText().toString();
			Intent intent=new Intent(MyAccount.this,ActivityChangePassword.class);
			intent.putExtra("Currentpassword", password);
			startActivity(intent);
			finish();
			break;
		case R.id.button_save:
			// Values are read only at save time, so edits made after an edit icon enabled a field
			// are included.
			name=((EditText) findViewById(R.id.edittext_name)).getText().toString();
			email=((EditText) findViewById(R.id.edititext_emaill)).getText().toString();
			password=((EditText) findViewById(R.id.edittext_password)).getText().toString();

			if(checkforValidation(name, email, password))
			{
				sendMyaccount();
			}
			break;
		case R.id.iv_back:
				onBackPressed();
				break;
		default:
			break;

		}
	}
	public void selectImage() {
		// Only the first two option strings match the dialog's rows; cancel is wired to the
		// dialog's own button.
		final CharSequence[] options = {getResources().getString(R.string.Take_Photo), getResources().getString(R.string.Choose_from_Library),getResources().getString(R.string.cancel) };


		final Dialog dialog=new Dialog(MyAccount.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_imagecapture);
		TextView txt_takephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
		TextView txt_choosefromlibrary = (TextView) dialog.findViewById(R.id.txt_choosefromgallery);
		Button cancel = (Button) dialog.findViewById(R.id.button_cancel);


		txt_takephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// TakeImage does the capture and returns the chosen path as the "filePath" extra,
				// which onActivityResult reads.
				Intent intent = new Intent(MyAccount.this, TakeImage.class);
				intent.putExtra("from", "camera");
				startActivityForResult(intent,
						CAMERA_PIC_REQUEST);
				dialog.dismiss();
			}
		});
		txt_choosefromlibrary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MyAccount.this, TakeImage.class);
				intent.putExtra("from", "gallery");
				startActivityForResult(intent,REQ_CODE_PICK_IMAGE);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is handled the same way whatever the request code. A result without
		// "filePath" leaves the earlier fileFlyer and preview as they were.
		if (resultCode == RESULT_OK)
		{
			if (data.getStringExtra("filePath")!= null) {
				data.getStringExtra("filePath");
				// A new pick replaces any earlier one, so only the last image chosen is uploaded.
				fileFlyer = new File(data.getStringExtra("filePath"));
				if (fileFlyer.exists()) {
					if(fileFlyer!=null)
					{
						((ImageView) findViewById(R.id.roundedimage_profileimage)).setImageURI(Uri.fromFile(fileFlyer));
					}
				}

			}

		}
		else if (requestCode == REQ_CODE_PICK_IMAGE && resultCode==RESULT_CANCELED) {
			// A cancelled pick returns to the form as it was.
			return;
		}

	}

	private void sendMyaccount() {

		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
		// The session token from preferences goes with every edit; the server reply is routed back
		// through ServiceBean's activity.
		multipartEntityBuilder.addTextBody("token",SharedPreferenceWriter.getInstance(MyAccount.this).getString("token")) ;
		multipartEntityBuilder.addTextBody("name",name) ;
		multipartEntityBuilder.addTextBody("email",email);
		multipartEntityBuilder.addTextBody("password",password);
		if(fileFlyer!=null)
		{	multipartEntityBuilder.addBinaryBody("file", fileFlyer);
		}
		else
		{
			// With no new image, the stored image value is sent as a text part under the same
			// "file" key, keeping the current picture.
			multipartEntityBuilder.addTextBody("file", SharedPreferenceWriter.getInstance(MyAccount.this).getString("image"));
		}
		ServiceBean serviceBean = new ServiceBean();
		serviceBean.setActivity(MyAccount.this);
		// The reply's "requestKey" is compared with this same name in getServerResponse before the
		// profile fields are stored.
		serviceBean.setMethodName("editProfile");
		CustomHandler customHandler = new CustomHandler(serviceBean);
		customHandler.makeMultipartRequest(multipartEntityBuilder);


	}
	/**
	 * The first empty field wins and only its toast shows. The password is required only when
	 * "checksociallogin" is "no". For example, name "Ann" with an empty email shows the email
	 * message and returns false without checking the password.
	 */
	boolean checkforValidation(String name, String email, String password) {
		boolean valid = false;

		if (name.equals("") && name.isEmpty()) {
			Toast.makeText(this, R.string.pleaseneternamemessage, Toast.LENGTH_LONG).show();
		}
		else if (email.equals("") && email.isEmpty()) {
			Toast.makeText(this, R.string.pleaseneteremailid, Toast.LENGTH_LONG).show();
		}
		else if (password.equals("") && password.isEmpty() && SharedPreferenceWriter.getInstance(MyAccount.this).getString("checksociallogin").equalsIgnoreCase("no")) {
			Toast.makeText(this, R.string.pleaseneterpasswordmessage, Toast.LENGTH_LONG).show();
		}

		else {
			valid = true;
		}

		return valid;
	}
	public void getServerResponse(JSONObject jsonObject) {
		try {
			// getString throws JSONException when "status", "message" or "requestKey" is absent.
			// The catch below then only prints the trace, with no toast and no navigation.
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			String requestkey= jsonObject.getString("requestKey");

			if(status.equalsIgnoreCase("SUCCESS"))
			{
				if (requestkey.equalsIgnoreCase("editProfile")) {
					JSONObject response = jsonObject.getJSONObject("response");
					// Each key is copied only when the reply contains it, so fields the server
					// leaves out keep their old stored values.
					if(response!=null &&  response.has("name"))
					{
						// Stored as "first_name", the key setData reads back into the name field.
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("first_name",response.getString("name"));
					}
					if(response!=null &&  response.has("facebookId"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("dob", response.getString("facebookId"));
					}
					if(response!=null &&  response.has("phone"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("phone", response.getString("phone"));
					}
					if(response!=null &&  response.has("email"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("email", response.getString("email"));
					}

					if(response!=null &&  response.has("password"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("password", response.getString("password"));
					}
					if(response!=null &&  response.has("status"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("status", response.getString("status"));
					}
					if(response!=null &&  response.has("image"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("image",response.getString("image"));
					}
					if(response!=null &&  response.has("temp_password"))
					{
						SharedPreferenceWriter.getInstance(MyAccount.this).writeStringValue("temp_password",response.getString("temp_password"));
					}
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
				// Any SUCCESS reply closes the screen, even one with a different requestKey. A
				// failure shows the server message and keeps the user on the form to retry.
				onBackPressed();

			}
			else
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The password field prefers a "confirmpassword" intent extra and otherwise falls back to the
	 * stored "temp_password".
	 */
	private void setData() {
		((EditText) findViewById(R.id.edittext_name)).setText(SharedPreferenceWriter.getInstance(MyAccount.this).getString("first_name"));
		((EditText) findViewById(R.id.edititext_emaill)).setText(SharedPreferenceWriter.getInstance(MyAccount.this).getString("email"));

		if(getIntent().getStringExtra("confirmpassword")!=null)
		{
			((EditText) findViewById(R.id.edittext_password)).setText(getIntent().getStringExtra("confirmpassword"));
		}
		else
		{
			((EditText) findViewById(R.id.edittext_password)).setText(SharedPreferenceWriter.getInstance(MyAccount.this).getString("temp_password"));
		}
		// An empty stored image shows the bundled default avatar. Otherwise Picasso loads the
		// stored value and shows profile_pic if loading fails.
		if(SharedPreferenceWriter.getInstance(MyAccount.this).getString("image").equals(""))
		{
			((ImageView) findViewById(R.id.roundedimage_profileimage)).setImageResource(R.drawable.default_user_profile);
		}
		else
		{
			Picasso.with(this).load(SharedPreferenceWriter.getInstance(MyAccount.this).getString("image")).error(getResources().getDrawable(R.drawable.profile_pic)).into((ImageView) findViewById(R.id.roundedimage_profileimage));

		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void checkifsocialloggedin() {
		rl_password=(RelativeLayout) findViewById(R.id.rl_password);
		// Only "yes" in any letter case hides the password row. Any other value shows it, while
		// checkforValidation requires a password only for "no".
		if(SharedPreferenceWriter.getInstance(MyAccount.this).getString("checksociallogin").equalsIgnoreCase("yes"))
		{
			rl_password.setVisibility(View.GONE);

		}else
		{
			rl_password.setVisibility(View.VISIBLE);

		}

	}
}
