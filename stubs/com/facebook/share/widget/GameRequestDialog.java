package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook's game request dialog: see FacebookDialogBase. A result carries the
 * request id in "request" and the recipients in "to".
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public static final String ACTION = "com.facebook.share.GAME_REQUEST";

    public GameRequestDialog(Activity activity) {
        super(activity, 0xFB02);
    }

    @Override
    protected Intent createIntent(GameRequestContent content) {
        // Only the content's message goes into the intent, under an action of this stub's own; the
        // Facebook SDK's dialog shows Facebook's own request screen instead.
        return new Intent(ACTION).putExtra("message", content.getMessage());
    }

    @Override
    protected Result createResult(Intent data) {
        List<String> recipients = data == null ? null : data.getStringArrayListExtra("to");
        return new Result(data == null ? null : data.getStringExtra("request"),
                recipients == null ? new ArrayList<>() : recipients);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
