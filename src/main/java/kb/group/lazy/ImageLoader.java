package kb.group.lazy;

import android.content.Context;

/** Image loader of the screens; they create it with their Context and load no image through it. */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
