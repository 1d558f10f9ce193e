package com.galraro.xinke.newactivity;

import androidx.fragment.app.Fragment;

/**
 * MainActivity 只创建它，从不显示。
 */
public class NewDramaDrawFragment1 extends Fragment {
}
