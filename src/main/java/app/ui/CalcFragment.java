/*
 * Hosts a calculator screen: it inflates one of three layouts chosen by the one-hand mode setting,
 * wires its keypad and card buttons to a Calculator, and redraws the text views after each action.
 * onCreateView inflates the binding, then onViewCreated creates the Calculator and CalcUtils and
 * calls setupBinding, so every method using calcLogic, commonLogic or cardViewParts relies on that
 * order. Key and card listeners change calculator state, then call updateDisplay for the number
 * being typed or updateTotals for a finished result with its optional tax-included figure. onStart
 * reloads vibration and tax settings and applies a value handed over through CalcState once, and
 * onStop has the calculator persist its state.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.janeproject.calcandmemo.R;

import androidx.appcompat.content.res.AppCompatResources;

import java.math.BigDecimal;

import androidx.viewbinding.ViewBinding;

import app.calc.util.CalcState;
import app.calc.util.CalcUtils;
import app.calc.util.CardPosition;

import app.binding.CalcKeypadBinding;
import app.binding.CalcLeftBinding;
import app.binding.CalcRightBinding;
import app.binding.CardLayoutBinding;
import app.binding.DefaultLayoutBinding;

import listeners.CardListener;
import listeners.KeyListener;

import calculator.Calculator;

/**
 * Fallthrough warnings are suppressed because the BACK_SPACE case in createCardListener falls into
 * default and returns.
 */
@SuppressWarnings("fallthrough")
public final class CalcFragment extends Fragment {

    /**
     * Set in onCreateView and read by setupBinding in onViewCreated; inflateBinding only ever
     * produces CalcRightBinding, CalcLeftBinding or DefaultLayoutBinding.
     */
    private @Nullable ViewBinding binding;
    /**
     * Null until onViewCreated; every access goes through assertNotNull, so calling setValue or
     * another public method before the view exists throws AssertionError.
     */
    private @Nullable Calculator calcLogic;
    private @Nullable CalcUtils commonLogic;
    private boolean vibrationEnabled;
    /**
     * When true the tax row is visible and updateTotals fills it; updateDisplay hides its two
     * texts while a number is being typed.
     */
    private boolean taxMode;
    /**
     * A percentage read in onStart, so a rate of 8.0 appears as (8.0%) in the tax label.
     */
    private double taxRate;
    /**
     * True when CardViewParts reports the wide card; only then do button2 and button3 act as undo
     * and redo and get their alpha updated.
     */
    private boolean wideLayout;

    private CardViewParts cardViewParts;

    private KeyboardController keyboardController;

