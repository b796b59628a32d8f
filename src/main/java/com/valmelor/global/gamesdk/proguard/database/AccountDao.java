package com.valmelor.global.gamesdk.proguard.database;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Metadata(bv = {}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u0019\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u001b\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0003H\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\tJ#\u0010\u0004\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\nH\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0004\u0010\rJ#\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\nH\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\rJ\u0015\u0010\u0010\u001a\u0004\u0018\u00010\u000fH\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0010\u0010\u0005J\u001b\u0010\b\u001a\u00020\u00072\u0006\u0010\u0011\u001a\u00020\u000fH\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\u0012J\u0013\u0010\b\u001a\u00020\u0007H\u00a6@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\u0005\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u0013"}, d2 = {"Lcom/valmelor/global/gamesdk/proguard/j/b;",
        "", "", "Lcom/valmelor/global/gamesdk/proguard/j/d;", "b",
        "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "accountEntry", "", "a",
        "(Lcom/valmelor/global/gamesdk/proguard/j/d;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "", "uid",
        "newPwd", "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "email",
        "Lcom/valmelor/global/gamesdk/proguard/j/h;", "c", "tokenEntry",
        "(Lcom/valmelor/global/gamesdk/proguard/j/h;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        "sdk_googlePlayRelease"}, k = 1, mv = {1, 5, 1})
public interface AccountDao {

    @Nullable
    Object saveAccount(@NotNull AccountEntry accountEntry, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object saveSession(@NotNull Session session, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object clear(@NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object updateEmail(@NotNull String uid, @NotNull String email, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object getAccounts(@NotNull Continuation<? super List<AccountEntry>> $completion);

    @Nullable
    Object updatePassword(@NotNull String uid, @NotNull String newPwd, @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object getSession(@NotNull Continuation<? super Session> $completion);
}
