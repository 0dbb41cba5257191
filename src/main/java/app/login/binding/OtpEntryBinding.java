/*
 * Binds a layout whose FrameLayout root holds a ProgressButton, three TOIInputView inputs and two
 * text views. inflate creates the layout from a resource and hands the root to bind. bind checks
 * each child in turn and throws, naming the first one absent. The root is stored both privately,
 * for getRootLayout, and publicly as contentLayout.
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

public final class OtpEntryBinding {
    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final TOIInputView inputOne;

    @NonNull
    public final TOIInputView inputThree;

    @NonNull
    public final TOIInputView inputTwo;

    @NonNull
    public final FontableTextView messageText;

    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ProgressButton submitButton;

    private OtpEntryBinding(@NonNull FrameLayout rootLayout, @NonNull ProgressButton submitButton,
            @NonNull FrameLayout contentLayout, @NonNull TOIInputView inputOne,
            @NonNull TOIInputView inputThree, @NonNull TOIInputView inputTwo,
            @NonNull TextView statusText, @NonNull FontableTextView messageText) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.inputOne = inputOne;
        this.inputThree = inputThree;
        this.inputTwo = inputTwo;
        this.statusText = statusText;
        this.messageText = messageText;
    }

    @NonNull
    public static OtpEntryBinding bind(@NonNull View root) {
        // id tracks the lookup in progress, so the exception reports the first child that could
        // not be found.
        int id = 2131427540;
        ProgressButton submitButton = ViewLookup.findChildView(root, 2131427540);
        if (submitButton != null) {
            // The root is cast, not searched. A root that is not a FrameLayout throws
            // ClassCastException here, after the button lookup succeeds.
            FrameLayout contentLayout = (FrameLayout) root;
            id = 2131428034;
            TOIInputView inputOne = ViewLookup.findChildView(root, 2131428034);
            if (inputOne != null) {
                id = 2131428037;
                // inputThree is looked up before inputTwo, so when both are absent the message
                // names inputThree.
                TOIInputView inputThree = ViewLookup.findChildView(root, 2131428037);
                if (inputThree != null) {
                    id = 2131428039;
                    TOIInputView inputTwo = ViewLookup.findChildView(root, 2131428039);
                    if (inputTwo != null) {
                        id = 2131428856;
                        TextView statusText = ViewLookup.findChildView(root, 2131428856);
                        if (statusText != null) {
                            id = 2131428913;
                            FontableTextView messageText = ViewLookup.findChildView(root, 2131428913);
                            if (messageText != null) {
                                // contentLayout is passed both as the root and as the content
                                // layout, so rootLayout and contentLayout are one object.
                                return new OtpEntryBinding(contentLayout, submitButton, contentLayout, inputOne, inputThree, inputTwo, statusText, messageText);
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a null lookup; the resource name of id goes into the
        // NullPointerException message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OtpEntryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters without the view being added; a true
        // attachToParent adds it afterwards and needs a non-null parent.
        View root = inflater.inflate(2131624110, parent, false);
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
