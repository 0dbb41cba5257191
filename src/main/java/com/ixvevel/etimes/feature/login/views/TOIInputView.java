/*
 * A labeled text field built from the toi_input_view layout: a TextInputLayout with a hint and
 * error slot, start and end icons, and an optional Show or Hide toggle for passwords. Attributes
 * pick the hint, start icon and whether the field is a password. The view listens to its own
 * EditText, so any edit clears the error set through showError.
 */
package com.ixvevel.etimes.feature.login.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.common.utils.FontUtil;

import app.resources.StyleableIds;
import app.ui.section.ThemeHelper;

public class TOIInputView extends StateEnabledFrameLayout implements TextWatcher {

    private Context context;
    private android.widget.EditText editText;
    private TextInputLayout inputLayout;
    private FrameLayout container;
    private TextView hintView;

    /**
     * Public so callers can reach the icons directly; startIcon is filled only once getImageView
     * has been called.
     */
    public ImageView startIcon;
    public ImageView endIcon;

    public TOIInputView(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        applyAttributes(atts);
    }

    /**
     * Attribute index 0 is the hint, 1 the start icon resource and 2 the password flag. The layout
     * must be inflated first so the findViewById lookups succeed.
     */
    private void applyAttributes(AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toi_input_view, this, true);
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.toiInputViewAttrs, 0, 0);
        String hint = a.getString(0);
        Drawable icon = ContextCompat.getDrawable(this.context, a.getResourceId(1, 0));
        boolean isPassword = a.getBoolean(2, false);

        android.widget.ImageView startIconView = (android.widget.ImageView) findViewById(R.id.start_icon);
        startIconView.setImageDrawable(icon);
        container = (FrameLayout) findViewById(R.id.container);
        editText = (android.widget.EditText) findViewById(R.id.edit_text);
        // Registers this view as the watcher, so afterTextChanged runs on every edit.
        editText.addTextChangedListener(this);
        hintView = (TextView) findViewById(R.id.hint_text);
        FontUtil.setFont(context, findViewById(R.id.edit_text), FontUtil.FontFamily.SEMI_BOLD);
        inputLayout = (TextInputLayout) findViewById(R.id.input_layout);
        endIcon = (ImageView) findViewById(R.id.end_icon);

        inputLayout.setHint(hint);
        // Turns the error area on up front, so later setError calls have a slot to show text in.
        inputLayout.setErrorEnabled(true);
        // Password fields hide their characters; other fields turn off keyboard suggestions.
        if (isPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // Shown only for password fields. The lambda captures toggle, which works because a local
        // that is never reassigned counts as effectively final.
        TextView toggle = findViewById(R.id.show_pass_btn);
        toggle.setVisibility(isPassword ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state tracks visibility: selected means the text is shown in plain
                // form and the button reads Hide.
                view.setSelected(!view.isSelected());
                toggle.setText(view.isSelected() ? "Hide" : "Show");
                editText.setInputType(view.isSelected() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // After the input type changes, the cursor is moved to the end of any existing
                // text.
                if (!TextUtils.isEmpty(editText.getText())) {
                    editText.setSelection(editText.getText().length());
                }
            }
        });

        a.recycle();
    }

    private int getCurrentTextColor() {
        return (ThemeHelper.currentTheme() == R.style.Theme_NaviBlue) ? Color.parseColor("#ffffff") : Color.parseColor("#000000");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passing null clears the error, so a message set by showError lasts only until the next
        // edit.
        showError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void showError(String errorText) {
        inputLayout.setError(errorText);
    }


    /**
     * INVISIBLE keeps the icon's space in the layout, so nearby views don't shift when it hides.
     * Does nothing if the end icon was not found.
     */
    public void setEndIconVisible(boolean visibility) {
        if (endIcon != null)
            endIcon.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Has a side effect: every call hides the separate hint view before returning the field.
     */
    public EditText getEditText() {
        hintView.setVisibility(GONE);
        return editText;
    }

    /**
     * Looks up the start icon each time and caches it in the public startIcon field.
     */
    public ImageView getImageView() {
        startIcon = (ImageView) findViewById(R.id.start_icon);
        return startIcon;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public TextView getTextView() {
        return hintView;
    }
}
