// Stand-in for XPopup (com.lxj.xpopup), not served by any registry:
// loads an image of the viewer into its view (and gives its file for saving, which this stand-in
// does not offer).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}
