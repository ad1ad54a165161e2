/*
 * Shows a screen that lists three ad-project links, with a back button in the toolbar and a banner
 * ad. onCreateView inflates the binding. onViewCreated then gives the list a LinkListAdapter with
 * a vertical linear layout, wires the toolbar, starts the banner through showBanner and last fills
 * the adapter from buildMenuItems. Every step reads the binding field, so onCreateView must have
 * run first.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import adapters.LinkListAdapter;

import app.ads.AdCode;
import app.ads.AdProject;
import app.ads.AdResourceLoader;

import app.binding.OtherAppBinding;

import com.janeproject.calcandmemo.R;

public final class AppIntroFragment extends AdFragment {

    private OtherAppBinding binding;

    /**
     * Loads one resource per project, in this fixed order, which becomes the row order;
     * requireContext throws if the fragment is not attached.
     */
    private ArrayList<AdResourceLoader.AdResource> buildMenuItems() {
        ArrayList<AdResourceLoader.AdResource> items = new ArrayList<>();

        items.add(new AdResourceLoader().load(requireContext(), AdProject.TEMPLATE_M));
        items.add(new AdResourceLoader().load(requireContext(), AdProject.ALOHA_NAVI));
        items.add(new AdResourceLoader().load(requireContext(), AdProject.EOLZ_NAVI));

        return items;
    }

    private void setupToolbar() {
        binding.toolbar.getMenu().clear();
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        binding.toolbar.setNavigationOnClickListener(view -> {
            getParentFragmentManager().popBackStack();
            // After popping the back stack, the fragment is also removed in its own transaction.
            getParentFragmentManager().beginTransaction().remove(AppIntroFragment.this).commit();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = OtherAppBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinkListAdapter adapter = new LinkListAdapter(requireContext());

        binding.menuList.setAdapter(adapter);

        binding.menuList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));

        setupToolbar();

        // The banner gets three unit identifiers read from string resources, passed in the order
        // the AdCode constructor takes them.
        showBanner(binding.adView.advertisement,
                new AdCode(getString(R.string.max_app_intro_banner),
                        getString(R.string.adgene_app_intro_banner),
                        getString(R.string.zucks_app_intro_banner)));

        adapter.setItems(buildMenuItems());
    }
}
