/*
 * Pages are built through newInstance, which puts the path, title, caption and caption visibility
 * into the arguments bundle and keeps the loader in a plain field. onCreateView binds the photo
 * through the loader and ImageLoadTask, fills in the text, and applies the stored caption state
 * without animation. setCaptionsShown may be called before or after the view exists.
 */
package com.mivorio.dev672710.app948491;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with a caption panel of its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private AssetBitmapLoader loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsShown, AssetBitmapLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // The loader is not stored in the bundle, so a fragment the system recreates arrives with
        // it null.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        if (loader == null) {
            // A page restored without its loader creates its own here.
            loader = AssetBitmapLoader.create(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag must be set before load so that ImageLoadTask accepts the later delivery.
        photo.setTag(path);
        BitmapDrawable drawable = loader.load(path, new ImageLoadTask(photo, path));
        // A non-null return shows the image at once. Clearing the tag then turns any later
        // delivery for this path into a no-op.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Passing false means the first display takes the stored state without a fade.
        setCaptionsShown(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, later setCaptionsShown calls only update the arguments.
        captionPanel = null;
    }

    /**
     * Kept in the arguments, so a page whose view is made later shows the same state.
     */
    public void setCaptionsShown(boolean shown, boolean animate) {
        // This requires arguments to exist, which newInstance always ensures.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // Showing fades from 0 to 1 and hiding fades from 1 to 0. Visibility is set right
            // after the fade starts.
            AlphaAnimation fade = new AlphaAnimation(shown ? 0f : 1f, shown ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
