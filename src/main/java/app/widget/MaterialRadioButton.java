package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.k0_2;
import androidx.core.widget.d_2;

import b2.b_2;
import b2.k_2;
import b2.l_2;

import com.google.android.material.internal.m_2;

import q2.c_2;

/**
 * The theme tint list is built lazily and cached; the constructor only records whether it should
 * be used.
 */
public class MaterialRadioButton extends k0_2 {
  private static final int defStyleRes = k_2.Widget_MaterialComponents_CompoundButton_RadioButton;
  /**
   * Negative ids mean the state must be absent. Rows are matched in order and the four cover every
   * enabled/checked mix, so any state finds a row. The colors array in
   * getMaterialThemeColorsTintList follows this same row order.
   */
  private static final int[][] enabledCheckedStates =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, // Enabled and Checked
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, // Enabled and Unchecked
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked}, // Disabled and Checked
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}, // Disabled and Unchecked
      };
  private ColorStateList materialThemeTintList;
  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, b_2.radioButtonStyle);
  }

  public MaterialRadioButton(Context context,AttributeSet attrs,int defStyleAttr) {
    super(v2.a_2.c(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    // Re-read so the attributes below resolve against the context handed to the superclass, not
    // the raw argument.
    context = getContext();
    TypedArray a =
        m_2.h(
            context,
            attrs,
            l_2.MaterialRadioButton,
            defStyleAttr,
            defStyleRes);

    if (a.hasValue(l_2.MaterialRadioButton_buttonTint)) {
      d_2.c(
          this,
          c_2.a(context, a, l_2.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors = a.getBoolean(l_2.MaterialRadioButton_useMaterialThemeColors, false);
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialThemeTintList == null) {
      int[][] states = enabledCheckedStates;
      int[] colors = new int[states.length];
      int colorControlActivated = i2.a_2.d(this, b_2.colorControlActivated);
      int colorOnSurface = i2.a_2.d(this, b_2.colorOnSurface);
      int colorSurface = i2.a_2.d(this, b_2.colorSurface);

      // The third argument differs per row: 1f, 0.54f, 0.38f. Both disabled rows get identical
      // arguments, so they resolve to the same color.
      colors[0] = i2.a_2.h(colorSurface, colorControlActivated, 1f);// Enabled and Checked
      colors[1] = i2.a_2.h(colorSurface, colorOnSurface, 0.54f); // Enabled and Unchecked
      colors[2] = i2.a_2.h(colorSurface, colorOnSurface, 0.38f); // Disabled and Checked
      colors[3] = i2.a_2.h(colorSurface, colorOnSurface, 0.38f); // Disabled and Unchecked

      // Built once and never cleared, so later theme changes do not reach this list.
      materialThemeTintList = new ColorStateList(states, colors);
    }

    return materialThemeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Applied only when d_2.b(this) gives null; setUseMaterialThemeColors applies it
    // unconditionally.
    if (useMaterialThemeColors && d_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false hands null to d_2.c.
    d_2.c(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
