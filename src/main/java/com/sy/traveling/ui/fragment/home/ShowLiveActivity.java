package com.sy.traveling.ui.fragment.home;

import com.sy.traveling.ui.ShowOtherWebActivity;

/**
 * 直播页面：与 ShowOtherWebActivity 相同（extras: url, title, flag=1）
 */
public class ShowLiveActivity extends ShowOtherWebActivity {
}
