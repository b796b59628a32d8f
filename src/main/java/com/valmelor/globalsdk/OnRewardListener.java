/*
 * The game passes this to the rewarded video ad call; MainActivity's lambda shows onReward used to
 * mark the reward as received.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

/**
 * 激励视频广告的奖励回调
 */
@Keep
public interface OnRewardListener {

    void onReward();
}
