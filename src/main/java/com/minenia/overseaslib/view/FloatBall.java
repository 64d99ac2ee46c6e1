package com.minenia.overseaslib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A small ball showing the game's drawable, at the top left of the root view. */
public class FloatBall extends ImageView {

    public FloatBall(Context context, int drawableRes) {
        super(context);
        setImageResource(drawableRes);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }
}
