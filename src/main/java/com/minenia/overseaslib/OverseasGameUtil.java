/*
 * Runs a game SDK's account and social features from one shared instance: init binds it to an
 * activity, sets up the HTTP library and the Facebook dialogs, and shows the floating ball when a
 * login is already stored. The request methods build a parameter map, sign it with the app key,
 * then post the same values plus sign and lan as a JSON body to the SDK server. Each request shows
 * the shared progress dialog before posting and hides it in onFinished. setGameInfo and setView
 * must run before requests or the floating ball, and activity results must be passed to
 * onUtilActivityResult for the Facebook dialogs to report back.
 */
package com.minenia.overseaslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.minenia.overseaslib.bean.FBShareBean;
import com.minenia.overseaslib.bean.QuickLoginBean;
import com.minenia.overseaslib.dialogui.ToastDialog;
import com.minenia.overseaslib.util.DeviceUtil;
import com.minenia.overseaslib.util.MyCrashHandler;
import com.minenia.overseaslib.util.SPUtils;
import com.minenia.overseaslib.view.FloatBall;

import java.io.FileOutputStream;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds state for the whole process through the static instance from getInstance, so every caller
 * sees the same activity, keys, dialogs and floating ball.
 */
public class OverseasGameUtil {

    /**
     * Created in initFB and shared by the share dialog and the game request dialog, so one
     * onUtilActivityResult call routes a result to whichever of them started it.
     */
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    GameRequestDialog requestDialog;
    AppEventsLogger appEventsLogger;
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    static OverseasGameUtil overseasGameUtil;
    private static final String TAG = "OGLib";
    private Activity activity;
    private String appId;
    private String appkey;
    private String clientId;
    /**
     * Set only when quickReg gets a reply carrying both uid and token.
     */
    String uid;
    private ProgressDialog progressDialog;
    /**
     * rootView and drawableRes come from setView and are read when showFloatingBall creates the
     * ball, so they must be set first.
     */
    ViewGroup rootView;
    int drawableRes;
    /**
     * Created once and added to rootView; after that it is only switched between VISIBLE and GONE.
     */
    private FloatBall floatBall;
    private OnLoginSuccessListener onLoginSuccessListener;
    private OnLoginRegSuccessListener onLoginRegSuccessListener;

    /**
     * The activity is stored before initFB because both Facebook dialogs are built from it, and
     * x.Ext.init must run before any x.http() request.
     */
    public void init(Activity activity) {
        this.activity = activity;
        x.Ext.init(activity.getApplication());
        x.Ext.setDebug(false);
        initFB();//facebook 初始化

        MyCrashHandler.instance().init(activity.getApplicationContext());

        // A login saved by an earlier quickReg shows the floating ball at start-up, which needs
        // setView to have been called already.
        if ((boolean) SPUtils.get("isLogin", false)) {
            showFloatingBall();
        }
        DeviceUtil.getDeviceId(activity);

    }

    /**
     * Only changes the activity used from now on. The Facebook dialogs keep the activity they
     * were created with; the progress dialog is built again for the new one.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The SDK server's address, read when each request is built. The system property
     * overseas.sdk.server points the requests at another server.
     */
    private static String serverUrl() {
        return System.getProperty("overseas.sdk.server", "https://api.overseas-sdk.example/");
    }


    /**
     * Signs the four values in parameters with the app key and hands them to requestFBShareInfo.
     * openid and idfa both carry the device id.
     */
    public void getFbShareInfo() {
        String openid = DeviceUtil.getDeviceId(activity);
        String idfa = openid;
        // Unix time in whole seconds, as a string; for example 1234567 ms gives "1234".
        String t = (System.currentTimeMillis() / 1000) + "";//时间戳

        // The TreeMap keeps keys in order, so createSign sees app_id, idfa, openid, t regardless
        // of the order of the puts.
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("app_id", getAppId());
        parameters.put("openid", openid);
        parameters.put("idfa", idfa);
        parameters.put("t", t);

        // Only these four values are signed; lan and sign itself are added to the request body
        // later.
        String sign = DeviceUtil.createSign("", parameters, getAppkey());

        requestFBShareInfo(getAppId(), t, openid, idfa, sign);
    }

