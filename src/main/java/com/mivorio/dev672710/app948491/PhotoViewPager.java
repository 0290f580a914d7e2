/*
 * A ViewPager subclass with the two standard constructors, one for creation in code and one for
 * inflation from XML. It adds a package-private currentTarget field that gesture code can share.
 */
package com.mivorio.dev672710.app948491;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /**
     * The view a gesture acts on; cleared when another page is selected.
     */
    View currentTarget;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
