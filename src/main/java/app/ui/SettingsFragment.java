/*
 * Hosts the settings screen: a toolbar whose back button closes the fragment, a banner ad that is
 * rebuilt on configuration change, and a child SettingBaseFragment placed into setting_base once
 * the view exists.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.janeproject.calcandmemo.R;

import app.ads.AdCode;
import app.binding.FragmentSettingsBinding;

public final class SettingsFragment extends AdFragment {
    private FragmentSettingsBinding binding;

    private void setupToolbar() {
        // The menu is cleared so no inherited items show, and back navigation dismisses this
        // fragment directly.
        binding.toolbar.setTitle(getString(R.string.settings));
        binding.toolbar.getMenu().clear();
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        binding.toolbar.setNavigationOnClickListener(v -> dismissFragment());
    }

    private void setupAd() {
        // The ad codes are read from settings-specific string resources; this runs at view
        // creation and on every configuration change.
        var adCode = new AdCode(getString(R.string.max_settings),
                getString(R.string.adgene_settings),
                getString(R.string.zucks_settings));
        showBanner(binding.advertisement.advertisement, adCode);
    }

    /* --------------------------------- Display Event ------------------------------ */

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setupAd();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupAd();
        setupToolbar();

        // A new SettingBaseFragment is placed into setting_base each time the view is created. It
        // belongs to this fragment's own manager, so it is restored and removed together with it.
        var manager = getChildFragmentManager();
        manager.beginTransaction().replace(R.id.setting_base, new SettingBaseFragment()).commit();
    }
}
