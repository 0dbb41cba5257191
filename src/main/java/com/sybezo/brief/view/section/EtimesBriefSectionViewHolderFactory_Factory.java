/*
 * Supplies EtimesBriefSectionViewHolderFactory through dagger's Factory interface. It holds the
 * three providers, and each get call wraps those same providers in a new factory through
 * newInstance. The static create method builds this supplier, and newInstance can be called
 * directly to skip it. No null checks happen here; they run in the built factory's constructor.
 */
package com.sybezo.brief.view.section;

import android.content.Context;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import javax.inject.Provider;
import segment.ViewHolderFactory;

public final class EtimesBriefSectionViewHolderFactory_Factory implements Factory<EtimesBriefSectionViewHolderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<ViewHolderFactory> sectionProvider;

  public EtimesBriefSectionViewHolderFactory_Factory(Provider<Context> context,
      Provider<LayoutInflater> inflater, Provider<ViewHolderFactory> section) {
    this.contextProvider = context;
    this.inflaterProvider = inflater;
    this.sectionProvider = section;
  }

  @Override
  public EtimesBriefSectionViewHolderFactory get() {
    // Each get call returns a distinct factory object, but every one of them shares this
    // supplier's providers.
    return newInstance(contextProvider, inflaterProvider, sectionProvider);
  }

  public static EtimesBriefSectionViewHolderFactory_Factory create(Provider<Context> context,
      Provider<LayoutInflater> inflater, Provider<ViewHolderFactory> section) {
    return new EtimesBriefSectionViewHolderFactory_Factory(context, inflater, section);
  }

  public static EtimesBriefSectionViewHolderFactory newInstance(Provider<Context> context,
      Provider<LayoutInflater> inflater, Provider<ViewHolderFactory> section) {
    return new EtimesBriefSectionViewHolderFactory(context, inflater, section);
  }
}
