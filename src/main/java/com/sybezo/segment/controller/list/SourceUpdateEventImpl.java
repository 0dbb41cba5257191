/*
 * Immutable value holding a change type, a position and an item count. It is built only through
 * its nested Builder because the constructor is private. build checks that all three were set,
 * equals and hashCode compare those three fields, and toString prints them.
 */
package com.sybezo.segment.controller.list;

import org.jetbrains.annotations.NotNull;

final class SourceUpdateEventImpl extends SourceUpdateEvent {
  private final Type type;
  private final int position;
  private final int itemCount;

  @Override
  public int itemCount() {
    return itemCount;
  }

  @Override
  public int position() {
    return position;
  }

  @NotNull
  @Override
  public Type type() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SourceUpdateEvent, not only this class, and compares through its accessors; type
    // is compared with equals and the two ints by value.
    if (o instanceof SourceUpdateEvent) {
      SourceUpdateEvent that = (SourceUpdateEvent) o;
      return (this.type.equals(that.type()))
           && (this.position == that.position())
           && (this.itemCount == that.itemCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing, so events that are equal
    // under equals always share a hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= position;
    h$ *= 1000003;
    h$ ^= itemCount;
    return h$;
  }

  @Override
  public String toString() {
    return "SourceUpdateEvent{"
         + "type=" + type + ", "
         + "position=" + position + ", "
         + "itemCount=" + itemCount
        + "}";
  }

  private SourceUpdateEventImpl(
      Type type,
      int position,
      int itemCount) {
    this.type = type;
    this.position = position;
    this.itemCount = itemCount;
  }

  static final class Builder extends SourceUpdateEvent.Builder {
    private Type type;
    /**
     * These are boxed Integers rather than ints so that null can mean "not yet set"; a value of
     * zero still counts as set.
     */
    private Integer position;
    private Integer itemCount;
    @Override
    public SourceUpdateEvent build() {
      // The names of all unset properties are gathered before throwing, so a builder given only a
      // type fails with "Missing required properties: position itemCount".
      String missing = "";
      if (type == null) {
        missing += " type";
      }
      if (position == null) {
        missing += " position";
      }
      if (itemCount == null) {
        missing += " itemCount";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new SourceUpdateEventImpl(
          type,
          position,
          itemCount);
    }
    @Override
    public SourceUpdateEvent.Builder itemCount(int itemCount) {
      this.itemCount = itemCount;
      return this;
    }
    @Override
    public SourceUpdateEvent.Builder position(int position) {
      this.position = position;
      return this;
    }
    @Override
    public SourceUpdateEvent.Builder type(Type type) {
      // A null type is rejected here at once, so the null check on type in build only catches a
      // setter that was never called.
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }

  }

}
