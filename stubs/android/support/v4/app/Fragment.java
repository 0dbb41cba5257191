// Stand-in for the old support library's Fragment (com.android.support:support-v4), which the
// Facebook SDK 3.23.1 names in overloads of its API (Session.OpenRequest, UiLifecycleHelper). The
// program uses AndroidX and never hands the SDK one, so a plain class lets those calls resolve.
package android.support.v4.app;

public class Fragment {
}
