/*
 * A load callback keyed by the view's tag. Callers such as PhotoViewerFragment set the tag to the
 * path before loading, and a delivery shows the image only while the tag still equals that path.
 */
package com.mivorio.dev672710.app948491;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its view unless the view has been bound to another path meanwhile.
 */
public class ImageLoadTask implements AssetBitmapLoader.LoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so any further delivery for the same path
            // is ignored.
            view.setTag(null);
        }
    }
}
