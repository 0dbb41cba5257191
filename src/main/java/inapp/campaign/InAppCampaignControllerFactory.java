/*
 * Creates InAppCampaignController objects for a Dagger graph. The constructor only stores the two
 * providers, and neither is asked for a value until get(). Each get() therefore resolves the
 * interactor and then the context afresh, and passes them in that order through newInstance to the
 * controller's constructor.
 */
package inapp.campaign;

import android.content.Context;
import com.seldelix.interactor.CampaignValidationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new InAppCampaignController on every get(), built from the given providers in order.
 */
public final class InAppCampaignControllerFactory implements Factory<InAppCampaignController> {
  private final Provider<CampaignValidationInteractor> campaignValidationInteractorProvider;

  private final Provider<Context> contextProvider;

  public InAppCampaignControllerFactory(Provider<CampaignValidationInteractor> campaignValidationInteractorProvider, Provider<Context> contextProvider) {
    this.campaignValidationInteractorProvider = campaignValidationInteractorProvider;
    this.contextProvider = contextProvider;
  }

  public static InAppCampaignControllerFactory create(Provider<CampaignValidationInteractor> campaignValidationInteractorProvider, Provider<Context> contextProvider) {
    return new InAppCampaignControllerFactory(campaignValidationInteractorProvider, contextProvider);
  }

  /**
   * Builds a controller from values already in hand, with no providers involved. get() delegates
   * here, so both routes construct the controller the same way.
   */
  public static InAppCampaignController newInstance(CampaignValidationInteractor campaignValidationInteractor, Context context) {
    return new InAppCampaignController(campaignValidationInteractor, context);
  }

  @Override
  public InAppCampaignController get() {
    return newInstance(campaignValidationInteractorProvider.get(), contextProvider.get());
  }
}
