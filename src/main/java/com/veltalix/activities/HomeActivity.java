/*
 * Runs the app's main screen: a navigation drawer, a toolbar, and a bottom row of five tab icons
 * that swap fragments into the containerview frame. onCreate finds the views and routes the drawer
 * header and tab clicks to this activity's onClick. It then calls loadImage, setMenuLoggedInOrNot
 * and loadFragment, and onResume repeats the header and menu refresh. Login state comes from
 * SharedPreferenceWriter: the "no" key holding "yes" means signed in, and a non-empty "token"
 * unlocks the RSS tab. Tab clicks reuse mFragmentManager, which only loadFragment sets, so
 * loadFragment must run before any tab is tapped.
 */
package com.veltalix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.R;
import com.veltalix.fragments.ChannelFragment;
import com.veltalix.fragments.HomeRecentfragment;
import com.veltalix.fragments.MagzineFragment;
import com.veltalix.fragments.RssFeedFragment;
import com.veltalix.fragments.SourceFragment;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.CommonUtil;
import com.veltalix.utils.DividerItemDecoration;
import com.squareup.picasso.Picasso;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public ActionBarDrawerToggle toggle;
    public DrawerLayout drawer;
    public Toolbar toolbar;
    public TextView textView_Title;
    public ImageView imageView_Search, imageViewHOME, imageViewChannel, imageviewSource;
    /**
     * Assigned only in loadFragment; every tab case in onClick begins its transaction from it.
     */
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    public ActionBar ab;
    private NavigationView navigationView;
    public FrameLayout mFramelayout;
    /**
     * Set first thing in onCreate so that loadImage and setMenuLoggedInOrNot can read the login
     * flag.
     */
    private SharedPreferenceWriter sharedPref;
    /**
     * First header view of the drawer, holding the profile picture and the sign-in/sign-up block;
     * it must be set before loadImage or setMenuLoggedInOrNot runs.
     */
    View headerlayout;
    /**
     * Holds the dialog built by the latest showDialog call; each call replaces it.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPref = SharedPreferenceWriter.getInstance(HomeActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        textView_Title = (TextView) findViewById(R.id.toolbar_title);
        textView_Title.setText("Home");
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        // The toolbar shows its own title text view, so the action bar's built-in title is hidden.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true); // up
        imageView_Search = (ImageView) findViewById(R.id.imageView_search);
        mFramelayout = (FrameLayout) findViewById(R.id.containerview);
        imageViewHOME = (ImageView) findViewById(R.id.imageView_home);
        imageViewChannel = (ImageView) findViewById(R.id.imageView_channellist);
        imageviewSource = (ImageView) findViewById(R.id.imageView_source);
        // This local shadows the sharedPref field but comes from the same getInstance call.
        // Clearing fragmentpreference here and again in onResume leaves it empty whenever this
        // screen starts or comes back.
        final SharedPreferenceWriter sharedPref = SharedPreferenceWriter.getInstance(HomeActivity.this);
        sharedPref.writeStringValue(
                "fragmentpreference", "");


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Binding the toggle to the toolbar puts the drawer icon there; syncState makes the icon
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header's back arrow and its sign-in and sign-up texts all go to onClick.
        headerlayout = navigationView.getHeaderView(0);
        ((ImageView) headerlayout.findViewById(R.id.imageView_navback)).setOnClickListener(this);
        ((TextView) headerlayout.findViewById(R.id.textview_signin)).setOnClickListener(this);
        ((TextView) headerlayout.findViewById(R.id.textview_signup)).setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(this);
        setMenuLoggedInOrNot();

        // The NavigationView's first child is the menu's list, so a divider decoration can be
        // added between its items.
        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        navMenuView.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                LinearLayoutManager.VERTICAL));
        // Order matters here: headerlayout and sharedPref are already set for loadImage, and
        // loadFragment creates the mFragmentManager that later tab clicks use.
        loadImage();
        contentmainID();
        loadFragment();

    }

    /**
     * Shows HomeRecentfragment with type HOMERECENT and title Home, and resets the tab icons so
     * that only home shows its _copy drawable. It runs on create and again after logout.
     */
    public void loadFragment() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        HomeRecentfragment fragobj = new HomeRecentfragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENTYPE", "HOMERECENT");
        bundle.putString("SETITLEFRAGMENT", "Home");
        fragobj.setArguments(bundle);
        mFragmentTransaction.replace(R.id.containerview, fragobj).commit();

        //This is for Setting the Different-Different ICON of Tab
        ((ImageView) findViewById(R.id.imageView_magazine)).setImageResource(R.drawable.magazines_u);
        ((ImageView) findViewById(R.id.imageView_home)).setImageResource(R.drawable.home_u_copy);
        ((ImageView) findViewById(R.id.imageView_source)).setImageResource(R.drawable.source_u);
        ((ImageView) findViewById(R.id.imageView_channellist)).setImageResource(R.drawable.channels_u);
        ((ImageView) findViewById(R.id.imageView_rssfeed)).setImageResource(R.drawable.rss_feeds_u);
    }

    /**
     * Picks the drawer header picture. When the user is signed in and the saved image string is
     * non-empty, Picasso loads it and falls back to the bundled veltalix drawable on error.
     * Otherwise the bundled drawable is set directly.
     */
    private void loadImage() {
        if(sharedPref.getString("no", "no").equalsIgnoreCase("yes")){
            ImageView imageround = (ImageView) headerlayout.findViewById(R.id.headerimagepic);
            if(SharedPreferenceWriter.getInstance(HomeActivity.this).getString("image").equals("")){
                imageround.setImageResource(R.drawable.veltalix);
            }else {
                Picasso.with(this)
                        .load(SharedPreferenceWriter.getInstance(HomeActivity.this).getString("image"))
                        .error(getResources().getDrawable(R.drawable.veltalix))
                        .into(imageround);
            }
        }else {
            ImageView imageround = (ImageView) headerlayout.findViewById(R.id.headerimagepic);
            imageround.setImageResource(R.drawable.veltalix);

        }
    }

    /**
     * Routes all five tab icons to onClick.
     */
    private void contentmainID() {
        ((ImageView) findViewById(R.id.imageView_home)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageView_source)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageView_channellist)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageView_magazine)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageView_rssfeed)).setOnClickListener(this);
    }

    private void setMenuLoggedInOrNot() {
        // When logged out it shows the sign-in/sign-up header block and hides My Account, Logout
        // and Favourites; when logged in it does the reverse.
        if(!sharedPref.getString("no", "no").equalsIgnoreCase("yes")){
            ((LinearLayout) headerlayout.findViewById(R.id.ll_headersignup)).setVisibility(View.VISIBLE);
            navigationView.getMenu().findItem(R.id.my_account).setVisible(false);
            navigationView.getMenu().findItem(R.id.logout).setVisible(false);
            navigationView.getMenu().findItem(R.id.favourites).setVisible(false);
        }else {
            ((LinearLayout) headerlayout.findViewById(R.id.ll_headersignup)).setVisibility(View.GONE);
            navigationView.getMenu().findItem(R.id.my_account).setVisible(true);
            navigationView.getMenu().findItem(R.id.logout).setVisible(true);
            navigationView.getMenu().findItem(R.id.favourites).setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press closes an open drawer first. Otherwise the task moves to the background
        // instead of finishing this activity, so the current tab stays as it was.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The settings item is inflated but kept hidden.
        toolbar.getMenu().findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // A settings click is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.my_account) {
            startActivity(new Intent(HomeActivity.this,MyAccount.class));
        } else if (id == R.id.subscribed_channel) {
            // Subscriptions, favourites and manage-subscription all open SubscribedChannel; only
            // the Activitytype extra tells them apart.
            Intent intent=new Intent(HomeActivity.this,SubscribedChannel.class);
            intent.putExtra("Activitytype", "Subscription");
            startActivity(intent);
        } else if (id == R.id.favourites) {
            Intent intent=new Intent(HomeActivity.this,SubscribedChannel.class);
            intent.putExtra("Activitytype", "Favourite");
            startActivity(intent);
        } else if (id == R.id.notification) {
            startActivity(new Intent(HomeActivity.this,NotificationActivity.class));
        } else if (id == R.id.share) {
            // Share builds one plain-text message from the body, an iOS store line, and a Play
            // Store link that ends in this app's package name from CommonUtil, and offers it
            // through a chooser.
            String shareBody = "Check Out VELTALIX for your smartphone.\n" +" Download it from here:\n";
            String ios = "https://itunes.apple.com/us/app/YOUR_APP_SLUG/idYOUR_APP_ID?ls=1&mt=8\n";
            String androidlink ="https://play.google.com/store/apps/details?id="+new CommonUtil(HomeActivity.this).packagename();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + ios + androidlink);
            startActivity(Intent.createChooser(sharingIntent, "Share your app"));
        }else if(id== R.id.manage_subs){
            Intent intent=new Intent(HomeActivity.this,SubscribedChannel.class);
            intent.putExtra("Activitytype", "ManageSubscription");
            startActivity(intent);
        }else if(id == R.id.logout){
            // Logout clears the signed-in flag and the token, then refreshes the header picture,
            // the menu and the home fragment. The empty token also makes the RSS tab show the
            // login dialog from now on.
            SharedPreferenceWriter.getInstance(HomeActivity.this).writeStringValue("no", "no");
            SharedPreferenceWriter.getInstance(HomeActivity.this).writeStringValue(
                    "token", "");
            Toast.makeText(HomeActivity.this,R.string.logoutmessage,Toast.LENGTH_LONG).show();
            loadImage();
            setMenuLoggedInOrNot();
            loadFragment();
        }else if(id==R.id.contact_us){
            startActivity(new Intent(HomeActivity.this,ContactUsActivity.class));
        }

        // Every item, handled or not, closes the drawer and reports the selection as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears fragmentpreference again every time the screen comes back into view.
        SharedPreferenceWriter sharedPref = SharedPreferenceWriter.getInstance(HomeActivity.this);
        sharedPref.writeStringValue(
                "fragmentpreference", "");
        // Reloads the header picture and the menu when the user returns, for example after
        // logging in from another activity.
        loadImage();
        setMenuLoggedInOrNot();
    }

    @Override
    public void onClick(View view) {
        // Each tab case replaces the fragment in containerview, then passes the tab's key to
        // setImageResources so that only that icon shows its _copy drawable. Only the home tab
        // gives its fragment arguments.
        switch (view.getId()) {
            case R.id.imageView_home:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                HomeRecentfragment HomeRecentfragment = new HomeRecentfragment();
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENTYPE", "HOMERECENT");
                bundle.putString("SETITLEFRAGMENT", "Home");
                HomeRecentfragment.setArguments(bundle);
                mFragmentTransaction.replace(R.id.containerview, HomeRecentfragment).commit();
                setImageResources("home");
                break;
            case R.id.imageView_source:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                SourceFragment SourceFragment = new SourceFragment();
                mFragmentTransaction.replace(R.id.containerview, SourceFragment).commit();
                setImageResources("source");
                break;
            case R.id.imageView_channellist:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                ChannelFragment ChannelFragment = new ChannelFragment();
                mFragmentTransaction.replace(R.id.containerview, ChannelFragment).commit();
                setImageResources("channel");
                break;
            case R.id.imageView_magazine:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                MagzineFragment magazinefragment = new MagzineFragment();
                mFragmentTransaction.replace(R.id.containerview, magazinefragment).commit();
                setImageResources("magazine");
                break;
            case R.id.imageView_rssfeed:
                // The RSS tab needs a saved token. With an empty token it shows the login prompt,
                // and the current fragment and icons stay unchanged.
                if(SharedPreferenceWriter.getInstance(HomeActivity.this).getString("token").equals("")){
                    showDialog();
                }else {
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    RssFeedFragment rssfeed = new RssFeedFragment();
                    mFragmentTransaction.replace(R.id.containerview, rssfeed).commit();
                    setImageResources("rss");
                }
                break;
            // The header's back arrow only closes the drawer.
            case R.id.imageView_navback:
                DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer1.closeDrawer(GravityCompat.START);
                break;
            case R.id.textview_signin:
                // Sign-in and sign-up open their own activities; the drawer reflects the new login
                // state when onResume runs on return.
                startActivity(new Intent(HomeActivity.this, ActivityLogin.class));
                break;
            case R.id.textview_signup:
                startActivity(new Intent(HomeActivity.this, ActivitySignup.class));
                break;
        }
    }

    /**
     * Maps a tab key to its icon through four arrays that line up by index: the matching index
     * gets its _copy drawable and the other four get the plain one. For example, "source" matches
     * index 1, so imageView_source shows source_u_copy while home, channel, magazine and rss show
     * their _u drawables. A key that matches nothing leaves all five plain.
     */
    private void setImageResources(String resourcename) {
        String[] name = {"home", "source", "channel", "magazine", "rss"};
        int[] resourceid = {R.id.imageView_home, R.id.imageView_source, R.id.imageView_channellist, R.id.imageView_magazine, R.id.imageView_rssfeed};
        int[] resourcedrawablecopy = {R.drawable.home_u_copy, R.drawable.source_u_copy, R.drawable.channels_u_copy, R.drawable.magazines_u_copy, R.drawable.rss_feeds_u_copy};
        int[] resourcedrawable = {R.drawable.home_u, R.drawable.source_u, R.drawable.channels_u, R.drawable.magazines_u, R.drawable.rss_feeds_u};
        for (int z = 0; z < 5; z++) {
            if (name[z].equals(resourcename)) {
                ((ImageView) findViewById(resourceid[z])).setImageResource(resourcedrawablecopy[z]);
            } else {
                ((ImageView) findViewById(resourceid[z])).setImageResource(resourcedrawable[z]);
            }
        }
    }

    /**
     * Builds a login prompt by reusing the forgot-password dialog layout with its EditText hidden
     * and a custom title. Cancel dismisses it and OK starts ActivityLogin.
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgotpassword);
        // Sets the dialog to full screen width and the height of its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        ((TextView)dialog.findViewById(R.id.textview_dialogtitle)).setText("Kindly login to get full access \n Do You want to login now?");
        Button btn_ok = (Button) dialog.findViewById(R.id.button_callok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        ((EditText)dialog.findViewById(R.id.et_forgotpassword)).setVisibility(View.GONE);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ActivityLogin.class));
            }
        });
        dialog.show();
    }

}
