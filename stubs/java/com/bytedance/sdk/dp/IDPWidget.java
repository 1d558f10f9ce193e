// Stands in for com.bytedance.sdk.dp.IDPWidget of Pangle's content SDK (DP). Called members only.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
