package com.tv.market.operator.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Helpers of the cloud-game screens.
 */
public class CloudGameUtils {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
