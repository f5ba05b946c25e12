package cn.norvevio.shequbao.ui.fragment;

import cn.norvevio.shequbao.base.BaseFragment;

/**
 * Adds nothing to BaseFragment; all behaviour is inherited.
 */
public class MeSettingContentFragment extends BaseFragment {
}
