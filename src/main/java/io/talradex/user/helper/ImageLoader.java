package io.talradex.user.helper;

import android.content.Context;

/**
 * Loads images for the screens of a context.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
