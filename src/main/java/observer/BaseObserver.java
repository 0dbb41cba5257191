package observer;

import io.reactivex.Observer;

/**
 * Base of the app's anonymous observers; each one handles all four events itself.
 */
public abstract class BaseObserver<T> implements Observer<T> {
}
