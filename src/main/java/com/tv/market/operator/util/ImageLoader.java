/*
 * Wraps Glide 3 loads of backend pictures. The load overloads chain down to one version that sets
 * the optional placeholder and listener. preload fills the disk cache ahead of display.
 * loadSelector builds a focus-dependent background from two pictures loaded one after the other.
 */
package com.tv.market.operator.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the backend's pictures into views with Glide.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        // A placeholder of 0 means none is set.
        load(context, url, imageView, 0);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder, null);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder,
                            RequestListener<String, GlideDrawable> listener) {
        // The listener may be null, in which case no request events are reported.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).listener(listener);
        // Resource id 0 is treated as "no placeholder".
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        request.into(imageView);
    }

    public static void preload(Context context, String url) {
        // SOURCE caches the downloaded original data, so a later load of the same url can be
        // served from disk.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    /** Makes the view's background the selected picture while it has focus, else the other one. */
    public static void loadSelector(Context context, String selectedUrl, String unselectedUrl, final View view) {
        // The unselected picture is requested only after the selected one is ready, and the
        // background is set only once both have loaded; if either load fails, the background is
        // never changed.
        final StateListDrawable selector = new StateListDrawable();
        Glide.with(context).load(selectedUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable selected, GlideAnimation<? super GlideDrawable> animation) {
                // The focused state is added first because StateListDrawable uses the first
                // matching entry, and the empty state set added later matches every state.
                selector.addState(new int[]{android.R.attr.state_focused}, selected);
                // The second load uses the view's context rather than the one passed in.
                Glide.with(view.getContext()).load(unselectedUrl).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable unselected, GlideAnimation<? super GlideDrawable> animation) {
                        selector.addState(new int[]{}, unselected);
                        view.setBackground(selector);
                    }
                });
            }
        });
    }
}
