// Stands in for com.bytedance.sdk.djx.IDJXWidget of the Pangle short-drama SDK (DJX): the drama
// detail player, hosted by the app as a fragment. Episode indexes are 1-based.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget extends IDJXElement {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    void seekTo(long msec);

    void openDramaGallery();
}
