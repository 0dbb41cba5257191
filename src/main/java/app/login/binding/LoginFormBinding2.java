/*
 * Gathers the twenty-five views of a form layout into one object: text views, four TOIInputView
 * inputs, a ProgressButton, image views, panels and a NestedScrollView, all under a FrameLayout
 * root. inflate builds the layout from a resource and passes its root to bind; a caller that
 * already has the root calls bind itself. bind checks twenty-three children one at a time in a
 * fixed order and throws on the first absent one, so every field of a returned binding is set. The
 * root fills the two remaining fields: privately as rootLayout, returned by getRootLayout, and
 * publicly as containerLayout.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import views.ViewLookup;

import com.ixvevel.etimes.common.views.FontableTextView;
import com.ixvevel.etimes.feature.login.views.ProgressButton;
import com.ixvevel.etimes.feature.login.views.TOIInputView;
import com.sybezo.imageloader.imageview.customviews.CircularImageView;

public final class LoginFormBinding2 {
    @NonNull
    public final CircularImageView avatarImage;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final ImageView closeIcon;

    /**
     * This is not a looked-up child. bind casts the root to FrameLayout and stores that object
     * here, so this public field gives callers the root itself.
     */
    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final FontableTextView descriptionText;

    @NonNull
    public final FontableTextView detailText;

    @NonNull
    public final TOIInputView emailInput;

    @NonNull
    public final LinearLayout footerPanel;

    @NonNull
    public final FontableTextView footerText;

    @NonNull
    public final FontableTextView headerText;

    @NonNull
    public final FontableTextView helperText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final TOIInputView nameInput;

    @NonNull
    public final TOIInputView passwordInput;

    @NonNull
    public final TOIInputView phoneInput;

    @NonNull
    public final LinearLayout rightPanel;

    /**
     * This holds the same object as containerLayout. It is kept private and reached only through
     * getRootLayout.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final ProgressButton submitButton;

    @NonNull
    public final ImageView thumbnailImage;

    /**
     * Only bind calls this, and every argument has already passed its null check. The parameters
     * follow the lookup order in bind, not the order in which the fields are declared. Adding a
     * view therefore means editing the field list, this signature, the assignments and the final
     * call in bind, and keeping argument positions matched by type and meaning.
     */
    private LoginFormBinding2(@NonNull FrameLayout rootLayout, @NonNull FontableTextView headerText,
            @NonNull ProgressButton submitButton, @NonNull FontableTextView descriptionText,
            @NonNull FontableTextView detailText, @NonNull FrameLayout containerLayout,
            @NonNull CircularImageView avatarImage, @NonNull TOIInputView emailInput,
            @NonNull TOIInputView phoneInput, @NonNull TOIInputView nameInput,
            @NonNull TOIInputView passwordInput, @NonNull ImageView closeIcon,
            @NonNull ImageView iconImage, @NonNull ImageView thumbnailImage,
            @NonNull TextView counterText, @NonNull LinearLayout bottomPanel,
            @NonNull LinearLayout footerPanel, @NonNull RelativeLayout leftPanel,
            @NonNull LinearLayout rightPanel, @NonNull TextView labelOne, @NonNull TextView labelTwo,
            @NonNull TextView labelThree, @NonNull FontableTextView helperText,
            @NonNull NestedScrollView scrollContainer, @NonNull FontableTextView footerText) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.submitButton = submitButton;
        this.descriptionText = descriptionText;
        this.detailText = detailText;
        this.containerLayout = containerLayout;
        this.avatarImage = avatarImage;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.nameInput = nameInput;
        this.passwordInput = passwordInput;
        this.closeIcon = closeIcon;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.counterText = counterText;
        this.bottomPanel = bottomPanel;
        this.footerPanel = footerPanel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.helperText = helperText;
        this.scrollContainer = scrollContainer;
        this.footerText = footerText;
    }

    @NonNull
    public static LoginFormBinding2 bind(@NonNull View root) {
        // id is set before each lookup. When any check fails and control drops out of the nested
        // ifs, id still holds the id of the first view found missing. For example, if headerText
        // and submitButton are present but descriptionText is absent, the message names
        // descriptionText's resource, even if later views are missing too.
        int id = 2131427424;
        FontableTextView headerText = ViewLookup.findChildView(root, 2131427424);
        if (headerText != null) {
            id = 2131427539;
            ProgressButton submitButton = ViewLookup.findChildView(root, 2131427539);
            if (submitButton != null) {
                id = 2131427569;
                FontableTextView descriptionText = ViewLookup.findChildView(root, 2131427569);
                if (descriptionText != null) {
                    id = 2131427570;
                    FontableTextView detailText = ViewLookup.findChildView(root, 2131427570);
                    if (detailText != null) {
                        // The root is cast instead of looked up, so a root that is not a
                        // FrameLayout throws ClassCastException here. This happens only after the
                        // first four children are found; a root that also lacks headerText fails
                        // with the NullPointerException below instead.
                        FrameLayout containerLayout = (FrameLayout) root;
                        id = 2131428002;
                        CircularImageView avatarImage = ViewLookup.findChildView(root, 2131428002);
                        if (avatarImage != null) {
                            id = 2131428035;
                            // The four inputs are looked up in the order email, phone, name,
                            // password, which is not the numeric order of their ids. This order,
                            // not the ids, decides which input the message names when several are
                            // absent.
                            TOIInputView emailInput = ViewLookup.findChildView(root, 2131428035);
                            if (emailInput != null) {
                                id = 2131428031;
                                TOIInputView phoneInput = ViewLookup.findChildView(root, 2131428031);
                                if (phoneInput != null) {
                                    id = 2131428032;
                                    TOIInputView nameInput = ViewLookup.findChildView(root, 2131428032);
                                    if (nameInput != null) {
                                        id = 2131428033;
                                        TOIInputView passwordInput = ViewLookup.findChildView(root, 2131428033);
                                        if (passwordInput != null) {
                                            id = 2131428056;
                                            ImageView closeIcon = ViewLookup.findChildView(root, 2131428056);
                                            if (closeIcon != null) {
                                                id = 2131428065;
                                                ImageView iconImage = ViewLookup.findChildView(root, 2131428065);
                                                if (iconImage != null) {
                                                    id = 2131428075;
                                                    ImageView thumbnailImage = ViewLookup.findChildView(root, 2131428075);
                                                    if (thumbnailImage != null) {
                                                        id = 2131428147;
                                                        TextView counterText = ViewLookup.findChildView(root, 2131428147);
                                                        if (counterText != null) {
                                                            id = 2131428172;
                                                            // Each remaining lookup follows the same pattern:
                                                            // set id, search, then test for null. A reordering
                                                            // here changes only which missing view is reported,
                                                            // not which views are required.
                                                            LinearLayout bottomPanel = ViewLookup.findChildView(root, 2131428172);
                                                            if (bottomPanel != null) {
                                                                id = 2131428196;
                                                                LinearLayout footerPanel = ViewLookup.findChildView(root, 2131428196);
                                                                if (footerPanel != null) {
                                                                    id = 2131428197;
                                                                    RelativeLayout leftPanel = ViewLookup.findChildView(root, 2131428197);
                                                                    if (leftPanel != null) {
                                                                        id = 2131428203;
                                                                        LinearLayout rightPanel = ViewLookup.findChildView(root, 2131428203);
                                                                        if (rightPanel != null) {
                                                                            id = 2131428222;
                                                                            TextView labelOne = ViewLookup.findChildView(root, 2131428222);
                                                                            if (labelOne != null) {
                                                                                id = 2131428291;
                                                                                TextView labelTwo = ViewLookup.findChildView(root, 2131428291);
                                                                                if (labelTwo != null) {
                                                                                    id = 2131428438;
                                                                                    TextView labelThree = ViewLookup.findChildView(root, 2131428438);
                                                                                    if (labelThree != null) {
                                                                                        id = 2131428447;
                                                                                        FontableTextView helperText = ViewLookup.findChildView(root, 2131428447);
                                                                                        if (helperText != null) {
                                                                                            id = 2131428596;
                                                                                            NestedScrollView scrollContainer = ViewLookup.findChildView(root, 2131428596);
                                                                                            if (scrollContainer != null) {
                                                                                                id = 2131429009;
                                                                                                FontableTextView footerText = ViewLookup.findChildView(root, 2131429009);
                                                                                                // footerText is the last required child. Reaching
                                                                                                // the return means all twenty-three lookups returned
                                                                                                // non-null.
                                                                                                if (footerText != null) {
                                                                                                    // The root is passed twice: cast again for
                                                                                                    // rootLayout and as the already-cast
                                                                                                    // containerLayout. Both fields end up holding the
                                                                                                    // same FrameLayout.
                                                                                                    return new LoginFormBinding2((FrameLayout) root, headerText, submitButton, descriptionText, detailText, containerLayout, avatarImage, emailInput, phoneInput, nameInput, passwordInput, closeIcon, iconImage, thumbnailImage, counterText, bottomPanel, footerPanel, leftPanel, rightPanel, labelOne, labelTwo, labelThree, helperText, scrollContainer, footerText);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs only after a null lookup. getResourceName converts the numeric id into the
        // resource's name, so a layout that lacks a view expected here fails with a message that
        // points at that exact view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply layout parameters.
        // Attaching is then a separate step, which needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(2131624109, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * This returns the same FrameLayout object as the public containerLayout field.
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }
}
