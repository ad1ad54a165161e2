/*
 * Sets click handlers on the result card's numbered buttons, so one card binding serves both the
 * wide and the narrow arrangement. Callers choose the arrangement with isWideLayout and then call
 * exactly one bind method. Each bind method sets the shared handlers first and then its own.
 */
package app.ui;

import android.content.Context;

import app.binding.CardLayoutBinding;
import app.calc.util.CardPosition;
import listeners.CardListener;

/**
 * Binds the result card's buttons. The wide card has five (backspace, undo, redo, clear, ±), the
 * narrow one three (backspace, clear, ±); on both a long press on backspace reaches the second
 * listener as BACK_SPACE (CalcFragment clears the current input with it).
 */
public final class CardViewParts {
    private final CardLayoutBinding binding;

    public CardViewParts(CardLayoutBinding binding) {
        this.binding = binding;
    }

    public CardLayoutBinding getBinding() {
        return binding;
    }

    /** Wide when the window is at least 320dp wide; a narrower window gets the three-button card. */
    public boolean isWideLayout(Context context) {
        // screenWidthDp is the current window width in dp: 360 gives the wide card and 300 the
        // narrow one, and rotating or resizing can change the answer.
        return context.getResources().getConfiguration().screenWidthDp >= 320;
    }

    public void bindWideListeners(CardListener cardListener, CardListener taxListener) {
        bindSharedListeners(cardListener, taxListener);
        binding.button2.setOnClickListener(v -> cardListener.onCardAction(CardPosition.UNDO));
        binding.button3.setOnClickListener(v -> cardListener.onCardAction(CardPosition.REDO));
        binding.button4.setOnClickListener(v -> cardListener.onCardAction(CardPosition.CLEAR));
    }

    public void bindNarrowListeners(CardListener cardListener, CardListener taxListener) {
        bindSharedListeners(cardListener, taxListener);
        // In the narrow card button3 clears, whereas in the wide card it redoes; button2 and
        // button4 get no handler here.
        binding.button3.setOnClickListener(v -> cardListener.onCardAction(CardPosition.CLEAR));
    }

    /** Backspace (with its long press) and ±, which both cards have. */
    private void bindSharedListeners(CardListener cardListener, CardListener taxListener) {
        binding.button1.setOnClickListener(v -> cardListener.onCardAction(CardPosition.BACK_SPACE));
        binding.button5.setOnClickListener(v -> cardListener.onCardAction(CardPosition.PLUS_MINUS));
        // Returning true consumes the long press, so lifting the finger does not also fire the
        // backspace click.
        binding.button1.setOnLongClickListener(v -> {
            taxListener.onCardAction(CardPosition.BACK_SPACE);
            return true;
        });
    }
}
