/*
 * Hosts the account center screens in one container view, with a custom up button and title.
 * onCreate installs the starting fragment, showAccountFragment swaps in the account fragment and
 * shows a back arrow, and onBackPressed restores the close icon once the back stack empties.
 * Callers open it through Companion.launch.
 */
package com.valmelor.global.gamesdk.internal.ui.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valmelor.global.gamesdk.R;
import com.valmelor.global.gamesdk.proguard.accountcenter.AccountCenterFragment;
import com.valmelor.global.gamesdk.proguard.accountcenter.AccountFragments;
import com.valmelor.global.gamesdk.proguard.ui.FragmentTransactionKt;

public final class AccountCenterActivity extends FragmentActivity {
    public static final Companion Companion;
    private ImageButton mUpButton;
    private TextView mTitleV;

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context) {
            Intent intent = new Intent(context, AccountCenterActivity.class);
            // The new-task flag lets launch be called with a non-Activity context, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static {
        Companion = new Companion();
    }

    private static void onUpButtonClick(AccountCenterActivity activity, View view) {
        activity.onBackPressed();
    }

    public final void showAccountFragment() {
        FragmentTransactionKt.replaceFragment(this, R.id.container, AccountFragments.AccountFragment.newInstance(), true);
        mUpButton.setImageResource(R.drawable.ic_back);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checked after super has popped an entry, so the close icon returns only when no pushed
        // fragment remains.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mUpButton.setImageResource(R.drawable.ic_close);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_center);
        mUpButton = findViewById(R.id.up);
        mUpButton.setOnClickListener(view -> onUpButtonClick(this, view));
        mTitleV = findViewById(R.id.title);
        // A non-null bundle means the fragment manager restores earlier fragments itself, so
        // adding the start fragment again would duplicate it.
        if (bundle == null) {
            FragmentTransactionKt.replaceFragment(this, R.id.container, AccountCenterFragment.Companion.newInstance(), false);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Valid only after onCreate has bound mTitleV.
        mTitleV.setText(titleId);
    }
}
