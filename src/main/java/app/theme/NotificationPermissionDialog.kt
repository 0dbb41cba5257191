/*
 * Shows a themed dialog that asks the user to allow notifications and reports each choice to a
 * PopupListener. onCreate sets the content from layoutId or, when that is zero, from the template.
 * It then styles the window and fills the allow and later buttons, title, message and icon from
 * the popup response. A click on allow either requests the POST_NOTIFICATIONS runtime permission
 * through the activity or, if permission was already denied, opens the app's notification
 * settings. Each styling step guards its own parse, so one bad color skips only the rest of that
 * step.
 */
package app.theme

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.PopupListener
import app.logging.DebugLog
import com.bumptech.glide.Glide
import com.seldelix.entity.notifications.response.NotificationPopupResponse

class NotificationPermissionDialog(
     private val activity: Activity,
    private val requestCode: Int,
    private val layoutId: Int,
    private val popupResponse: NotificationPopupResponse?,
    permissionDenied: Boolean,
    private val listener: PopupListener
) : Dialog(activity, ThemeIds.styleId), View.OnClickListener {
    /**
     * Selects the allow action: true sends the user to settings, and false asks for the runtime
     * permission.
     */
    private var permissionDenied = false
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null
    private var notificationIcon: ImageView? = null

    init {

        this.permissionDenied = permissionDenied
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A nonzero layoutId takes precedence over the template's layout, but the template still
        // sets window gravity, size and container color.
        if (layoutId != 0) {
            setContentView(layoutId)
        }

        var window: Window? = getWindow()
        // set popup template
        if (popupResponse != null) {
            val templateType: String? = popupResponse.template

            applyTemplate(templateType, window)
        }
        if (window != null) {
            // Applied after the template, so only the layout's own background shows and not the
            // dialog window's.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // set positive button text, color and background
        positiveButton = findViewById(EventInQueueInteractor.allowButton)
        if (positiveButton != null) {
            // The click listener and text are set before the colors, so a bad or missing color
            // still leaves a working, labelled button. A failing text color also skips the
            // background.
            try {
                positiveButton!!.setOnClickListener(this)
                positiveButton!!.setText(popupResponse?.allowBtn?.text)
                positiveButton!!.setTextColor(
                    Color.parseColor(
                        popupResponse?.allowBtn?.value
                    )
                )
                positiveButton!!.setBackgroundColor(
                    Color.parseColor(
                        popupResponse?.allowBtn?.bgCode
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // set popup message and text color
        val message: TextView? = findViewById(EventInQueueInteractor.messageText)
        if (message != null) {
            // Text is set outside the try, so it appears even when its color fails to parse.
            message.setText(popupResponse?.message?.text)
            try {
                message.setTextColor(
                    Color.parseColor(
                        popupResponse?.message?.value
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // set popup title and text color
        val title: TextView? = findViewById(EventInQueueInteractor.titleText)
        if (title != null) {
            title.setText(popupResponse?.title?.text)
            try {
                title.setTextColor(Color.parseColor(popupResponse?.title?.value))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        notificationIcon = findViewById(EventInQueueInteractor.notificationIconImage)
        val notificationIconLink = popupResponse?.notificationIconLink?.text
        // The icon is loaded only when both the link and the view exist, and Glide is tied to the
        // view's context.
        if (notificationIconLink != null && notificationIcon != null) {
            val context: Context = notificationIcon!!.getContext()
            Glide.with(context).load(notificationIconLink).into(notificationIcon!!)
        }

        // for later button set text and text color
        negativeButton = findViewById(EventInQueueInteractor.laterButton)
        if (negativeButton != null) {
            try {
                negativeButton!!.setOnClickListener(this)
                negativeButton!!.setText(popupResponse?.laterBtn?.text)
                negativeButton!!.setTextColor(
                    Color.parseColor(
                        popupResponse?.laterBtn?.value
                    )
                )
                negativeButton!!.setBackgroundColor(
                    Color.parseColor(
                        popupResponse?.laterBtn?.bgCode
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * onAllow is reported on every allow click before the branch; onShown is reported only on the
     * runtime-request path.
     */
    override fun onClick(view: View?) {
        // click listener for positive button
        if (view != null && view.getId() == EventInQueueInteractor.allowButton) {
            listener.onAllow()
            if (permissionDenied) {
                openNotificationSettings(getContext())
                dismiss()
            } else {
                listener.onShown()
                // The outcome arrives in the activity's onRequestPermissionsResult with
                // requestCode, not in this dialog.
                activity.requestPermissions(
                    arrayOf<String>("android.permission.POST_NOTIFICATIONS"),
                    requestCode
                )
                dismiss()
            }
        } else if (view != null && view.getId() == EventInQueueInteractor.laterButton) {
            listener.onLater()
            dismiss()
        }
    }

    /**
     * Cancelling, such as a back press while the dialog is cancelable, reports onClose. Button
     * clicks call dismiss directly, so they never trigger it.
     */
    override fun cancel() {
        super.cancel()
        listener.onClose()
    }

    override fun dismiss() {
        super.dismiss()
        DebugLog.debug("NotificationPermission", "dismiss: popup dismisss ")
    }

    /**
     * Unknown or null template types change nothing. DIALOGBOX and STICKYHEADER share a layout and
     * differ only in gravity, bottom versus top. FULLSCREEN stretches the window to the screen,
     * and CENTRALPOPUP keeps the default window placement. This is only called with a non-null
     * popupResponse, which the !! relies on.
     */
    private fun applyTemplate(templateType: String?, window: Window?) {
        when (templateType) {
            "DIALOGBOX" -> {
                if (layoutId == 0) {
                    setContentView(AdGateway.dialogboxLayout)
                }
                // set background color
                if (popupResponse!!.backgroundColor != null) {
                    try {
                        val dialogboxContainer: ConstraintLayout? =
                            findViewById(EventInQueueInteractor.container)
                        dialogboxContainer?.setBackgroundColor(
                            Color.parseColor(
                                popupResponse.backgroundColor!!.value
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                val windowParams: WindowManager.LayoutParams? = window?.getAttributes()
                windowParams?.gravity = Gravity.BOTTOM
                window?.setAttributes(windowParams)
            }

            "STICKYHEADER" -> {
                if (layoutId == 0) {
                    setContentView(AdGateway.dialogboxLayout)
                }
                // set background color
                if (popupResponse!!.backgroundColor != null) {
                    try {
                        val dialogboxContainer: ConstraintLayout? =
                            findViewById(EventInQueueInteractor.container)
                        dialogboxContainer?.setBackgroundColor(
                            Color.parseColor(
                                popupResponse.backgroundColor!!.value
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                val windowParams: WindowManager.LayoutParams? = window?.getAttributes()
                windowParams?.gravity = Gravity.TOP
                window?.setAttributes(windowParams)
            }

            "FULLSCREEN" -> {
                if (layoutId == 0) {
                    // parent layout of full screen popup
                    setContentView(AdGateway.fullscreenLayout)
                }
                // set background color
                if (popupResponse!!.backgroundColor != null) {
                    try {
                        // This layout's container is read as a LinearLayout, unlike the
                        // ConstraintLayout of the other templates.
                        val dialogboxContainer: LinearLayout? =
                            findViewById(EventInQueueInteractor.container)
                        dialogboxContainer?.setBackgroundColor(
                            Color.parseColor(
                                popupResponse.backgroundColor!!.value
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            "CENTRALPOPUP" -> {
                if (layoutId == 0) {
                    setContentView(AdGateway.centralPopupLayout)
                }
                // set background color
                if (popupResponse!!.backgroundColor != null) {
                    try {
                        val dialogboxContainer: ConstraintLayout? =
                            findViewById(EventInQueueInteractor.container)
                        dialogboxContainer?.setBackgroundColor(
                            Color.parseColor(
                                popupResponse.backgroundColor!!.value
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun openNotificationSettings(context: Context) {
        try {
            val intent: Intent = Intent()
            // Both branches open the same settings screen. API 26 and up name the package with
            // EXTRA_APP_PACKAGE, while older versions use the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    context.getPackageName()
                )
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(
                    "app_package",
                    context.getPackageName()
                )
                intent.putExtra("app_uid", context.getApplicationInfo().uid)
            }
            // If no activity handles the intent, the exception is only printed and no screen
            // opens.
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
