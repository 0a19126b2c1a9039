package com.sy.traveling.ui.fragment.home;

import com.sy.traveling.ui.ShowOtherWebActivity;

/**
 * 红包弹窗打开的活动页面：与 ShowOtherWebActivity 相同（extra: url；无 title，无 flag 即直接关闭）
 */
public class ActiveShowActivity extends ShowOtherWebActivity {
}
