/*
 * Sends a game role's fields to the ad-network API as a flat map of strings, inside a GlobalScope
 * coroutine. The Job is returned so callers can wait for or cancel the upload. Exceptions from the
 * call are only printed and are never reported back.
 */
package com.valmelor.global.gamesdk.proguard.events

import com.valmelor.global.gamesdk.RoleInfo
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 角色信息上报器
 * 
 * 将游戏内角色信息上报至服务端。
 */
class RoleInfoReporter {

    /**
     * 上报角色信息至服务端
     * @param role 角色信息数据
     */
    fun reportRoleInfo(role: RoleInfo) : Job {
        return GlobalScope.launch {
            // Numeric fields and the behavior's value are converted with toString(). The keys are
            // sent exactly as written here.
            val data =
                mapOf(
                    "dataType" to role.behavior.value.toString(),
                    "game_uid" to role.userId,
                    "roleid" to role.id,
                    "rolename" to role.name,
                    "rolelevel" to role.level.toString(),
                    "vip_level" to role.vipLevel.toString(),
                    "tower_level" to role.cityLevel.toString(),
                    "gate_level" to role.campaignLevel.toString(),
                    "serverid" to role.serverId,
                    "servername" to role.serverName,
                    "coin_num" to role.virtualCurrencyAmount.toString(),
                    "created_time" to role.createdTime.toString()
                )

            // The exception is caught inside the coroutine, so the Job completes normally even
            // when the upload fails. Joining it cannot tell success from failure.
            try {
                ApiClient.AdNetworkClient.getApiService().updateGameRole(data)
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }
}
