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
 * Shows the privacy policy dialog over an empty layout and acts on the user's choice.
 */
public final class PrivacyFragment extends AdFragment {
    private PrivacyPolicyDialog privacyPolicyDialog;

    private static final void handlePolicyResult(final PrivacyFragment this$0, PrivacyAction it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // The purchase screen opens only when ads are not already removed. Otherwise BUY_APP falls
        // through and is treated as agreement.
        if (it == PrivacyAction.BUY_APP && !BillingManager.INSTANCE.isAdFree()) {
            // BUY_APP일 경우에는 app 구매 화면을 보여준다.
            this$0.showFragment(new UpgradeFragment());
            return;
        }

        Context context2 = this$0.getContext();
        SharedPreferences prefSys = null;
        // Without a context the agreement is not saved, but MainFragment still opens.
        if (context2 != null) prefSys = context2.getSharedPreferences("sys", 0);
        if (prefSys != null) {
            SharedPreferences.Editor prefEdit = prefSys.edit();
            Intrinsics.checkNotNullExpressionValue(prefEdit, "editor");
            // Version 2 marks the policy the user agreed to. commit writes it before the next
            // screen opens.
            prefEdit.putInt("sys_agree_privacy_ver", 2)
                    .commit();
            prefEdit.apply();
        }

        FragmentTransaction fragmentTransaction = this$0.getParentFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "parentFragmentManager.beginTransaction()");
        fragmentTransaction.replace(android.R.id.content, new MainFragment());
        fragmentTransaction.commit();
    }

    private final void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "parentFragmentManager.beginTransaction()");
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.addToBackStack(PrivacyFragment.class.getSimpleName()).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback holds this fragment, so results always act on the instance that created the
        // dialog.
        PrivacyPolicyDialog privacyDlg = new PrivacyPolicyDialog(it -> handlePolicyResult(this, it));
        privacyPolicyDialog = privacyDlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FrameLayout layout = new FrameLayout(requireContext());
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        PrivacyPolicyDialog privacyPolicyDialog2 = privacyPolicyDialog;
        if (privacyPolicyDialog2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyDialog");
            privacyPolicyDialog2 = null;
        }
        // Dismissed on every pause and shown again in onResume, so the dialog follows the
        // fragment's visibility.
        privacyPolicyDialog2.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        privacyPolicyDialog.show(getParentFragmentManager(), PrivacyFragment.class.getName());
    }
}
