package com.galraro.xinke.newactivity.fragment;

import androidx.fragment.app.Fragment;

/**
 * MainActivity 只创建它，从不显示。
 */
public class ToolFragment extends Fragment {
}
