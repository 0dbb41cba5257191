package app.theme;

import com.seldelix.interactor.e_2;
import inapp.InAppEvent;

/**
 * Holds an interactor and a navigator given at construction; neither field is reassigned
 * afterwards.
 */
public class InteractorHolder {
    private e_2 interactor;
    private InAppEvent navigator;

    public InteractorHolder(e_2 interactor, InAppEvent navigator) {
        this.interactor = interactor;
        this.navigator = navigator;
    }
}
