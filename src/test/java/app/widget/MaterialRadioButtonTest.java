/*
 * Checks MaterialRadioButton's useMaterialThemeColors option, both when it is set in code and when
 * it is given as a layout attribute. tint() reads the button's tint list and resolves a state set,
 * falling back to transparent. assertThemeTint requires the enabled-and-checked colour to be the
 * theme's colorControlActivated. It also requires that colour to differ from the enabled-unchecked
 * colour, and the enabled-unchecked colour to differ from the checked-without-enabled one. Turning
 * the option off must leave no tint list at all. An explicit buttonTint given in the layout must
 * win over the theme colours.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int tint(MaterialRadioButton button, int... state) {
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
        return tint.getColorForState(state, Color.TRANSPARENT);
    }

    private void assertThemeTint(MaterialRadioButton button) {
        int checked = tint(button, android.R.attr.state_enabled, android.R.attr.state_checked);
        int unchecked = tint(button, android.R.attr.state_enabled);
        assertEquals(MaterialColors.getColor(button, R.attr.colorControlActivated), checked);
        assertNotEquals(checked, unchecked);
        // A state set without state_enabled stands for a disabled button, which must get a colour
        // of its own.
        assertNotEquals(unchecked, tint(button, android.R.attr.state_checked));
    }

    @Test
    public void themeColorsTintTheButtonWhenSetInCodeOrInALayout() {
        MaterialRadioButton inCode = new MaterialRadioButton(activity, null);
        inCode.setUseMaterialThemeColors(true);
        assertThemeTint(inCode);

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build();
        MaterialRadioButton inLayout = new MaterialRadioButton(activity, attrs);
        // The layout-built button is attached to the activity before its tint is checked.
        activity.setContentView(inLayout);
        assertThemeTint(inLayout);

        inLayout.setUseMaterialThemeColors(false);
        // Switching the option off removes the tint list instead of keeping the theme colours.
        assertEquals(null, CompoundButtonCompat.getButtonTintList(inLayout));
    }

    @Test
    public void aButtonTintFromTheLayoutIsKept() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "#FF0000").build();
        MaterialRadioButton button = new MaterialRadioButton(activity, attrs);
        activity.setContentView(button);
        // The layout's red buttonTint stays in place even though theme colours are also asked for.
        assertEquals(Color.RED, tint(button, android.R.attr.state_enabled, android.R.attr.state_checked));
    }
}
