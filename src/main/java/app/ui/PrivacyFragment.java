package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.billing.BillingManager;

import app.privacy.PrivacyAction;
import app.privacy.PrivacyPolicyDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Screen that shows only the privacy policy dialog and routes its result. Choosing to buy the app
 * while not ad-free opens UpgradeFragment on the back stack. Any other result records agreement in
 * the "sys" preferences and replaces the content with MainFragment. The dialog is created once in
 * onCreate, shown on every resume and dismissed on every pause.
 */
public final class PrivacyFragment extends AdFragment {
    private PrivacyPolicyDialog privacyPolicyDialog;

    /**
     * Static so the dialog's listener only passes the fragment in. For BUY_APP when already
     * ad-free, it falls through to the agreement path like any other action.
     */
    private static final void handlePolicyResult(final PrivacyFragment fragment, PrivacyAction it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        if (it == PrivacyAction.BUY_APP && !BillingManager.INSTANCE.isAdFree()) {
            // BUY_APP일 경우에는 app 구매 화면을 보여준다.
            fragment.showFragment(new UpgradeFragment());
            return;
        }

        Context context = fragment.getContext();
        SharedPreferences prefSys = null;
        // With no context, the preference write is skipped but navigation to MainFragment still
        // happens.
        if (context != null) prefSys = context.getSharedPreferences("sys", Context.MODE_PRIVATE);
        if (prefSys != null) {
            SharedPreferences.Editor prefEdit = prefSys.edit();
            prefEdit.putInt("sys_agree_privacy_ver", 2)
                    .commit();
            prefEdit.apply();
        }

        FragmentTransaction fragmentTransaction = fragment.getParentFragmentManager().beginTransaction();
        // No back stack entry is added, so back from MainFragment cannot return to the policy
        // screen.
        fragmentTransaction.replace(android.R.id.content, new MainFragment());
        fragmentTransaction.commit();
    }

    private final void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, fragment);
        // The back stack entry lets a back press from the upgrade screen return here, where
        // onResume shows the dialog again.
        fragmentTransaction.addToBackStack(PrivacyFragment.class.getSimpleName()).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda captures this fragment, so results act on the instance that created the
        // dialog.
        privacyPolicyDialog = new PrivacyPolicyDialog(it -> handlePolicyResult(this, it));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // An empty container; everything the user sees comes from the dialog.
        FrameLayout layout = new FrameLayout(requireContext());
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (privacyPolicyDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyDialog");
        }
        // Paired with the show in onResume, so the dialog never stays up while this fragment is
        // paused.
        privacyPolicyDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        privacyPolicyDialog.show(getParentFragmentManager(), PrivacyFragment.class.getName());
    }
}
