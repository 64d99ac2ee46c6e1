package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Stand-in for Facebook's share dialog: see FacebookDialogBase. */
public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {

    public static final String ACTION = "com.facebook.share.SHARE";

    public ShareDialog(Activity activity) {
        super(activity, 0xFB01);
    }

    /**
     * Always true here, whereas the SDK's canShow checks whether this content type can be shown.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    @Override
    protected Intent createIntent(ShareLinkContent content) {
        return new Intent(ACTION)
                .putExtra("quote", content.getQuote())
                .putExtra("link", String.valueOf(content.getContentUrl()));
    }

    @Override
    protected Sharer.Result createResult(Intent data) {
        return new Sharer.Result();
    }
}
