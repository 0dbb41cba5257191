/*
 * Gathers three layout resource ids as static final constants, one per template, with a private
 * constructor so no instance is made.
 */
package app.theme;

import com.ixvevel.etimes.R;

/**
 * The layouts of NotificationPermissionDialog's templates (DIALOGBOX, FULLSCREEN, CENTRAL_POPUP).
 */
public final class AdGateway {
    public static final int dialogboxLayout = R.layout.notification_permission_dialogbox;
    public static final int fullscreenLayout = R.layout.notification_permission_fullscreen;
    public static final int centralPopupLayout = R.layout.notification_permission_central_popup;

    private AdGateway() {
    }
}
