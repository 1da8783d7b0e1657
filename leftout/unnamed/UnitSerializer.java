/*
 * Serializes a Unit as an empty structure. Encoding opens and immediately closes it, and decoding
 * accepts only an empty structure before returning the stored Unit.
 */
package unnamed;

import kotlin.Lazy;

import kotlin.Unit;

import kotlinx.serialization.SerializationException;

public final class UnitSerializer implements ValueSerializer {
  public final Object unitValue;
  public final EmptyList module;
  public final Lazy descriptorHolder;

  public UnitSerializer(Unit unit) {
    unit.getClass();
    this.unitValue = unit;
    this.module = EmptyList.INSTANCE;
    // PUBLICATION mode lets concurrent first reads each build a descriptor, but only one value is
    // kept and returned afterwards.
    this.descriptorHolder = LazyFactory.lazy(LazyThreadSafetyMode.PUBLICATION, new ThunkDispatcher(this, 12));
  }

  @Override
  public final Object deserialize(DeserializerInput decoder) {
    SerialDescriptorCompat descriptor = getDescriptor();
    CompositeReader composite = decoder.beginStructure(descriptor);
    int index = composite.decodeElementIndex(getDescriptor());
    // An index of -1 means no elements remain, so any other index means the input held fields and
    // is rejected.
    if (index != -1) {
      throw new SerializationException(HashCombiner.concat(index, "Unexpected index "));
    } else {
      composite.endStructure(descriptor);
      return this.unitValue;
    }
  }

  @Override
  public final SerialDescriptorCompat getDescriptor() {
    return (SerialDescriptorCompat) this.descriptorHolder.getValue();
  }

  @Override
  public final void serialize(EncoderBase encoder, Object value) {
    // Calling getClass makes a null value fail with NullPointerException.
    value.getClass();
    encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
  }
}
