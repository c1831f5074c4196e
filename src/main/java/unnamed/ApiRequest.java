/*
 * Sends one GET request to the backend and routes the JSON reply to whichever screen created the
 * request. Each constructor stores a request type and exactly one caller: the call screen, login
 * activity, service or opponents fragment. sendRequest appends the path to ApiConstants.BASE_URL
 * and attaches a new inner ResponseHandler, which reads the outer fields. onSuccess branches on
 * requestType, copies status, user_id and msg into an ApiResponse, and calls back the matching
 * caller. A reply that is not valid JSON is diverted to onFailure, so the request type has to
 * match the constructor that set the caller field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import videochat.livechat.livevideochat.adultchat.activity.ActLogin;
import videochat.livechat.livevideochat.adultchat.activity.MyService;
import videochat.livechat.livevideochat.adultchat.activity.ScreenCaller;

public class ApiRequest {
    /**
     * Set only by the fragment constructor, and called back with onUserFound for request type 54.
     */
    OpponentsFragment findUserListener;
    /**
     * Fixed at construction, and selects which branch of onSuccess parses the reply.
     */
    int requestType;
    ResponseListener responseListener;
    boolean showLoading = false;
    LayoutInflater inflater;
    /**
     * Set only by the login constructor, and used by the register, session and failure paths.
     */
    ActLogin loginActivity;
    MyService service;
    ScreenCaller screen;
    /**
     * Cleared by dismissPopup on failure, on cancel and after each parsed reply.
     */
    private PopupWindow popup;

    /**
     * A non-static inner class, so every callback reads the requestType and caller fields of the
     * ApiRequest that created it; sendRequest creates one handler per request.
     */
    class ResponseHandler extends AsyncHttpResponseHandler {

        /**
         * Runs for HTTP failures and for replies onSuccess could not parse as JSON. It hides the
         * popup and tells the login activity if there is one; no other caller is notified.
         */
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            dismissPopup();
            if (loginActivity != null) {
                loginActivity.onLoginFailed();
            }
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            JSONObject jsonResponse = null;
            // Registration reply. Each field is read in its own try block, so a missing key leaves
            // only that field null while the others are still filled in.
            if (requestType == ApiConstants.REQUEST_REGISTER_USER) {
                try {
                    System.out.println("response for new user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // On bad JSON this jumps to onFailure and returns early, which skips the
                // dismissPopup at the end; onFailure dismisses the popup itself.
                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, bytes, e);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    System.out.println("Status" + jsonResponse.getString("status"));
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                try {
                    apiResponse.userId = jsonResponse.getString("user_id");
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
                try {
                    apiResponse.message = jsonResponse.getString("msg");
                } catch (JSONException e6) {
                    e6.printStackTrace();
                }
                // The login activity receives the request type together with status, user_id and
                // msg.
                loginActivity.onUserRegistered(requestType, apiResponse);
            }
            // Session-check reply. An ApiResponse is filled in, but the login activity is only
            // asked to update the session and is not given it.
            if (requestType == ApiConstants.REQUEST_CHECK_SESSION) {
                try {
                    System.out.println("response for new user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, bytes, e);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                try {
                    apiResponse.userId = jsonResponse.getString("user_id");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
                try {
                    apiResponse.message = jsonResponse.getString("msg");
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
                loginActivity.updateSession();
            }
            // Session-update reply, delivered to the login activity through onLoginReady.
            if (requestType == ApiConstants.REQUEST_UPDATE_SESSION) {
                try {
                    System.out.println("response in update session" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                try {
                    System.out.println("response=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e12) {
                    e12.printStackTrace();
                }
                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, bytes, e);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e13) {
                    e13.printStackTrace();
                }
                try {
                    apiResponse.userId = jsonResponse.getString("user_id");
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                try {
                    apiResponse.message = jsonResponse.getString("msg");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }

                loginActivity.onLoginReady(requestType, apiResponse);
            }


            // Find-user reply. Status "1" carries the matched user's id in other_user_id, which is
            // stored as chatId. Status "0" carries an explanation in msg.
            if (requestType == 54) {
                try {
                    System.out.println("response for find user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));
                } catch (JSONException e7) {
                    e7.printStackTrace();
                    onFailure(statusCode, headers, bytes, e7);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e8) {
                    e8.printStackTrace();
                }
                try {
                    // If status is absent, getString throws and the catch swallows it, leaving
                    // chatId null.
                    if (jsonResponse.getString("status").equals("1")) {
                        apiResponse.chatId = jsonResponse.getString("other_user_id");
                    }
                } catch (JSONException e9) {
                    e9.printStackTrace();
                }
                try {
                    if (jsonResponse.getString("status").equals("0")) {
                        apiResponse.message = jsonResponse.getString("msg");
                    }
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
                // The opponents fragment receives whichever of chatId or message was filled in,
                // plus status.
                findUserListener.onUserFound(requestType, apiResponse);
            }
            if (requestType == 55) {
                try {
                    System.out.println("response for find user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));
                } catch (JSONException e10) {
                    e10.printStackTrace();
                    onFailure(statusCode, headers, bytes, e10);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e11) {
                    e11.printStackTrace();
                }
                try {
                    jsonResponse.getString("status").equals("1");
                } catch (JSONException e12) {
                    e12.printStackTrace();
                }
            }
            // This type forwards only status, through responseListener.
            if (requestType == 56) {
                try {
                    System.out.println("response for find user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, bytes, e);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                responseListener.onResponse(requestType, apiResponse);
            }
            // This type reports on the call screen with a "Session Closed" toast when status is
            // "1".
            if (requestType == 57) {
                try {
                    System.out.println("response for find user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, bytes, e);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                try {
                    apiResponse.userId = jsonResponse.getString("user_id");

                } catch (JSONException e13) {
                    e13.printStackTrace();
                }


                try {
                    apiResponse.message = jsonResponse.getString("msg");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }

                // Any status other than "1" shows nothing.
                if (apiResponse.status.equals("1")) {

                    Toast.makeText(screen, "Session Closed", Toast.LENGTH_LONG).show();

                }


            }

            if (requestType == 58) {
                try {
                    System.out.println("response for find user=" + new String(bytes, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                try {
                    jsonResponse = new JSONObject(new String(bytes, "UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, bytes, e);
                    return;
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                ApiResponse apiResponse = new ApiResponse();
                try {
                    apiResponse.status = jsonResponse.getString("status");
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                try {
                    apiResponse.userId = jsonResponse.getString("user_id");

                } catch (JSONException e13) {
                    e13.printStackTrace();
                }


                try {
                    apiResponse.message = jsonResponse.getString("msg");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }


            }
            // Reached by every request type whose reply parsed as JSON, so the popup is hidden
            // once per successful reply.
            dismissPopup();
        }

        public void onStart() {
            if (!showLoading) {
            }
        }

        /**
         * A cancelled request only hides the popup; no caller is notified.
         */
        public void onCancel() {
            dismissPopup();
        }
    }

    /**
     * Call-screen constructor. The screen serves as the Context for the inflater and for the type
     * 57 toast.
     */
    public ApiRequest(int requestType, ScreenCaller screen, boolean showLoading) {
        this.requestType = requestType;
        this.screen = screen;
        this.showLoading = showLoading;
        this.inflater = (LayoutInflater) screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Login-activity constructor, used for the register, check-session and update-session types
     * whose branches call back loginActivity.
     */
    public ApiRequest(int requestType, ActLogin screen, boolean showLoading) {
        this.requestType = requestType;
        this.loginActivity = screen;
        this.showLoading = showLoading;
        this.inflater = (LayoutInflater) screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Service constructor; unlike the two constructors above, it sets no inflater.
     */
    public ApiRequest(int requestType, MyService screen, boolean showLoading) {
        this.requestType = requestType;
        this.service = screen;
        this.showLoading = showLoading;
    }

    /**
     * Fragment constructor for find-user requests; no inflater is set.
     */
    public ApiRequest(int requestType, OpponentsFragment findUserListener, boolean showLoading) {
        this.requestType = requestType;
        this.findUserListener = findUserListener;
        this.showLoading = showLoading;


    }

    /**
     * Library URL encoding is switched off, so only spaces are escaped here and any other reserved
     * characters must already be encoded by the caller. For example, "find.php?name=a b" becomes
     * BASE_URL + "find.php?name=a%20b".
     */
    public void sendRequest(String url) {
        System.out.println(url);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 45000 ms, that is 45 seconds, for the whole request.
        client.setTimeout(45000);
        client.setURLEncodingEnabled(false);
        client.get(ApiConstants.BASE_URL + url.replace(" ", "%20"), new ResponseHandler());
    }

    /**
     * Repeated calls have no effect, because the first call sets popup to null. If dismiss throws,
     * the reference is still cleared so the next call does not retry.
     */
    public void dismissPopup() {
        try {
            if (this.popup != null) {
                if (this.popup.isShowing()) {
                    this.popup.dismiss();
                }
                this.popup = null;
            }
        } catch (Exception e) {
            this.popup = null;
        }
    }
}
