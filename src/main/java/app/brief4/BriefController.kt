/*
 * Wires a BriefVisibilityPresenter to the screen lifecycle and two click handlers, and hands
 * presenter, ads service and listener to BaseBriefController. On each resume, after the base
 * resume, it copies the sign-in modifier's visibility into the presenter.
 */
package app.brief4

import app.brief.ads.BriefAdsService
import signin.SignInVisibilityModifier
import app.brief.item.PrimeItem
import app.brief.ads2.SignInVisibilityModifier as BriefViewData
import app.brief2.BriefListener
import brief.controller.BaseBriefController
import brief.presenter.BriefVisibilityPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
class BriefController(
  presenter: BriefVisibilityPresenter,
  signInVisibiltyModifier: SignInVisibilityModifier,
  adsService: BriefAdsService,
  briefAccessedInterActor: BriefListener
)
  : BaseBriefController<PrimeItem, BriefViewData, BriefVisibilityPresenter>(
  presenter, adsService, briefAccessedInterActor) {

  private val signInVisibilityModifier = signInVisibiltyModifier

  /**
   * Each call returns a new, empty CompositeDisposable; nothing is added to it here.
   */
  override fun createSubscription(): Disposable {
    return CompositeDisposable()
  }

  override fun onResume() {
    super.onResume()
    // Runs after super.onResume(), so this visibility is set after the base class's resume work.
    presenter.setVisible(signInVisibilityModifier.isVisible())
  }

  fun onSignInClick() {
    presenter.onShown()
  }

  fun onSignUpClick() {
    presenter.onHidden()
  }
}
