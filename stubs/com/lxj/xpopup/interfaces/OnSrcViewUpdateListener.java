// Stand-in for XPopup (com.lxj.xpopup), not served by any registry:
// told when the viewer's page changes so the caller can point it at another source view.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {

    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
