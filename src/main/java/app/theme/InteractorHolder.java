/*
 * Keeps the campaign validation interactor and the in-app event object passed to its constructor
 * in private fields.
 */
package app.theme;

import com.seldelix.interactor.CampaignValidationInteractor;
import inapp.InAppEvent;

public class InteractorHolder {
    private CampaignValidationInteractor interactor;
    private InAppEvent navigator;

    public InteractorHolder(CampaignValidationInteractor interactor, InAppEvent navigator) {
        this.interactor = interactor;
        this.navigator = navigator;
    }
}
