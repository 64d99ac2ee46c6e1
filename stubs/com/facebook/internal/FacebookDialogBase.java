package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Stand-in for a Facebook dialog: show() starts an activity for a result; the result, through
 * the callback manager, reaches the registered callback: an "error" extra gives onError,
 * RESULT_OK onSuccess, anything else onCancel.
 */
public abstract class FacebookDialogBase<CONTENT, RESULT> {

    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    protected abstract Intent createIntent(CONTENT content);

    protected abstract RESULT createResult(Intent data);

    public void show(CONTENT content) {
        activity.startActivityForResult(createIntent(content), requestCode);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(createResult(data));
            } else {
                callback.onCancel();
            }
        });
    }
}
