/*
 * Base fragment that gives its subclasses one back-press handler, banner loading, a memo dialog, a
 * loading dialog and a snackbar factory. The back callback is built lazily, added to the
 * activity's dispatcher on each resume and removed on each pause. While it is registered, a back
 * press closes this fragment only when the parent back stack has entries. onAmountChanged stores
 * the amount in the shared CalcState before closing. Both dialogs are shown through the parent
 * fragment manager, and loadingDialog keeps the latest one so that dismissLoading can close it.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.ads.AdCode;
import app.ads.AdManager;

import app.calc.util.CalcState;
import app.calc.util.CalcUtils;

import app.dialogs.ProgressDialog;
import app.dialogs.ResultEditDialog;

import listeners.OnCompleteListener;

import model.MemoProperty;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

// 광고가 포함 되어야 하는 Fragment는 이 클래스를 상속 받아 만든다.
public class AdFragment extends Fragment {
    /**
     * Shared helper used for the snackbar and for hiding the keyboard on pause.
     */
    private final CalcUtils calcUtils = new CalcUtils();
    /**
     * showMemo replaces this with a new instance, so the getter returns the most recently shown
     * dialog, or an unshown one before the first call.
     */
    private ResultEditDialog memoDialog = new ResultEditDialog();
    /**
     * Null until showLoading runs. If showLoading is called twice, only the newest dialog stays
     * reachable here.
     */
    private ProgressDialog loadingDialog;
    private final AdManager adLoader = new AdManager();
    /**
     * Read only through getBackCallback, which onResume registers, onPause removes and
     * dismissFragment and onDestroy disable.
     */
    private final Lazy<BackPressCallback> backCallback = LazyKt.lazy(() -> new BackPressCallback(this));

    /**
     * The first call creates the callback and later calls reuse it, so the same object is added,
     * removed and disabled.
     */
    private OnBackPressedCallback getBackCallback() {
        return backCallback.getValue();
    }

    public CalcUtils getCalcUtils() {
        return calcUtils;
    }

    public ResultEditDialog getMemoDialog() {
        return memoDialog;
    }

    // fragment를 닫는다.
    public void dismissFragment() {
        // Not resumed, for example after onPause, means the call does nothing at all.
        if (isResumed()) {
            getBackCallback().setEnabled(false); // 콜백 중지
            getParentFragmentManager().popBackStack();
            getParentFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        }
    }

    /**
     * Returns true exactly when the parent back stack count is above zero, even if dismissFragment
     * skipped its work because the fragment was not resumed.
     */
    public boolean handleBackPress() {
        boolean handled = false;
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            dismissFragment();
            handled = true;
        }
        return handled;
    }

    // 광고 표시
    public void showBanner(ViewGroup baseVG, AdCode adCode) {
        // Fails at once on a null argument instead of inside the ad loader.
        Intrinsics.checkNotNullParameter(baseVG, "baseVG");
        Intrinsics.checkNotNullParameter(adCode, "adCode");
        // Privacy settings are applied again before every banner load, using the application
        // context.
        adLoader.applyPrivacySettings(requireActivity().getApplicationContext());
        adLoader.loadBanner(requireActivity(), baseVG, adCode, AdManager.BannerSize.BANNER_NORMAL);
    }

    // 금액이 변경되었을 경우 호출한다.
    public void onAmountChanged(double amount) {
        // Keeps the value in the CalcState singleton so it outlives this fragment after the
        // dismiss below.
        CalcState.INSTANCE.setSavedNumber(amount);
        // BackStack에 항목이 있으면 현재 fragment를 닫는다.
        dismissIfStacked();
    }

    public void showMemo(final MemoProperty memoProperty, final boolean taxInclude, final OnCompleteListener onCompleteListener) {
        Intrinsics.checkNotNullParameter(memoProperty, "memoProperty");
        Intrinsics.checkNotNullParameter(onCompleteListener, "onCompleteListener");
        // A new dialog each time; the argument keys come from the dialog itself, so they match
        // what it reads.
        memoDialog = new ResultEditDialog();

        final Bundle bundle = new Bundle();
        bundle.putString(memoDialog.getDefaultTextKey(), memoProperty.getName());
        bundle.putString(memoDialog.getCategoryKey(), memoProperty.getCategory());
        bundle.putString(memoDialog.getLastUpdateKey(), memoProperty.getDate());
        bundle.putString(memoDialog.getResultKey(), memoProperty.getValue());
        bundle.putBoolean(memoDialog.getTaxModeKey(), taxInclude);

        memoDialog.setArguments(bundle);
        memoDialog.setListenerFor(onCompleteListener);
        memoDialog.show(getParentFragmentManager(), memoDialog.getClass().getName());
    }

    // 로딩dialog는 getParentFragmentManager를 이용해 표시한다.
    public void showLoading(boolean cancel, DialogInterface.OnCancelListener cancelListener) {
        // A new dialog each call; the cancel flag travels in its arguments.
        loadingDialog = new ProgressDialog();

        final Bundle bundle = new Bundle();
        bundle.putBoolean(loadingDialog.getCancelableKey(), cancel);
        loadingDialog.setArguments(bundle);
        loadingDialog.setOnCancelListener(cancelListener);

        // The tag is the runtime subclass name, not AdFragment.
        loadingDialog.show(getParentFragmentManager(), getClass().getName());
    }

    public void dismissLoading() {
        // Allowing state loss lets a load that ends while the screen is off still close it.
        if (loadingDialog != null) loadingDialog.dismissAllowingStateLoss();
        loadingDialog = null;
    }

    public Snackbar makeSnackbar(CoordinatorLayout coordinatorLayout) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        // Empty text with short duration; the caller is expected to set the message.
        return calcUtils.makeSnackbar(coordinatorLayout, "", Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume and removed on every pause, so the dispatcher holds it at most once
        // and lets it go with the fragment; disabled only in dismissFragment and onDestroy.
        if (getActivity() != null && getActivity().getOnBackPressedDispatcher() != null)
            getActivity().getOnBackPressedDispatcher().addCallback(getBackCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        getBackCallback().remove();
        // The view still exists during onPause, so requireView does not throw here.
        calcUtils.hideKeyboard(requireContext(), requireView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBackCallback().setEnabled(false); // destroy 시 콜백 중지
    }

    // BackStack에 항목이 있을 때만 fragment를 닫는다.
    public void dismissIfStacked() {
        // Same test as handleBackPress, but without a result for callers that don't need one.
        if (getParentFragmentManager().getBackStackEntryCount() != 0) {
            dismissFragment();
        }
    }

}
