package com.valmelor.global.gamesdk.proguard.database;

import android.provider.BaseColumns;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/valmelor/global/gamesdk/proguard/j/a;",
        "Landroid/provider/BaseColumns;", "<init>", "()V", "sdk_googlePlayRelease"}, k = 1, mv = {1, 5, 1})
public final class AccountsContract implements BaseColumns {

    @NotNull
    public static final String TABLE_NAME = "accounts";
    @NotNull
    public static final String COLUMN_UID = "uid";
    @NotNull
    public static final String COLUMN_USERNAME = "username";
    @NotNull
    public static final String COLUMN_PASSWORD = "password";
    @NotNull
    public static final String COLUMN_EMAIL = "email";
    @NotNull
    public static final String COLUMN_CREATE_TIME = "create_time";
    @NotNull
    public static final String COLUMN_UPDATE_TIME = "update_time";
    @NotNull
    public static final AccountsContract INSTANCE = new AccountsContract();

    private AccountsContract() {
    }
}
