/*
 * Inflates the preference list from XML and sends only EditTextPreference dialogs to a custom
 * dialog, leaving all other preferences to the default handling.
 */
package app.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.janeproject.calcandmemo.R;

import preference.dialog.EditTextPreferenceDialog;

/**
 * The settings list (res/xml/preferences.xml) that SettingsFragment places into setting_base. The
 * tax rate is edited in EditTextPreferenceDialog.
 */
public final class SettingBaseFragment extends PreferenceFragmentCompat {
    /**
     * One tag serves all such dialogs, so only one can be open at a time.
     */
    private static final String DIALOG_TAG = "androidx.preference.PreferenceFragment.DIALOG";

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull Preference preference) {
        if (!(preference instanceof EditTextPreference)) {
            super.onDisplayPreferenceDialog(preference);
        } else if (getParentFragmentManager().findFragmentByTag(DIALOG_TAG) == null) {
            EditTextPreferenceDialog dialog = new EditTextPreferenceDialog().newInstance(preference.getKey());
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), DIALOG_TAG);
        }
    }
}
