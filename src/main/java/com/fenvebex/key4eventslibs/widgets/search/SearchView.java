/*
 * Builds a search bar from the view_search layout: a text field with search, cancel and delete
 * buttons. Tapping search or focusing the field expands the bar by sliding the search button out
 * and the cancel button in, then shows the keyboard and focuses the field. Cancel, or the back
 * key, reverses this and clears the text. Typing fades the delete button in or out, and the
 * keyboard's editor action submits non-empty text. One SearchViewListener, if set, receives the
 * open, submit and close events.
 */
package com.fenvebex.key4eventslibs.widgets.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import app.adapter.EmptyTextWatcher;
import app.drawing.AnimationBuilder;
import app.drawing.KeyboardUtils;
import app.view.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SearchView
        extends LinearLayout
        implements SearchWidget {
    /**
     * Each constructor runs the same steps in this order: inflate the layout into this view, cache
     * its children, then attach listeners. The listener setup reads the cached fields, so it must
     * come after bindViews.
     */
    public SearchView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_search, this);
        bindViews();
        setClickListeners();
        setListeners();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_search, this);
        bindViews();
        setClickListeners();
        setListeners();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_search, this);
        bindViews();
        setClickListeners();
        setListeners();
    }

    /**
     * Child views cached by bindViews; the methods below read them through these fields and throw
     * if one is still unset.
     */
    private EditText editTextSearch;
    private ImageButton buttonSearch;
    private ImageButton buttonCancel;
    private ImageButton buttonDelete;
    /**
     * The only listener this view holds; it is null until setOnSearchListener runs, and every
     * callback site skips it while null.
     */
    private SearchViewListener searchListener;

    /**
     * Looks up the four children by id after inflation; the not-null checks throw at once if the
     * layout lacks one, rather than failing later inside a listener.
     */
    private void bindViews() {
        View findViewById = findViewById(R.id.editTextSearch);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.editTextSearch)");
        editTextSearch = (EditText) findViewById;
        View findViewById2 = findViewById(R.id.buttonSearch);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.buttonSearch)");
        buttonSearch = (ImageButton) findViewById2;
        View findViewById3 = findViewById(R.id.buttonCancel);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.buttonCancel)");
        buttonCancel = (ImageButton) findViewById3;
        View findViewById4 = findViewById(R.id.buttonDelete);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.buttonDelete)");
        buttonDelete = (ImageButton) findViewById4;
    }

    /**
     * Wires the three buttons: search expands and cancel collapses. Delete empties the field,
     * which fires the text watcher and so hides the delete button again.
     */
    private void setClickListeners() {
        ImageButton imageButton = buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
        }
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                expandSearch();
            }
        });

        ImageButton imageButton2 = buttonCancel;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
        }
        imageButton2.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                collapseSearch();
            }
        });

        ImageButton imageButton3 = buttonDelete;
        if (imageButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
        }
        imageButton3.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                editTextSearch.getText().clear();
            }
        });
    }

    /**
     * Attaches the edit-text listeners for focus, text changes, hardware keys and editor actions;
     * each one handles a different event.
     */
    private void setListeners() {
        setFocusListener();
        setTextWatcher();
        setKeyListener();
        setEditorActionListener();
    }

    private void setKeyListener() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                Intrinsics.checkExpressionValueIsNotNull(event, "event");
                // Releasing the back key while the field has focus closes the search
                if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK || !editTextSearch.isFocused()) {
                    return false;
                }
                // Goes through the cancel button's click listener, so the back key takes the same
                // collapse path as a tap; returning true marks the key as handled.
                buttonCancel.callOnClick();
                return true;
            }
        });
    }

    private void setTextWatcher() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s holds the whole new text, so its length alone decides whether the delete
                // button shows.
                updateDeleteButton(s);
            }
        });
    }

    private void setEditorActionListener() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                CharSequence editTextSearchContent = editTextSearch.getText();
                Intrinsics.checkExpressionValueIsNotNull(editTextSearchContent, "editTextSearchContent");

                // An empty query consumes the action so nothing is submitted
                if (editTextSearchContent.length() <= 0) {
                    return true;
                }
                // Only a non-empty query gets this far; for example, typed "abc" is passed on as
                // the String "abc" before the keyboard is hidden.
                SearchViewListener listener = searchListener;
                if (listener != null)
                    listener.onSearchSubmitted(editTextSearchContent.toString());

                KeyboardUtils keyboard = KeyboardUtils.INSTANCE;
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                keyboard.hideKeyboard(context, editTextSearch);
                // Returning false leaves the action unconsumed, so the platform's default handling
                // for it still runs.
                return false;
            }
        });
    }

    private void setFocusListener() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // Expands only when focus is gained while the search button still sits at
                // translation 0, so focusing an already open search does nothing more.
                boolean showSearch = !isSearchShifted() && hasFocus;
                if (showSearch) {
                    expandSearch();
                }
            }
        });
    }

    /**
     * Disables the field only when it holds no text; a field with a query stays editable.
     * collapseSearch undoes this through enableEditText.
     */
    public void disableEditTextIfEmpty() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        CharSequence charSequence = editText.getText();
        Intrinsics.checkExpressionValueIsNotNull(charSequence, "editTextSearch.text");
        if (charSequence.length() == 0) {
            EditText editText2 = editTextSearch;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
            }
            editText2.setEnabled(false);
        }
    }

    public void enableEditText() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.setEnabled(true);
    }

    /**
     * Reads the search button's current translationX, so this stays true while a collapse
     * animation is still moving it back to 0.
     */
    public boolean isSearchShifted() {
        ImageButton imageButton = buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
        }
        return imageButton.getTranslationX() != 0;
    }

    /**
     * Slides the search button left by its own width and the cancel button to translation 0, both
     * over 250 ms; with a 48 px button the search button ends at -48. These animators start by
     * themselves on the next frame.
     */
    public void expandSearch() {
        ImageButton imageButton = buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
        }
        ViewPropertyAnimator animate = imageButton.animate();
        animate.setDuration(250);
        ImageButton imageButton2 = buttonSearch;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
        }
        animate.translationX(-((float) imageButton2.getWidth()));
        ImageButton imageButton3 = buttonCancel;
        if (imageButton3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
        }
        animate = imageButton3.animate();
        animate.setDuration(250);
        animate.translationX(0);

        KeyboardUtils keyboard = KeyboardUtils.INSTANCE;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        // Shows the keyboard, focuses the field, and then tells the listener, if one is set, that
        // the search opened.
        keyboard.showKeyboard(context, editText);
        editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.requestFocus();
        SearchViewListener listener = this.searchListener;
        if (listener != null) {
            listener.onSearchOpened();
        }
    }

    /**
     * Re-enables the field first, in case disableEditTextIfEmpty turned it off, then clears the
     * text; clearing fires the text watcher, which fades the delete button out.
     */
    public void collapseSearch() {
        enableEditText();
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        editText.getText().clear();
        ImageButton imageButton = buttonSearch;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonSearch");
        }
        // Reverses expandSearch: the search button returns to 0 and the cancel button moves right
        // by its own width, for example to +48 for a 48 px button, both over 250 ms.
        ViewPropertyAnimator animate = imageButton.animate();
        animate.translationX(0);
        animate.setDuration(250).start();
        imageButton = buttonCancel;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
        }
        animate = imageButton.animate();
        ImageButton imageButton2 = buttonCancel;
        if (imageButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonCancel");
        }
        animate.translationX((float) imageButton2.getWidth()).setDuration(250).start();

        KeyboardUtils keyboard = KeyboardUtils.INSTANCE;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        keyboard.hideKeyboard(context, editText);
        // After hiding the keyboard, requests focus for this container instead of the field, then
        // tells the listener the search closed.
        requestFocus();
        SearchViewListener listener = this.searchListener;
        if (listener != null) {
            listener.onSearchClosed();
        }
    }

    /**
     * Returns the field's text as a String as it stands at the moment of the call.
     */
    public String getSearchText() {
        EditText editText = editTextSearch;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSearch");
        }
        return editText.getText().toString();
    }

    /**
     * Stores a single listener and replaces any earlier one; a null argument fails the not-null
     * check and throws.
     */
    public void setOnSearchListener(SearchViewListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        searchListener = listener;
    }

    /**
     * Null or zero-length text hides the delete button; any other text shows it.
     */
    private void updateDeleteButton(CharSequence query) {
        if (query == null || query.length() <= 0) {
            hideDeleteButton();
        } else {
            showDeleteButton();
        }
    }

    /**
     * Fades the button in only when it is not already shown, and isShown is false if the button or
     * any ancestor is not visible. The start listener makes it visible as the 250 ms fade begins,
     * so the fade can be seen.
     */
    private void showDeleteButton() {
        ImageButton imageButton = buttonDelete;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
        }
        if (!imageButton.isShown()) {
            AnimationBuilder showButton = new AnimationBuilder(android.R.anim.fade_in);
            AnimationBuilder animationBuilder = showButton;
            ImageButton imageButton2 = buttonDelete;
            if (imageButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            }
            animationBuilder.setViews(new View[]{imageButton2});
            showButton.setDuration(250);

            showButton.setStartListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    showButton();
                    return Unit.INSTANCE;
                }

                public void showButton() {
                    ViewExtensionsKt.setVisible(buttonDelete);
                }
            });
            showButton.start();
        }
    }

    /**
     * Fades the button out only when it is shown. It is marked gone in the end listener, after the
     * 250 ms fade, so it stays visible while it fades.
     */
    private void hideDeleteButton() {
        ImageButton imageButton = buttonDelete;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
        }
        if (imageButton.isShown()) {
            AnimationBuilder hideButton = new AnimationBuilder(android.R.anim.fade_out);
            AnimationBuilder animationBuilder = hideButton;
            ImageButton imageButton2 = buttonDelete;
            if (imageButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonDelete");
            }
            animationBuilder.setViews(new View[]{imageButton2});
            hideButton.setDuration(250);

            hideButton.setEndListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    hideButton();
                    return Unit.INSTANCE;
                }

                public void hideButton() {
                    ViewExtensionsKt.setGone(buttonDelete);
                }
            });
            hideButton.start();
        }
    }
}
