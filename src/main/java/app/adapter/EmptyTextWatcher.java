/*
 * Implements the three TextWatcher callbacks as no-ops, so a subclass can override only the
 * callback it needs and inherit empty bodies for the others.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/** Empty implementation of {@link TextWatcher}. */
public class EmptyTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