    /**
     * On a reply with code 1 the body is parsed again as FBShareBean and its summary and link go
     * to fbShare; any other code does nothing visible, and a body without code only prints a stack
     * trace.
     */
    private void requestFBShareInfo(String appId, String t, String openid, String idfa, String sign) {
        buildProgressDialog(activity.getString(R.string.waitting));
        RequestParams params = new RequestParams(serverUrl() + "app/fb-share");
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("t", t);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));
        // Sends the body parameters as one JSON object rather than form fields.
        params.setAsJsonContent(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG + "success:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int regCode = jsonObject.getInt("code");
                    if (regCode == 1) {
                        FBShareBean fbShareBean = new Gson().fromJson(result, FBShareBean.class);
                        fbShare(fbShareBean.getSummary(), fbShareBean.getLink());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG + "homeLog-Error", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog shown at the start of the
                // request is closed on every outcome.
                cancelProgressDialog();
            }
        });
    }

    /**
     * Builds the same signed set as getFbShareInfo (app_id, openid, idfa, t) and passes it to
     * requestContact.
     */
    public void getContactMessage() {
        String openid = DeviceUtil.getDeviceId(activity);
        String idfa = openid;
        String t = (System.currentTimeMillis() / 1000) + "";//时间戳
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("app_id", getAppId());
        parameters.put("openid", openid);
        parameters.put("idfa", idfa);
        parameters.put("t", t);
        String sign = DeviceUtil.createSign("", parameters, getAppkey());

        requestContact(getAppId(), t, openid, idfa, sign);
    }

    private void requestContact(String appId, String t, String openid, String idfa, String sign) {
        buildProgressDialog(activity.getString(R.string.text_now_contacting));
        RequestParams params = new RequestParams(serverUrl() + "app/params");
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("t", t);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));
        params.setAsJsonContent(true);

        // A reply with code 1 shows its client_remark text in a ToastDialog, any other code shows
        // the contact-failed toast, and a reply without code or client_remark only prints a stack
        // trace.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG + "success:", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int regCode = jsonObject.getInt("code");
                    if (regCode == 1) {
                        final ToastDialog toastDialog = new ToastDialog(activity);
                        toastDialog.show();
                        toastDialog.setText(jsonObject.getString("client_remark"));
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.text_contact_fail), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG + "homeLog-Error", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Both dialogs register on the same callbackManager; results reach these callbacks only when
     * the activity forwards them through onUtilActivityResult.
     */
    private void initFB() {

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        // Each share outcome (success, cancel, error) shows its own localized toast.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(activity, activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, activity.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(activity, activity.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            }
        });

        requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                String id = result.getRequestId();
                Toast.makeText(activity, "id--> " + id, Toast.LENGTH_SHORT).show();
                List<String> recIds = result.getRequestRecipients();
                for (int i = 0; i < recIds.size(); i++) {
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * When ShareDialog.canShow returns false nothing is shown and the caller gets no feedback.
     * quote is sent as the quote text and directUrl as the shared link.
     */
    public void fbShare(String quote, String directUrl) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(directUrl))

                    .setQuote(quote)
                    .build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * Uses the requestDialog built by initFB, so init must have run; the outcome arrives in the
     * callback registered there.
     */
    public void fbInvite() {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("快来一起游戏吧兄dei")
                .build();
        requestDialog.show(content);
    }

    /**
     * 快速注册并登录
     */
    public void quickReg() {
        // The dialog is shown before the request is built and closed in onFinished. Unlike the
        // other two requests, ua is signed too, so the sorted keys are app_id, idfa, openid, t,
        // ua.
        buildProgressDialog(activity.getString(R.string.text_logining));
        String appId = getAppId();
        String time = (System.currentTimeMillis() / 1000) + "";
        String uid = DeviceUtil.getDeviceId(activity);
        String idfa = uid;
        String ua = DeviceUtil.getUserAgent(activity);
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("app_id", appId);
        parameters.put("t", time);
        parameters.put("openid", uid);
        parameters.put("idfa", idfa);
        parameters.put("ua", ua);
        String sign = DeviceUtil.createSign("", parameters, getAppkey());
        RequestParams params = new RequestParams(serverUrl() + "member/register3");
        params.addBodyParameter("app_id", appId);
        params.addBodyParameter("t", time);
        params.addBodyParameter("openid", uid);
        params.addBodyParameter("idfa", idfa);
        params.addBodyParameter("ua", ua);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("lan", SPUtils.get("user_language_locale", "en"));
        params.setAsJsonContent(true);
        Log.i(TAG, appId + " " + time + "  " + uid + " " + idfa + " " + ua + " " + sign);

        // On a reply with uid and token the session is stored, the login listener is told and the
        // floating ball shown; errors only log and leave stored state unchanged.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // the response carries the login token, so its body is not logged
                Log.i(TAG + "success--:", "quick register response received");

                // A body without uid or token is an error reply and changes nothing. The uid is
                // kept in memory and stored as a string, and isGFBLogin false marks the session as
                // not coming from Facebook sign-in.
                QuickLoginBean quickLoginBean = new Gson().fromJson(result, QuickLoginBean.class);
                if (quickLoginBean.getUid() == null || quickLoginBean.getToken() == null) {
                    return;
                }
                OverseasGameUtil.this.uid = quickLoginBean.getUid();
                SPUtils.put("uid", quickLoginBean.getUid());
                SPUtils.put("token", quickLoginBean.getToken());
                SPUtils.put("isLogin", true);
                SPUtils.put("isGFBLogin", false);
                SPUtils.put("username", quickLoginBean.getUname());
                // The listener is called without a null check, so setOnLoginSuccessListener must
                // run before quickReg.
                onLoginSuccessListener.onLoginSuccess(quickLoginBean.getUid(), quickLoginBean.getToken());
                // Needs rootView from setView to create the ball on the first login.
                showFloatingBall();
                Toast.makeText(activity, activity.getString(R.string.text_fast_login_success), Toast.LENGTH_SHORT).show();
                quickLoginBean.getIs_new();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG + "homeLog-Error", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Renders the name and password into a layout and saves it as a PNG, then adds it to the media
     * store. Every exception is caught with no message, so on failure the success toast is not
     * shown.
     */
    private void saveInfo2Img(String uName, String pwd) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_username_pwd_layout, null);
        TextView tvUsername = view.findViewById(R.id.username_tv);
        TextView tvPwd = view.findViewById(R.id.pwd_tv);
        tvUsername.setText(uName);
        tvPwd.setText(pwd);
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the detached view take its natural size; measure and layout give it a
        // non-zero size, without which the drawing cache would have nothing to draw.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        try {
            //通过view获取缓存bitmap
            Bitmap bitmap = view.getDrawingCache();
            String fileName = "/sdcard/username.png";
            FileOutputStream fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Toast.makeText(activity, activity.getString(R.string.text_account_pwd_save), Toast.LENGTH_SHORT).show();
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), fileName, "username", "账号密码");
        } catch (Exception e) {
        }


    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }


    public String getClientId() {
        return clientId;
    }

    /**
     * Sets both values at once; appkey is the signing key for every request, so it must be set
     * before any of them.
     */
    public void setGameInfo(String appId, String appkey) {
        this.appId = appId;
        this.appkey = appkey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Hands the result to the Facebook callbackManager, which exists only after init.
     */
    public void onUtilActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lazily creates the shared instance on first use.
     */
    public static OverseasGameUtil getInstance() {
        if (overseasGameUtil == null) {
            overseasGameUtil = new OverseasGameUtil();
        }
        return overseasGameUtil;
    }

    /**
     * The dialog is created with the current activity and reused for every later message until
     * setActivity changes the activity. Nothing is shown while the activity is finishing. It is not
     * cancelable, so it stays up until cancelProgressDialog runs.
     */
    public void buildProgressDialog(String msg) {
        // A new dialog is built on the first call and whenever the owner differs from the current
        // activity, so a dialog tied to an old activity is not reused.
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        if (!activity.isFinishing()) {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was built yet or it is already hidden.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only stores the values; an existing ball stays in the root it was first added to.
     */
    public void setView(ViewGroup rootView, int drawableRes) {
        this.rootView = rootView;
        this.drawableRes = drawableRes;
    }

    /**
     * Hides the ball first, creates it and adds it to rootView only on the first call, then makes
     * it visible, so repeated calls never add a second ball.
     */
    public void showFloatingBall() {
        dismissFloatBall();
        if (floatBall == null) {
            floatBall = new FloatBall(rootView.getContext(), drawableRes);
            rootView.addView(floatBall);
        }
        floatBall.setVisibility(View.VISIBLE);
    }

    public void dismissFloatBall() {
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as showFloatingBall.
     */
    public void refreshFloating() {
        showFloatingBall();

    }

    public void setOnLoginSuccessListener(OnLoginSuccessListener onLoginSuccessListener) {
        this.onLoginSuccessListener = onLoginSuccessListener;
    }

    public void setOnLoginRegSuccessListener(OnLoginRegSuccessListener onLoginRegSuccessListener) {
        this.onLoginRegSuccessListener = onLoginRegSuccessListener;
    }

    public void clear() {

    }

    /**
     * Called by quickReg with the uid and token that were just stored.
     */
    public interface OnLoginSuccessListener {
        void onLoginSuccess(String uid, String token);
    }

    public interface OnLoginRegSuccessListener {
        void onLoginRegSuccess(String account, String pwd);
    }

}
