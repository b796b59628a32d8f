/*
 * Hosts a generic screen whose behavior comes from an ActivityDelegate built by a factory that
 * start() stores in a static field. onCreate asks that factory for a delegate bound to this
 * activity, and each lifecycle, result and back-press callback is then forwarded to it; with no
 * delegate the activity behaves as a plain FragmentActivity. onDestroy drops the stored factory,
 * so each start() supplies the factory for the next launch.
 */
package com.valmelor.globalsdk.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

@Keep
public class AgentActivity extends FragmentActivity {

    private static final String KEY_EXTRAS = "EXTRAS";

    /**
     * Held weakly, so the caller must keep its own reference to the factory until onCreate runs,
     * or no delegate is created.
     */
    private static WeakReference<ActivityDelegateFactory> sActivityDelegateFactory;

    private ActivityDelegate mDelegate;

    /**
     * 启动AgentActivity
     *
     * @param context 上下文
     * @param factory ActivityDelegate生产者
     */
    @PluginApi
    @Keep
    public static void start(@NonNull Context context, @NonNull ActivityDelegateFactory factory) {
        start(context, factory, null);
    }

    /**
     * 启动AgentActivity
     *
     * @param context 上下文
     * @param factory ActivityDelegate生产者
     * @param extras  Intent的Extra
     */
    @PluginApi
    @Keep
    public static void start(@NonNull Context context, @NonNull ActivityDelegateFactory factory, @Nullable Bundle extras) {
        // Each start overwrites the stored factory; two starts before the first onCreate leave
        // both screens using the second factory.
        sActivityDelegateFactory = new WeakReference<>(factory);
        Intent intent = new Intent(context, AgentActivity.class);

        if (extras != null) {
            intent.putExtra(KEY_EXTRAS, extras);
        }

        // NEW_TASK lets startActivity work when context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With a delegate, back closes the activity only if the delegate finishes it; with none,
        // super closes it.
        if (mDelegate != null) {
            mDelegate.handleOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (sActivityDelegateFactory != null && sActivityDelegateFactory.get() != null) {
            mDelegate = sActivityDelegateFactory.get().create(this);
        }

        if (mDelegate != null) {
            mDelegate.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDelegate != null) {
            mDelegate.onDestroy();
        }

        // Clearing the static field here means a later recreation of this activity, for example
        // after a configuration change, finds no factory and runs without a delegate.
        if (sActivityDelegateFactory != null) {
            sActivityDelegateFactory.clear();
            sActivityDelegateFactory = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mDelegate != null) {
            mDelegate.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mDelegate != null) {
            mDelegate.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mDelegate != null) {
            mDelegate.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mDelegate != null) {
            mDelegate.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mDelegate != null) {
            mDelegate.onStop();
        }
    }
}
