/*
 * Binds a form layout whose FrameLayout root holds a ProgressButton, one TOIInputView, two
 * TextViews and four FontableTextViews. inflate creates the layout from a resource and passes the
 * root to bind. bind checks each child in a fixed order, throwing on the first absent one, and
 * stores the root twice: privately for getRootLayout and publicly as contentLayout.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import views.ViewLookup;

import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;

public final class PasswordFormBinding {
    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final FontableTextView fontFour;

    @NonNull
    public final FontableTextView fontOne;

    @NonNull
    public final FontableTextView fontThree;

    @NonNull
    public final FontableTextView fontTwo;

    @NonNull
    public final TOIInputView inputOne;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final ProgressButton submitButton;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    private PasswordFormBinding(@NonNull FrameLayout rootLayout, @NonNull ProgressButton submitButton,
            @NonNull FrameLayout contentLayout, @NonNull TOIInputView inputOne, @NonNull TextView textOne,
            @NonNull TextView textTwo, @NonNull FontableTextView fontOne, @NonNull FontableTextView fontTwo,
            @NonNull FontableTextView fontThree, @NonNull FontableTextView fontFour) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.inputOne = inputOne;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.fontOne = fontOne;
        this.fontTwo = fontTwo;
        this.fontThree = fontThree;
        this.fontFour = fontFour;
    }

    @NonNull
    public static PasswordFormBinding bind(@NonNull View root) {
        // This starts with the same button id that OtpEntryBinding checks first. textOne and
        // fontTwo below also use the ids OtpEntryBinding looks up for statusText and messageText.
        // id follows the current lookup so the error names the missing view.
        int id = 2131427540;
        ProgressButton submitButton = ViewLookup.findChildView(root, 2131427540);
        if (submitButton != null) {
            // The root is cast after the button is found, so a non-FrameLayout root throws
            // ClassCastException here rather than the NullPointerException below.
            FrameLayout contentLayout = (FrameLayout) root;
            id = 2131428042;
            TOIInputView inputOne = ViewLookup.findChildView(root, 2131428042);
            if (inputOne != null) {
                id = 2131428856;
                TextView textOne = ViewLookup.findChildView(root, 2131428856);
                if (textOne != null) {
                    id = 2131428859;
                    TextView textTwo = ViewLookup.findChildView(root, 2131428859);
                    if (textTwo != null) {
                        id = 2131428862;
                        FontableTextView fontOne = ViewLookup.findChildView(root, 2131428862);
                        if (fontOne != null) {
                            id = 2131428913;
                            FontableTextView fontTwo = ViewLookup.findChildView(root, 2131428913);
                            if (fontTwo != null) {
                                id = 2131428934;
                                // fontThree is looked up before fontFour, although its id is
                                // numerically higher. So when both are absent, the message names
                                // fontThree's resource.
                                FontableTextView fontThree = ViewLookup.findChildView(root, 2131428934);
                                if (fontThree != null) {
                                    id = 2131428933;
                                    FontableTextView fontFour = ViewLookup.findChildView(root, 2131428933);
                                    if (fontFour != null) {
                                        // contentLayout fills both the rootLayout and the
                                        // contentLayout parameters, so those fields share one
                                        // object.
                                        return new PasswordFormBinding(contentLayout, submitButton, contentLayout, inputOne, textOne, textTwo, fontOne, fontTwo, fontThree, fontFour);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs only when a lookup returned null; getResourceName turns id into the name shown
        // in the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach false gives correct layout parameters; adding the view is
        // left to the flag, which then requires a non-null parent.
        View root = inflater.inflate(2131624111, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }
}
