package com.galraro.xinke.newactivity;

import androidx.fragment.app.Fragment;

/**
 * MainActivity 只声明它，从不显示。
 */
public class WallPaperFragment extends Fragment {
}
