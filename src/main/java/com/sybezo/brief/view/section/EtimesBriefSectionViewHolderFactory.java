/*
 * Builds EtimesBriefSectionViewHolder objects for a given parent view group. The constructor
 * stores three providers, and each create call asks those providers for a context, an inflater and
 * a ViewHolderFactory, then passes them to the holder along with the parent. A null provider, or a
 * provider that returns null, stops construction with a NullPointerException.
 */
package com.sybezo.brief.view.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import javax.inject.Provider;
import segment.ViewHolderFactory;

public final class EtimesBriefSectionViewHolderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<ViewHolderFactory> sectionProvider;

  public EtimesBriefSectionViewHolderFactory(Provider<Context> context,
      Provider<LayoutInflater> inflater, Provider<ViewHolderFactory> section) {
    this.contextProvider = checkNotNull(context, 1);
    this.inflaterProvider = checkNotNull(inflater, 2);
    this.sectionProvider = checkNotNull(section, 3);
  }

  public EtimesBriefSectionViewHolder create(ViewGroup parent) {
    // Only the three provided values are checked here; the parent is passed through as given. The
    // index in the exception message names the argument that was null.
    return new EtimesBriefSectionViewHolder(checkNotNull(contextProvider.get(), 1), checkNotNull(inflaterProvider.get(), 2), parent, checkNotNull(sectionProvider.get(), 4));
  }

  /**
   * Returns its argument unchanged so checks can be written inline, and throws a
   * NullPointerException carrying the index when the argument is null.
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. " + "Argument index: " + index);
    }
    return instance;
  }
}
