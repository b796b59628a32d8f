package com.valmelor.global.gamesdk.proguard.database;

import android.content.Context;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

@Metadata(bv = {}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\bB\u0011\b\u0002\u0012\u0006\u0010\u0014\u001a\u00020\u0013\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u0019\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u001b\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0003H\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\tJ#\u0010\u0004\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\nH\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0004\u0010\rJ#\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\nH\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\rJ\u0015\u0010\u0010\u001a\u0004\u0018\u00010\u000fH\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\u0010\u0010\u0005J\u001b\u0010\b\u001a\u00020\u00072\u0006\u0010\u0011\u001a\u00020\u000fH\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\u0012J\u0013\u0010\b\u001a\u00020\u0007H\u0096@\u00f8\u0001\0\u00a2\u0006\u0004\b\b\u0010\u0005\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006\u0017"}, d2 = {"Lcom/valmelor/global/gamesdk/proguard/j/f;",
        "Lcom/valmelor/global/gamesdk/proguard/j/b;", "", "Lcom/valmelor/global/gamesdk/proguard/j/d;", "b",
        "(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "accountEntry", "", "a",
        "(Lcom/valmelor/global/gamesdk/proguard/j/d;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "", "uid",
        "newPwd", "(Ljava/lang/String;Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", "email",
        "Lcom/valmelor/global/gamesdk/proguard/j/h;", "c", "tokenEntry",
        "(Lcom/valmelor/global/gamesdk/proguard/j/h;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        "Landroid/content/Context;", "context", "<init>", "(Landroid/content/Context;)V", "sdk_googlePlayRelease"}, k = 1, mv = {1,
        5, 1})
public final class AccountDaoImpl implements AccountDao {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable
    private static AccountDaoImpl sInstance;

    @NotNull
    private final AccountDao dao;

    private AccountDaoImpl(Context context) {
        dao = new AccountDaoRoom(new AccountDatabaseHelper(context));
    }

    public /* synthetic */ AccountDaoImpl(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    public static final /* synthetic */ AccountDaoImpl getSInstance() {
        return sInstance;
    }

    public static final /* synthetic */ void setSInstance(AccountDaoImpl accountDaoImpl) {
        sInstance = accountDaoImpl;
    }

    @Override
    @Nullable
    public Object saveAccount(@NotNull AccountEntry accountEntry, @NotNull Continuation<? super Unit> $completion) {
        Object result = dao.saveAccount(accountEntry, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object saveSession(@NotNull Session session, @NotNull Continuation<? super Unit> $completion) {
        Object result = dao.saveSession(session, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object clear(@NotNull Continuation<? super Unit> $completion) {
        Object result = dao.clear($completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object updateEmail(@NotNull String uid, @NotNull String email, @NotNull Continuation<? super Unit> $completion) {
        Object result = dao.updateEmail(uid, email, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object getAccounts(@NotNull Continuation<? super List<AccountEntry>> $completion) {
        return dao.getAccounts($completion);
    }

    @Override
    @Nullable
    public Object updatePassword(@NotNull String uid, @NotNull String newPwd, @NotNull Continuation<? super Unit> $completion) {
        Object result = dao.updatePassword(uid, newPwd, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object getSession(@NotNull Continuation<? super Session> $completion) {
        return dao.getSession($completion);
    }

    @Metadata(bv = {}, d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\b\u0010\tJ\u000e\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002R\u0018\u0010\u0006\u001a\u0004\u0018\u00010\u00048\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0007\u00a8\u0006\n"}, d2 = {"Lcom/valmelor/global/gamesdk/proguard/j/f$a;",
            "", "Landroid/content/Context;", "context", "Lcom/valmelor/global/gamesdk/proguard/j/f;", "a", "sInstance",
            "Lcom/valmelor/global/gamesdk/proguard/j/f;", "<init>", "()V", "sdk_googlePlayRelease"}, k = 1, mv = {1, 5,
            1})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Lazily creates the shared instance with double-checked locking.
        @NotNull
        public final AccountDaoImpl getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (AccountDaoImpl.getSInstance() == null) {
                synchronized (AccountDaoImpl.class) {
                    if (AccountDaoImpl.getSInstance() == null) {
                        AccountDaoImpl.setSInstance(new AccountDaoImpl(context, null));
                    }
                }
            }
            AccountDaoImpl accountDaoImpl = AccountDaoImpl.getSInstance();
            Intrinsics.checkNotNull(accountDaoImpl);
            return accountDaoImpl;
        }
    }
}
