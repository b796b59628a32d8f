/*
 * Collects the role data for one report in a mutable bean and turns it into a flat map of request
 * keys through toMap(). Every field starts unset, with null strings and zero ints, until its
 * setter runs; toString prints the same fields for logging.
 */
package com.valmelor.globalsdk;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public final class RoleInfo {

    private int behavior;

    private String cpUid;

    private String roleId;

    private String roleName;

    private int roleLevel;

    private String serverId;

    private String serverName;

    /**
     * Explicitly zero, matching the int default, so a role that never calls setCoinNum reports
     * coin_num as 0.
     */
    private int coinNum = 0;

    public int getBehavior() {
        return behavior;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getCpUid() {
        return cpUid;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Builds a new HashMap on each call with the eight fields under their wire names; int fields
     * are boxed to Integer, and unset strings go in as null values rather than being left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> param = new HashMap<>();
        // The behavior code travels under the key "dataType", not under its own field name.
        param.put("dataType", behavior);
        param.put("game_uid", cpUid);
        param.put("roleid", roleId);
        param.put("rolename", roleName);
        param.put("rolelevel", roleLevel);
        param.put("serverid", serverId);
        param.put("servername", serverName);
        param.put("coin_num", coinNum);
        return param;
    }

    @Override
    public String toString() {
        return "RoleInfo{" +
                "behavior=" + behavior +
                ", cpUid='" + cpUid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", coinNum=" + coinNum +
                '}';
    }
}
