/*
 * Login screen that registers the user with the app's own server, creates a QuickBlox account and
 * session, logs into QuickBlox chat and then opens ScreenCaller. Pressing Go saves the name; with
 * no stored UserId it sends add_new_user, and onUserRegistered stores the new id and calls
 * createSession, whose SessionCallback signs the user up and then calls login. With a stored
 * UserId, login runs at once with the credentials initViews derived. LoginCallback records the
 * QuickBlox user id, sends a server update and logs into chat; openCallerScreen proceeds only
 * after both the chat login and the server reply have arrived, in either order. The screen also
 * shows ads, a grid of other apps fetched from a remote list, and permission prompts.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.ApiRequest;
import unnamed.ApiResponse;
import unnamed.AesCrypto;
import unnamed.AppSignature;
import unnamed.GridAdapter;
import unnamed.GridItem;

import videochat.livechat.livevideochat.adultchat.R;

public class ActLogin extends Activity {
    Button goButton;
    ProgressBar progressBar;
    EditText usernameField;
    SharedPreferences userPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the QuickBlox user id of the created session, not a session token; it is also saved as
     * "chatid".
     */
    int sessionId;

     GridView appGrid;
     GridAdapter appAdapter;
    private SharedPreferences permissionPrefs;
    private  NativeExpressAdView nativeAdView;
    InterstitialAd interstitialAd = null;
    ArrayList<GridItem> appList = new ArrayList<>();
    int attempts = 0;
    Button moreButton;
    String userTag = "";
    String chatId = "";
    String userId = "";
    /**
     * Set to 1 by a successful chat login; with loginReady it gates openCallerScreen, and both are
     * reset once ScreenCaller opens.
     */
    int loginStep = 0;
    boolean loginReady = false;
    boolean loggedIn = false;
    String baseUrl = ApiConstants.BASE_URL;
    Handler handler = new Handler();
    /**
     * Order matters: checkPermissions reads indexes 0 to 2, and the camera permission name at
     * index 0 doubles as the key in permissionPrefs.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };



    /**
     * Builds a fresh ad object each time, dropping any listener set on the previous one; it is
     * called again after every close so the next click finds an ad loading.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // nativeAdView is created in onCreate, which runs before any onPause or onDestroy.
        nativeAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        nativeAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionPrefs=getSharedPreferences("permissionStatus",MODE_PRIVATE);
        // Runs before the layout is set, so any dialog it builds appears over the screen while it
        // loads.
        checkPermissions();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_login1);
        LinearLayout container = (LinearLayout) findViewById(R.id.adView);
        container.setOrientation(LinearLayout.VERTICAL);
        nativeAdView = new NativeExpressAdView(this);
        // Full screen width by 150 dp tall.
        nativeAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        nativeAdView.setAdUnitId(getResources().getString(R.string.small_native_placement));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        container.addView(nativeAdView);
        nativeAdView.loadAd(adRequestBuilder.build());

        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("failed==>",""+errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("loaded==>","");
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        appGrid = (GridView) findViewById(R.id.grid);
        // GridItem keeps the list statically, so a list already fetched in this process is reused
        // and no network request is made.
        if (GridItem.getItems() != null) {
            showAppGrid();
        } else
            loadAppList();
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the store page for the package at the tapped position; if no app handles
                // market: URIs the exception is swallowed and nothing happens.
                Uri uri = Uri.parse("market://details?id=" + GridItem.getItems().get(position).getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        // On API 23 and later the two location permissions are requested again here with code 121,
        // separately from the request made by checkPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheck1 = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED ||
                    permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                        121);
            }
        }

        moreButton=(Button)findViewById(R.id.btnmore);
        moreButton.setOnClickListener(new ShareClickListener());

        // goButton is assigned in initViews, which must run before this line.
        goButton.setOnClickListener(new RegisterClickListener());


    }

    /**
     * When an interstitial is ready it is shown first and ShareData opens only after it is closed;
     * otherwise ShareData opens at once.
     */
    class ShareClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // interstitialAd is created in onResume, which runs before any click can arrive.
            if(interstitialAd.isLoaded())
            {
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitial();
                        Intent intent=new Intent(getApplicationContext(),ShareData.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in,R.anim.top_out);
                    }
                });
                interstitialAd.show();
            }else {
                Intent intent=new Intent(getApplicationContext(),ShareData.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in,R.anim.top_out);
            }
        }
    }


    /**
     * Shows a loaded interstitial first and runs the registration or login steps once it is
     * closed; otherwise runs them at once. Both paths do the same work.
     */
    class RegisterClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if(interstitialAd.isLoaded())
            {
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitial();
                        if(usernameField.getText().toString().equals(""))
                        {
                            Toast.makeText(getApplicationContext(),"Enter Name",Toast.LENGTH_LONG).show();
                        }else{

                            // The button stays disabled and the spinner visible until
                            // openCallerScreen or an error callback restores them.
                            goButton.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                            userTag=usernameField.getText().toString();
                            prefsEditor.putString("username", userTag);
                            prefsEditor.commit();
                            // No stored UserId means the user has never registered with the
                            // server; device_type 0 is sent on every registration.
                            if(userId.equals(""))
                            {
                                new ApiRequest(ApiConstants.REQUEST_REGISTER_USER,ActLogin.this,true).
                                        sendRequest("add_new_user.php?user_tag="+Uri.encode(userTag)+"&"+"device_token="+ApiConstants.deviceToken+
                                                "&"+"device_type="+"0");
                            }else {
                                // Uses the login and password initViews built from the stored
                                // UserId and password.
                                login(VideoApplication.userLogin, VideoApplication.userPassword);
                            }
                        }

                    }
                });
                interstitialAd.show();

            }else {
                if(usernameField.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Enter Name",Toast.LENGTH_LONG).show();
                }else{
                    goButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    userTag=usernameField.getText().toString();
                    prefsEditor.putString("username", userTag);
                    prefsEditor.commit();
                    if(userId.equals(""))
                    {
                        new ApiRequest(ApiConstants.REQUEST_REGISTER_USER,ActLogin.this,true).
                                sendRequest("add_new_user.php?user_tag="+Uri.encode(userTag)+"&"+"device_token="+ApiConstants.deviceToken+
                                        "&"+"device_type="+"0");
                    }else {
                        login(VideoApplication.userLogin, VideoApplication.userPassword);
                    }

                }

            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loaded lazily once; later ads are loaded by the onAdClosed handlers.
        if(interstitialAd==null)
            loadInterstitial();
        nativeAdView.resume();
        // QBChatService must be initialised before LoginCallback calls getInstance().login.
        if (!QBChatService.isInitialized()) {
            QBChatService.init(this);
        }

    }

    /**
     * Fetches the other-apps list with Volley; the URL is AesCrypto.decrypt of
     * AppSignature.signatureHash keyed by computeSignatureHash, followed by apiPath. Network
     * errors are ignored, leaving the grid empty.
     */
    private void loadAppList() {
        JsonObjectRequest jsonObjRequest = null;
        try {
            jsonObjRequest = new JsonObjectRequest(Request.Method.GET, AesCrypto.decrypt(AppSignature.computeSignatureHash(getApplicationContext()),AppSignature.signatureHash)+AppSignature.apiPath, (JSONObject) null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    parseAppList(response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoApplication.getInstance().addToRequestQueue(jsonObjRequest);
    }

    /**
     * Expects {"app_list":[{"id","app_name","app_icon","app_package"},...]}; a missing key aborts
     * with a JSONException before setItems, so no partial list is published or shown.
     */
    private void parseAppList(String values) {
        try {
            JSONObject obj = new JSONObject(values);
            JSONArray apps = obj.getJSONArray("app_list");
            for (int i = 0; i < apps.length(); i++) {
                int id = apps.getJSONObject(i).getInt("id");
                String name = apps.getJSONObject(i).getString("app_name");
                String icon = apps.getJSONObject(i).getString("app_icon");
                String pack = apps.getJSONObject(i).getString("app_package");


                GridItem item = new GridItem();
                item.setId(id);
                item.setIconUrl(icon);
                item.setTitle(name);
                item.setPackageName(pack);
                // appList is a field, so each parse appends to what earlier parses added.
                appList.add(item);
            }
            GridItem.setItems(appList);
            showAppGrid();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAppGrid() {
        appAdapter = new GridAdapter(getApplicationContext());
        appGrid.setAdapter(appAdapter);

    }
    /**
     * Derives the QuickBlox credentials from stored values: UserId "42" gives login "userAD42"
     * and, if no password was saved, the password "password42".
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        goButton = (Button) findViewById(R.id.go);
        usernameField=(EditText)findViewById(R.id.username);
        userPrefs=getApplicationContext().getSharedPreferences("user_name",0);
        prefsEditor=userPrefs.edit();
        userTag=userPrefs.getString("username", "");
        userId=userPrefs.getString("UserId","");
        VideoApplication.userLogin="userAD"+userId;
        VideoApplication.userPassword=userPrefs.getString("password","password"+userId);
        usernameField.setSelection(usernameField.getText().length());
        usernameField.requestFocus();
        if(usernameField.requestFocus()) {
            // Keeps the keyboard shown while the name field holds focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Creates a user session with the given credentials; LoginCallback keeps the QBUser for the
     * chat login that follows.
     */
    private void login(String login, String pass) {
        QBUser user = new QBUser(login, pass);
        QBAuth.createSession(login, pass, new LoginCallback(user));
    }
    public void updateUserInfo()
    {
        // Sends the name and user id under REQUEST_CHECK_SESSION; onLoginReady, which takes such a
        // reply, sets loginReady.
        new ApiRequest(ApiConstants.REQUEST_CHECK_SESSION,this,true).
                 sendRequest("update_new_user.php?user_tag="+Uri.encode(userTag)+"&"+"user_id="+userId);
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Makes a new random UUID password and commits it before the session exists, so later launches
     * log in with it through initViews; any earlier password is overwritten.
     */
    private void createSession() {
        VideoApplication.userLogin="userAD"+userId;
        VideoApplication.userPassword=UUID.randomUUID().toString();
        prefsEditor.putString("password", VideoApplication.userPassword);
        prefsEditor.commit();
        // Creates an application session with no user, which SessionCallback then uses for
        // sign-up.
        QBAuth.createSession(new SessionCallback());
    }
    /**
     * Stores the server-assigned id so initViews finds it next time, then starts QuickBlox account
     * creation.
     */
    public void onUserRegistered(int reqCode,ApiResponse response)
    {
        System.out.println(response.message);
        userId=response.userId;
        prefsEditor.putString("UserId", userId);
        prefsEditor.commit();
        createSession();
    }
    public void onLoginReady(int reqCode,ApiResponse response)
    {
        loginReady=true;
        openCallerScreen();
    }
    /**
     * Called both from onLoginReady and from ChatLoginCallback, so whichever arrives second opens
     * ScreenCaller; resetting both flags afterwards means the next press has to wait for both
     * again.
     */
    public void openCallerScreen()
    {
        if(loginStep==1&&loginReady)
        {
            // Clearing busy lets OpponentsFragment start a call for this new login.
            prefsEditor.putBoolean("busy", false);
            prefsEditor.commit();
            Intent intent=new Intent(this,ScreenCaller.class);
            intent.putExtra("login", userTag);
            startActivity(intent);
            progressBar.setVisibility(View.GONE);
            loginReady=false;
            loginStep=0;
            goButton.setEnabled(true);
        }
    }
    public void onLoginFailed()
    {
        goButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "You are not connected to the internet.", Toast.LENGTH_SHORT).show();
    }
    public void updateSession()
    {
        // Reports sessionId, the QuickBlox user id, to the server for this userId.
        new ApiRequest(ApiConstants.REQUEST_UPDATE_SESSION,this,true).
                sendRequest("update_session.php?session="+sessionId+"&"+"user_id="+userId);
    }

    class LoginCallback extends QBEntityCallbackImpl<QBSession> {
        final QBUser user;

        LoginCallback(QBUser user) {
            this.user = user;
        }

        @Override
        public void onSuccess(QBSession result, Bundle params) {
            onSessionCreated(result, params);
        }

        public void onSessionCreated(QBSession result, Bundle params) {
            // Sent before the chat login starts, so the server reply and the chat login run side
            // by side and either may finish first.
            updateUserInfo();
            user.setId(result.getUserId());
            ActLogin.this.sessionId = result.getUserId();
            chatId=String.valueOf(sessionId);
            // Stored so OpponentsFragment can skip a found opponent that is this user.
            prefsEditor.putString("chatid", chatId);
            prefsEditor.commit();
            VideoApplication.sessionUserId=result.getUserId();
            QBChatService.getInstance().login(user, new ChatLoginCallback());
        }
        @Override
        public void onError(List<String> errors) {
            goButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            Log.w("msg",""+errors);
            Toast.makeText(ActLogin.this, "You are not connected to the internet.", Toast.LENGTH_SHORT).show();
        }

        /**
         * The no-argument onSuccess advances loginStep; the two-argument form only forwards to
         * onChatLoggedIn, which does nothing.
         */
        class ChatLoginCallback extends QBEntityCallbackImpl {
            @Override
            public void onSuccess() {
                loginStep = 1;
                openCallerScreen();
            }

            @Override
            public void onSuccess(Object result, Bundle params) {
                onChatLoggedIn((QBUser) result, params);
            }

            public void onChatLoggedIn(QBUser result, Bundle params) {

            }

            @Override
            public void onError(List errors) {
                goButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                Log.w("msg",""+errors);
                Toast.makeText(ActLogin.this, "You are not connected to the internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Handles the user-less application session from createSession: on success it signs the user
     * up, and on failure it forgets the UserId so the next press registers with the server again.
     */
    class SessionCallback implements QBEntityCallback<QBSession> {
        @Override
        public void onSuccess(QBSession qbSession, Bundle bundle) {
            signUpUser(qbSession, bundle);
        }

        @Override
        public void onSuccess() {
            System.out.println("session is created");
        }

        @Override
        public void onError(List list) {
            // Clearing UserId sends the next Go press back to add_new_user rather than trying a
            // login that has no account behind it.
            userId="";
            prefsEditor.remove("UserId").commit();
            onLoginFailed();
        }

        public void signUpUser(QBSession session, Bundle bnd) {
            // Uses the login and random password createSession just set.
            QBUser user = new QBUser(VideoApplication.userLogin, VideoApplication.userPassword);

            QBUsers.signUp(user, new SignUpCallback());
        }
        class SignUpCallback extends QBEntityCallbackImpl<QBUser> {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                onUserSignedUp(qbUser, bundle);
            }

            public void onUserSignedUp(QBUser qbUser, Bundle bundle) {
                // Signs in with the same credentials, continuing into LoginCallback.
                login(VideoApplication.userLogin, VideoApplication.userPassword);
            }

            @Override
            public void onError(List list) {
                // Forgets the server id as SessionCallback.onError does, so registration restarts
                // next time.
                userId="";
                prefsEditor.remove("UserId").commit();
                goButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "You Could not sigup Try Again!"+list.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * If any of the three permissions is missing, takes one of three branches: a rationale dialog
     * whose Grant re-requests them, a dialog leading to the app settings when permissionPrefs
     * shows they were requested before, or a plain request. The flag is then set in every branch.
     * For example, on the first launch the flag is false and a plain request follows; after a
     * later denial with "don't ask again" no rationale is due and the flag is true, so the
     * settings dialog is shown.
     */
    private void checkPermissions()
    {
        if(PermissionChecker.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED
                )
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new PermissionRetryListener());
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            }else if(permissionPrefs.getBoolean(permissions[0], false)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openedSettings = true;

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens the app-details settings screen for the package named in this
                        // line; request code 101.
                        Uri uri = Uri.fromParts("package", "videochat.livechat.livevideochat.adultchat.alienchat", null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(),"Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            }else{
                //just request the permission
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(permissions[0],true);
            editor.commit();
        }
    }
    private boolean openedSettings = false;
    /**
     * Grant button of the rationale dialog: closes it and asks for all three permissions with code
     * 100.
     */
    class PermissionRetryListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
            ActivityCompat.requestPermissions(ActLogin.this, permissions, 100);
        }
    }
    @Override
    public void onBackPressed() {
        // Shows a loaded interstitial before the exit prompt, loading the next ad when it closes;
        // otherwise prompts at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitial();
                    confirmExit();
                }
            });
            interstitialAd.show();
        } else {
            confirmExit();
        }
    }

    private void confirmExit() {
        // Cannot be dismissed by tapping outside; only Yes finishes the activity, and No just
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
