/*
 * Builds EventInQueueInteractor from a byte batch buffer, an int event subject holder and an event
 * serializer, taking one value from each provider per get() and keeping no instance of its own.
 * NetworkInteractorFactory takes a provider of this interactor, and the int event subject holder
 * is also handed to NetworkInteractor. Whether the two see the same holder therefore depends on
 * that provider's scope.
 */
package com.seldelix.interactor;

import app.analytics.ByteBatchBuffer;
import app.analytics.EventSerializer;
import app.tracking.events.IntEventSubjectHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new EventInQueueInteractor on every get(), built from the given providers in order.
 */
public final class EventInQueueInteractorFactory implements Factory<EventInQueueInteractor> {
  private final Provider<ByteBatchBuffer> byteBatchBufferProvider;

  private final Provider<IntEventSubjectHolder> intEventSubjectHolderProvider;

  private final Provider<EventSerializer> eventSerializerProvider;

  public EventInQueueInteractorFactory(Provider<ByteBatchBuffer> byteBatchBufferProvider, Provider<IntEventSubjectHolder> intEventSubjectHolderProvider, Provider<EventSerializer> eventSerializerProvider) {
    this.byteBatchBufferProvider = byteBatchBufferProvider;
    this.intEventSubjectHolderProvider = intEventSubjectHolderProvider;
    this.eventSerializerProvider = eventSerializerProvider;
  }

  public static EventInQueueInteractorFactory create(Provider<ByteBatchBuffer> byteBatchBufferProvider, Provider<IntEventSubjectHolder> intEventSubjectHolderProvider, Provider<EventSerializer> eventSerializerProvider) {
    return new EventInQueueInteractorFactory(byteBatchBufferProvider, intEventSubjectHolderProvider, eventSerializerProvider);
  }

  /**
   * Builds the interactor directly from ready values, without providers. get() routes through
   * here, so both paths construct it the same way.
   */
  public static EventInQueueInteractor newInstance(ByteBatchBuffer byteBatchBuffer, IntEventSubjectHolder intEventSubjectHolder, EventSerializer eventSerializer) {
    return new EventInQueueInteractor(byteBatchBuffer, intEventSubjectHolder, eventSerializer);
  }

  @Override
  public EventInQueueInteractor get() {
    return newInstance(byteBatchBufferProvider.get(), intEventSubjectHolderProvider.get(), eventSerializerProvider.get());
  }
}
