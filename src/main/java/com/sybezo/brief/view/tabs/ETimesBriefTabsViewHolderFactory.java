/*
 * Builds ETimesBriefTabsViewHolder objects for a given view group. The constructor stores
 * providers for a context, an inflater and a ViewHolderFactory. Each create call asks those
 * providers for their values and passes them to the holder along with the view group. A null
 * provider, or a null provided value, throws a NullPointerException.
 */
package com.sybezo.brief.view.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import javax.inject.Provider;
import segment.ViewHolderFactory;

public final class ETimesBriefTabsViewHolderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<ViewHolderFactory> tabsProvider;

  public ETimesBriefTabsViewHolderFactory(Provider<Context> context,
      Provider<LayoutInflater> inflater, Provider<ViewHolderFactory> tabs) {
    this.contextProvider = checkNotNull(context, 1);
    this.inflaterProvider = checkNotNull(inflater, 2);
    this.tabsProvider = checkNotNull(tabs, 3);
  }

  public ETimesBriefTabsViewHolder create(ViewGroup vg) {
    // The view group is passed through unchecked. The index in a failure message names the
    // provided value that was null.
    return new ETimesBriefTabsViewHolder(checkNotNull(contextProvider.get(), 1), checkNotNull(inflaterProvider.get(), 2), vg, checkNotNull(tabsProvider.get(), 4));
  }

  /**
   * Returns its argument so checks can be written inline, or throws with the argument index when
   * it is null.
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. " + "Argument index: " + index);
    }
    return instance;
  }
}