    /**
     * Pulls the keypad and card sub-bindings out of whichever layout was inflated; the three
     * binding classes are separate types, hence the instanceof chain, and any other type is thrown
     * as an unchecked exception.
     */
    private <T extends ViewBinding> void setupBinding(T newViewBinding) {
        CalcKeypadBinding keypad;
        CardLayoutBinding cardBinding;
        if (newViewBinding instanceof CalcRightBinding) {
            CalcRightBinding calcBinding = (CalcRightBinding) newViewBinding;
            keypad = calcBinding.calcKeyboard;
            cardBinding = calcBinding.cardCalcLayout;
        } else if (newViewBinding instanceof CalcLeftBinding) {
            CalcLeftBinding calcBinding = (CalcLeftBinding) newViewBinding;
            keypad = calcBinding.calcKeyboard;
            cardBinding = calcBinding.cardCalcLayout;
        } else if (newViewBinding instanceof DefaultLayoutBinding) {
            DefaultLayoutBinding calcBinding = (DefaultLayoutBinding) newViewBinding;
            keypad = calcBinding.calcKeyboard;
            cardBinding = calcBinding.cardCalcLayout;
        } else {
            throw sneakyThrow(new Exception("ViewBinding is illegal."));
        }

        // The keypad and card helpers are rebuilt on each view creation so they point at the
        // current view hierarchy.
        keyboardController = new KeyboardController(
                keypad, createKeyboardListener()
        );
        cardViewParts = new CardViewParts(cardBinding);

        Context context = requireContext();
        wideLayout = cardViewParts.isWideLayout(context);
        // Wide card: the five buttons are backspace, undo, redo, clear and plus/minus, in that
        // order.
        if (wideLayout) {
            cardBinding.button1.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_backspace_black_24dp
            ));
            cardBinding.button2.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_undo_black_24dp
            ));
            cardBinding.button3.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_redo_black_24dp
            ));
            cardBinding.button4.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_clear_24dp
            ));
            cardBinding.button5.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_plus_minus
            ));
            cardViewParts.bindWideListeners(createCardListener(), createTaxListener());
        } else {
            // Narrow layout: no undo/redo, clear moves to the third button
            cardBinding.button1.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_backspace_black_24dp
            ));
            // INVISIBLE rather than GONE keeps the button's space, so the other buttons stay in
            // their positions.
            cardBinding.button2.setVisibility(View.INVISIBLE);
            cardBinding.button3.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_clear_24dp
            ));
            cardBinding.button4.setVisibility(View.INVISIBLE);
            cardBinding.button5.setImageDrawable(AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_plus_minus
            ));
            cardViewParts.bindNarrowListeners(createCardListener(), createTaxListener());
        }
    }

    /**
     * Once a decimal point has been entered the raw buffer is shown unchanged; otherwise the
     * buffer goes through formatSignedNumber. The expression label is refreshed either way.
     */
    private void updateDisplay() {
        TextView mainText =
                cardViewParts.getBinding().mainContentText;
        mainText.setText(assertNotNull(calcLogic).isDecimalEntered()
                ? assertNotNull(calcLogic).getInputBuffer()
                : assertNotNull(commonLogic).formatSignedNumber(assertNotNull(
                calcLogic).getInputBuffer()));
        cardViewParts.getBinding().mainContentSubtext
                .setText(assertNotNull(calcLogic).getExpressionLabel());
        // The tax-included figure belongs to the last total, so it is hidden while input is shown
        // and made visible again by updateTotals.
        if (taxMode) {
            cardViewParts.getBinding().mainContentTaxNum
                    .setVisibility(View.INVISIBLE);
            cardViewParts.getBinding().mainContentTaxInc
                    .setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a nullable field into a non-null value, failing at once with AssertionError instead of
     * a later NullPointerException.
     */
    private static <T> T assertNotNull(@Nullable T value) {
        if (value == null) {
            throw new AssertionError();
        }
        return value;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so a checked exception escapes undeclared; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees that branch end.
        throw (E) thrown;
    }

    /**
     * Feedback happens only when enabled in settings, and FLAG_IGNORE_VIEW_SETTING makes it fire
     * even if the view's own haptics are off. A long vibration is two pulses: one now and one
     * posted to the main thread 50 ms later; the delayed run fetches the view again because it may
     * be gone by then.
     */
    private void vibrate(boolean isLong) {
        if (vibrationEnabled) {
            if (isLong) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public final void run() {
                        View view = getView();
                        if (view != null) {
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                        }
                    }
                }, 50L);
            }
            View view = this.getView();
            if (view != null) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }
        }
    }

    /**
     * A one-hand mode equal to the right string gives CalcRightBinding, equal to the left string
     * CalcLeftBinding, and any other value, including null, the default layout. A local CalcUtils
     * is used because the field is only created in onViewCreated.
     */
    private ViewBinding inflateBinding(@NonNull LayoutInflater inflater) {
        CalcUtils commonLogic = new CalcUtils();
        Context context = requireContext();
        String oneHandMode = commonLogic.getOneHandMode(context);
        ViewBinding ret;
        if (TextUtils.equals(oneHandMode, getString(R.string.right))) {
            ret = CalcRightBinding.inflate(inflater);
        } else if (TextUtils.equals(oneHandMode, getString(R.string.left))) {
            ret = CalcLeftBinding.inflate(inflater);
        } else {
            ret = DefaultLayoutBinding.inflate(inflater);
        }
        return ret;
    }

    /**
     * Digits give a short pulse and redraw the typed input. EQUAL gives the long double pulse and
     * shows the result via updateTotals; other operators give a short pulse and show the pending
     * input and expression. Undo/redo alpha is refreshed after every operator.
     */
    private @NonNull KeyListener createKeyboardListener() {
        return new KeyListener() {
            public void onDigit(char digit) {
                vibrate(false);
                assertNotNull(calcLogic).appendDigit(digit);
                updateDisplay();
            }

            public void onOperator(@NonNull Calculator.Operator key) {
                assertNotNull(calcLogic).pressOperator(key);
                if (key == Calculator.Operator.EQUAL) {
                    vibrate(true);
                    updateTotals();
                } else {
                    vibrate(false);
                    updateDisplay();
                }
                updateUndoRedoAlpha();
            }
        };
    }

    private @NonNull CardListener createCardListener() {
        return new CardListener() {
            // Every card action vibrates before it is handled.
            public void onCardAction(@NonNull CardPosition position) {
                vibrate(false);
                switch (position) {
                    // BACK_SPACE falls through into default and returns, so it skips the undo/redo
                    // alpha refresh.
                    case BACK_SPACE:
                        assertNotNull(calcLogic).backspace();
                        updateDisplay();
                    default:
                        return;
                    // Undo and redo only run when available, then redraw through updateTotals,
                    // which also refreshes the button alpha.
                    case UNDO:
                        if (assertNotNull(calcLogic).canUndo()) {
                            assertNotNull(calcLogic).undo();
                            updateTotals();
                        }
                        break;
                    case REDO:
                        if (assertNotNull(calcLogic).canRedo()) {
                            assertNotNull(calcLogic).redo();
                            updateTotals();
                        }
                        break;
                    case PLUS_MINUS:
                        assertNotNull(calcLogic).toggleSign();
                        updateDisplay();
                        break;
                    // CLEAR is the last case, so it ends without break; alpha is refreshed here
                    // because updateDisplay does not do it.
                    case CLEAR:
                        assertNotNull(calcLogic).clearAll();
                        updateDisplay();
                        updateUndoRedoAlpha();
                }
            }
        };
    }

    /**
     * Listener for the tax row: only BACK_SPACE acts, clearing the current input; every other
     * position is ignored.
     */
    private @NonNull CardListener createTaxListener() {
        return new CardListener() {
            public void onCardAction(@NonNull CardPosition position) {
                if (position == CardPosition.BACK_SPACE) {
                    assertNotNull(calcLogic).clearInput();
                    updateDisplay();
                }
            }
        };
    }

    /**
     * Each of undo and redo is fully opaque when available and faded to 0.25 otherwise. The redo
     * branch inverts both the flag and the ternary, giving the same mapping: canRedo false makes
     * enabled true and alpha 0.25.
     */
    private void updateUndoRedoAlpha() {
        if (wideLayout) {
            boolean enabled = assertNotNull(calcLogic).canUndo();
            float alpha = enabled ? 1.0F : 0.25F;
            cardViewParts.getBinding().button2.setAlpha(alpha);
            enabled = !assertNotNull(calcLogic).canRedo();
            alpha = enabled ? 0.25F : 1.0F;
            cardViewParts.getBinding().button3.setAlpha(alpha);
        }
    }

    @SuppressWarnings("DataFlowIssue")
    private void updateTotals() {
        cardViewParts.getBinding().mainContentText
                .setText(assertNotNull(commonLogic).formatSignedNumber(assertNotNull(
                        calcLogic).getCurrentNumber()
                ));
        cardViewParts.getBinding().mainContentSubtext
                .setText(assertNotNull(calcLogic).getExpressionLabel());
        if (taxMode) {
            cardViewParts.getBinding().mainContentTaxNum
                    .setText(assertNotNull(commonLogic)
                            .formatSignedNumber(assertNotNull(calcLogic)
                                    .formatNumber(assertNotNull(
                                            calcLogic).roundResult(new BigDecimal(assertNotNull(
                                                            calcLogic)
                                            .addTaxToCurrent(taxRate)
                                    )))));
            String label = getString(R.string.tax_included) + " (" + taxRate + "%)";
            cardViewParts.getBinding().mainContentTaxInc.setText(label);
            cardViewParts.getBinding().mainContentTaxNum.setVisibility(View.VISIBLE);
            cardViewParts.getBinding().mainContentTaxInc.setVisibility(View.VISIBLE);
        }
        updateUndoRedoAlpha();
    }

    @Override
    public @NonNull View onCreateView(
            @NonNull LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState
    ) {
        // Only inflates here; the Calculator and listeners are wired in onViewCreated.
        ViewBinding vb = inflateBinding(inflater);
        binding = vb;
        return vb.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so cardViewParts and calcLogic exist. Settings are re-read on
        // each start, so changes made while the screen was hidden take effect.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(requireContext());
        Context context = requireContext();
        wideLayout = cardViewParts.isWideLayout(context);
        vibrationEnabled = prefs.getBoolean("sett_vibration", false);
        taxMode = prefs.getBoolean("sett_tax_mode", false);
        double tax;
        // A missing key yields 0.0; text that is not a number, or a non-string stored under the
        // key (getString then throws ClassCastException), also falls back to 0.0.
        try {
            String rate = prefs.getString("sett_tax_rate", "0.0");
            tax = rate != null ? Double.parseDouble(rate) : 0.0;
        } catch (Exception e) {
            tax = 0.0;
        }
        taxRate = tax;
        cardViewParts.getBinding().taxLayout
                .setVisibility(!taxMode ? View.GONE : View.VISIBLE);
        // CalcState carries a value in from elsewhere. A saved number that is non-null and not NaN
        // wins over a saved entry; with neither, updateTotals runs only when input is empty and
        // the calculator is in result state, otherwise updateDisplay.
        CalcState calcState = CalcState.INSTANCE;
        if (calcState.getSavedNumber() != null
                && !Double.isNaN(calcState.getSavedNumber())) {
            Calculator calculator = assertNotNull(calcLogic);
            Double number = calcState.getSavedNumber();
            calculator.setInputValue(number != null ? number : 0.0);
            if (assertNotNull(calcLogic).isInputEmpty()) {
                updateTotals();
            } else {
                updateDisplay();
            }
        } else if (calcState.getSavedEntry() != null) {
            // pushHistory runs before restoreEntry, so whatever it records reflects the state
            // prior to the restore.
            assertNotNull(calcLogic).pushHistory();
            assertNotNull(calcLogic).restoreEntry(calcState.getSavedEntry());
            updateTotals();
        } else if (!assertNotNull(calcLogic).isInputEmpty()) {
            updateDisplay();
        } else if (!assertNotNull(calcLogic).isResultState()) {
            updateDisplay();
        } else {
            updateTotals();
        }
        // A buffer holding a fraction, such as 3.5, sets the decimal flag so later updateDisplay
        // calls show the buffer as is instead of formatting it.
        if (!assertNotNull(calcLogic).isWholeNumber(
                Double.parseDouble(
                        assertNotNull(calcLogic).getInputBuffer()
                )
        )) {
            assertNotNull(calcLogic).setDecimalEntered(true);
        }
        // Both handoff values are cleared so each is applied only once.
        calcState.setSavedNumber(null);
        calcState.setSavedEntry(null);
        updateUndoRedoAlpha();
    }

    @Override
    public void onStop() {
        super.onStop();
        assertNotNull(calcLogic).persistState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        calcLogic = new Calculator(context);
        commonLogic = new CalcUtils();
        setupBinding(binding);
    }

    /**
     * The value is converted through doubleValue, so any precision beyond a double is lost before
     * it becomes the input.
     */
    public final void setValue(@NonNull Number num) {
        assertNotNull(calcLogic).setInputValue(num.doubleValue());
        updateDisplay();
    }

    /**
     * Returns the last result when nothing is being typed, otherwise the typed buffer.
     */
    public final String getCurrentValue() {
        return assertNotNull(calcLogic).isInputEmpty()
                ? assertNotNull(calcLogic).getCurrentNumber()
                : assertNotNull(calcLogic).getInputBuffer();
    }

    /**
     * The discount applies to the last result when input is empty and in result state, otherwise
     * to the typed buffer. A base string equal to 0 is skipped, leaving the state and display
     * unchanged.
     */
    public final void applyPercent(@NonNull BigDecimal percent) {
        String base = assertNotNull(calcLogic).isInputEmpty() && assertNotNull(calcLogic)
                .isResultState() ? assertNotNull(calcLogic).getCurrentNumber()
                : assertNotNull(calcLogic).getInputBuffer();
        if (!TextUtils.equals(base, "0")) {
            assertNotNull(calcLogic).applyDiscount(new BigDecimal(base), percent);
            updateTotals();
        }
    }

    /**
     * The expression label is returned only in result state; otherwise an empty string.
     */
    public final String getSecondaryText() {
        return assertNotNull(calcLogic).isResultState()
                ? assertNotNull(calcLogic).getExpressionLabel()
                : "";
    }

}
