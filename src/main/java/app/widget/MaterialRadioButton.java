/*
 * Radio button that resolves its styling through a Material theme overlay. It reads an optional
 * button tint and a useMaterialThemeColors flag from attributes. When the flag is set and no tint
 * exists, it applies a tint built from theme colors when attached to a window. That tint covers
 * four enabled/checked state pairs and is built once per instance and then cached.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialRadioButton extends AppCompatRadioButton {
  private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
  /**
   * ColorStateList picks the first row that matches the view's state, and a negated attribute
   * means that state must be absent, so the row order must match the colors array indices.
   */
  private static final int[][] enabledCheckedStates =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, // Enabled and Checked
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, // Enabled and Unchecked
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked}, // Disabled and Checked
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}, // Disabled and Unchecked
      };
  /**
   * Built lazily and then reused, so later theme changes do not update it.
   */
  private ColorStateList materialThemeTintList;
  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // Uses radioButtonStyle as the default style attribute.
    this(context, attrs, R.attr.radioButtonStyle);
  }

  public MaterialRadioButton(Context context,AttributeSet attrs,int defStyleAttr) {
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    // Rebinds context to the overlay-wrapped one, so attributes resolve against the Material
    // theme.
    context = getContext();
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            defStyleAttr,
            defStyleRes);

    // Sets the tint only when the attribute is present, which leaves the tint null otherwise;
    // onAttachedToWindow relies on that.
    if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
          this,
          MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors = a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // The TypedArray is returned to the system pool once the values are read.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialThemeTintList == null) {
      int[][] states = enabledCheckedStates;
      int[] colors = new int[states.length];
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      // layer blends the second color over colorSurface at the given alpha: 1f gives the activated
      // color itself, 0.54f a partly faded on-surface color, and both disabled states use 0.38f,
      // so disabled checked and unchecked buttons share one color.
      colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);// Enabled and Checked
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f); // Enabled and Unchecked
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f); // Disabled and Checked
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f); // Disabled and Unchecked

      materialThemeTintList = new ColorStateList(states, colors);
    }

    return materialThemeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Applied only when no button tint is set; setUseMaterialThemeColors applies it
    // unconditionally.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Stores the flag and applies the tint at once, even if the view is not attached.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the button tint list.
    CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
