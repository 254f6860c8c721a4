// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry here serves: a plain ImageView that layouts inflate, since the app calls only ImageView members on it.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Has no pinch or double-tap zoom, unlike PhotoView, which handles both.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
