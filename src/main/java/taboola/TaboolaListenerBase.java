/*
 * Empty abstract base over TBLClassicListener; subclasses supply any overridden callbacks.
 */
package taboola;

import com.taboola.android.listeners.TBLClassicListener;

public abstract class TaboolaListenerBase extends TBLClassicListener {
}
