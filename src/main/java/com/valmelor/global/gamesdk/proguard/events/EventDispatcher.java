package com.valmelor.global.gamesdk.proguard.events;

import com.valmelor.global.gamesdk.EventReceiver;
import com.valmelor.global.gamesdk.UserInfo;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

@Metadata(bv = {}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0006\u0010\u0003\u001a\u00020\u0002J\u000e\u0010\u0006\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004J\u000e\u0010\u0006\u001a\u00020\u00022\u0006\u0010\b\u001a\u00020\u0007J\u0006\u0010\t\u001a\u00020\u0002J\u0006\u0010\n\u001a\u00020\u0002J\u000e\u0010\u0006\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000bJ\u0006\u0010\r\u001a\u00020\u0002J\u0006\u0010\u0006\u001a\u00020\u0002\u00a8\u0006\u0010",
d2 = {
        "Lcom/valmelor/global/gamesdk/proguard/a/g;",
        "", "", "e",
        "Lcom/valmelor/global/gamesdk/EventReceiver;",
        "eventReceiver",
        "a",
        "Lcom/valmelor/global/gamesdk/UserInfo;",
        "userInfo",
        "b",
        "c",
        "",
        "message",
        "d", "<init>", "()V", "sdk_googlePlayRelease"
}, k = 1, mv = {
        1,
        5,
        1
})
public final class EventDispatcher {
    @NotNull
    public static final EventDispatcher instance = new EventDispatcher();
    @NotNull
    private static final ArrayList<EventReceiver> receivers = new ArrayList<>();

    private EventDispatcher() {
    }

    public final void notifyExitGame() {
        for (EventReceiver eventReceiver : receivers) {
            eventReceiver.onExitGame();
        }
    }

    public final void addReceiver(@NotNull EventReceiver eventReceiver) {
        Intrinsics.checkNotNullParameter(eventReceiver, "eventReceiver");
        if (!receivers.contains(eventReceiver)) {
            receivers.add(eventReceiver);
        }
    }

    public final void notifyLoginSucceed(@NotNull UserInfo userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        for (EventReceiver eventReceiver : receivers) {
            eventReceiver.onLoginSucceed(userInfo);
        }
    }

    public final void notifyPurchaseFailed(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        for (EventReceiver eventReceiver : receivers) {
            eventReceiver.onPurchaseFailed(message);
        }
    }

    public final void notifyLoginFailed() {
        for (EventReceiver eventReceiver : receivers) {
            eventReceiver.onLoginFailed();
        }
    }

    public final void notifyLogout() {
        for (EventReceiver eventReceiver : receivers) {
            eventReceiver.onLogout();
        }
    }

    public final void notifyPurchaseSucceed() {
        for (EventReceiver eventReceiver : receivers) {
            eventReceiver.onPurchaseSucceed();
        }
    }

    public final void clearReceivers() {
        receivers.clear();
    }
}
