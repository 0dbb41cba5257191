/*
 * Dagger Factory for FlatBufferEventSerializer. create() returns one shared, stateless factory,
 * while every get() constructs a separate new serializer.
 */
package codec;


import dagger.internal.Factory;

/**
 * Supplies a new FlatBufferEventSerializer on every get().
 */
public final class SerializerFactory implements Factory<FlatBufferEventSerializer> {
  /**
   * INSTANCE is built lazily and only once, when create() first loads this nested class.
   */
  private static final class InstanceHolder {
    private static final SerializerFactory INSTANCE = new SerializerFactory();
  }

  public static SerializerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FlatBufferEventSerializer newInstance() {
    return new FlatBufferEventSerializer();
  }

  @Override
  public FlatBufferEventSerializer get() {
    return newInstance();
  }
}
