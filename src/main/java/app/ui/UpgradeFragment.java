/*
 * Lists purchasable products and starts a purchase when one is tapped. onViewCreated calls
 * setupList, which asks BillingManager for product details asynchronously and, back on the UI
 * thread, either replaces the adapter's items or shows an offline toast. setupList also sets the
 * click listener and attaches the adapter to the list. onResume asks for purchases to be restored
 * each time the screen is shown, and onPause pushes the current ad-free state into a new
 * AdManager. The adapter lives as long as the fragment and is shared by the query callback and the
 * click listener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.ProductAdapter;

import app.ads.AdManager;

import app.billing.BillingManager;

import app.binding.FragmentUpgradeBinding;

import com.janeproject.calcandmemo.R;

import listeners.ItemClickListener;

import kotlin.collections.CollectionsKt;

public final class UpgradeFragment extends AdFragment {

    private final ProductAdapter upgradeListAdapter = new ProductAdapter();
    private FragmentUpgradeBinding binding;

    /**
     * Static accessor for the fragment's adapter; the click listener reads the tapped product
     * through it.
     */
    public static final ProductAdapter getUpgradeListAdapter(UpgradeFragment fragment) {
        return fragment.upgradeListAdapter;
    }

    private void setupList() {
        BillingManager.INSTANCE.queryProductDetails((result, productDetails) -> {
            // The result may arrive off the main thread, so adapter changes are posted to the UI
            // thread; requireActivity throws if the fragment has been detached by then.
            requireActivity().runOnUiThread(() -> {
                // Only a zero response code together with at least one product replaces the list;
                // a non-zero code or an empty result both show the offline toast and keep the old
                // items.
                if (result.getResponseCode() == 0 && !productDetails.isEmpty()) {
                    upgradeListAdapter.getItems().clear();
                    upgradeListAdapter.getItems().addAll(productDetails);

                    if (!productDetails.isEmpty()) {
                        upgradeListAdapter.notifyItemRangeChanged(0, productDetails.size());
                    }
                } else {
                    getCalcUtils().showToast(requireContext(),
                            getString(R.string.OFFLINE_MESSAGE), Toast.LENGTH_LONG);
                }
            });
        });

        // Initialize the upgrade list adapter
        upgradeListAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the adapter's current items, so the tapped product is sent to
                // purchase alone in a one-element list.
                BillingManager.INSTANCE.purchase(requireActivity(),
                        CollectionsKt.arrayListOf(getUpgradeListAdapter(UpgradeFragment.this).getItems().get(pos)));
            }
        });

        binding.upgradeList.setAdapter(upgradeListAdapter);

        binding.upgradeList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupToolbar() {
        binding.toolbar.getMenu().clear();
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        binding.toolbar.setNavigationOnClickListener(view -> {
            handleBackPress();
        });

        binding.toolbar.setTitle(getString(R.string.upgrade));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentUpgradeBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A purchase made on this screen takes effect on ads when the user leaves it, because the
        // ad-free flag is copied here on each pause.
        AdManager manager = new AdManager();
        boolean isAdFree = BillingManager.INSTANCE.isAdFree();
        manager.setAdsDisabled(isAdFree);
    }

    @Override
    public void onResume() {
        super.onResume();

        BillingManager billingManager = BillingManager.INSTANCE;

        Context context = requireContext();

        // Runs on every resume, including a return from the purchase flow.
        billingManager.restorePurchases(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList();
        setupToolbar();
    }
}
