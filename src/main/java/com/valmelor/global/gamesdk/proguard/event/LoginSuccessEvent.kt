/*
 * Describes a successful login; two events count as the same when their user IDs match.
 */
package com.valmelor.global.gamesdk.proguard.event

import com.valmelor.global.gamesdk.proguard.user.UserProfile

/**
 * 登录成功事件
 *
 * @property userProfile 登录用户的资料
 * @property isNewUser 是否为新注册用户
 * @property registerMethod 注册方式
 * @property isThirdPartyLogin 是否为三方登录/注册
 */
data class LoginSuccessEvent(
    val userProfile: UserProfile,
    val isNewUser: Boolean = false,
    val registerMethod: String? = null,
    val isThirdPartyLogin: Boolean = false
) {
    /**
     * Ignores isNewUser, registerMethod and isThirdPartyLogin, so events for one userId match
     * despite different flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LoginSuccessEvent
        return userProfile.userId == other.userProfile.userId
    }
    
    /**
     * Hashes only the userId that equals compares.
     */
    override fun hashCode(): Int {
        return userProfile.userId.hashCode()
    }
}
