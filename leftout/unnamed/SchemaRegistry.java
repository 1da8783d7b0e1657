/*
 * Builds and caches one MessageSchema per lite message class. schemaFor looks the class up in a
 * concurrent map. On a miss it asks the class's default instance for its MessageInfo. It then
 * either wraps that info in a LegacyMessageSchema, or decodes the packed info string into the int
 * table, object table and index array that an UnsafeSchema needs, using sun.misc.Unsafe for field
 * offsets. The decode also replaces field-name strings in info.objects with resolved Field
 * objects, so the first build changes that array. The finished schema is published with
 * putIfAbsent, so callers that race each other end up with the same instance.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import sun.misc.Unsafe;

public final class SchemaRegistry {

    /**
     * Process-wide registry used through this field; a second instance made with the public
     * constructor would keep its own separate cache.
     */
    public static final SchemaRegistry instance = new SchemaRegistry();
    /**
     * Maps a message Class to its built MessageSchema. The map uses raw types, so every read
     * casts, and nothing in this class removes entries.
     */
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();

    public SchemaRegistry() {
        // reading the field makes sure ProtoDescriptors is initialized
        byte[] bytes = ProtoDescriptors.DESCRIPTOR_BYTES;
    }

    /**
     * Returns the cached schema for messageClass or builds one. A class not assignable to
     * GeneratedMessageLite goes to Logger4.fail and yields null if that call returns. The same
     * null result follows ProtoErrors.rethrow and a missing Unsafe, and in none of these cases is
     * anything cached.
     */
    public final MessageSchema schemaFor(Class messageClass) {
        ConcurrentHashMap cache = this.schemaCache;
        Object cached = cache.get(messageClass);
        if (cached == null) {
            GeneratedMessageLite.class.isAssignableFrom(messageClass);
            if (GeneratedMessageLite.class.isAssignableFrom(messageClass)) {
                MessageInfo info;
                try {
                    // dynamicMethod(3) on the default instance supplies the MessageInfo. Any
                    // exception from it is handed to ProtoErrors.rethrow together with the class
                    // name.
                    info = (MessageInfo) GeneratedMessageLite.getDefaultInstance(messageClass.asSubclass(GeneratedMessageLite.class)).dynamicMethod(3);
                } catch (Exception e) {
                    ProtoErrors.rethrow("Unable to get message info for ".concat(messageClass.getName()), e);
                    return null;
                }
                // Bit 2 of info.flags selects the legacy path: when it is set, only the default
                // instance is wrapped and the info string is not parsed at all.
                int messageSetBit = info.flags & 2;
                int oneofCount = 0;
                MessageSchema schema;
                if (messageSetBit == 2) {
                    LiteMessage defaultInstance = info.defaultInstance;
                    schema = new LegacyMessageSchema(defaultInstance);
                } else {
                    ExtensionSchema extensionSchema;
                    // PROTO3 messages get no extension schema (null); every other syntax value,
                    // PROTO2 included, gets the shared ExtensionSchemaLite instance.
                    switch (info.syntax()) {
                        case PROTO3:
                            extensionSchema = null;
                            break;
                        default:
                            extensionSchema = ExtensionSchemaLite.INSTANCE;
                            break;
                    }
                    Unsafe unsafe = UnsafeSchema.UNSAFE;
                    // Without Unsafe no field offsets can be computed, so the method logs a
                    // warning and returns null instead of a schema. Nothing is cached, so a later
                    // call tries again.
                    if (unsafe == null) {
                        PlatformLogger.warn("Lite gencode is primarily intended for Android use and uses sun.misc.Unsafe which is not available in the current environment. To run in this environment, you may need to switch to standard gencode.");
                        return null;
                    }
                    if (!(info instanceof MessageInfo)) {
                        ProtoErrors.throwClassCast();
                        return null;
                    }
                    // The info string holds varints: a char >= 0xD800 carries 13 bits and continues in the next char.
                    String infoString = info.info;
                    int length = infoString.length();
                    int position;
                    // The first varint of the header is read past and not kept: scanning stops
                    // just after the first char below 0xD800, which leaves position on the
                    // field-count varint.
                    if (infoString.charAt(0) >= '\ud800') {
                        int scan = 1;
                        while (true) {
                            position = scan + 1;
                            if (infoString.charAt(scan) < '\ud800') {
                                break;
                            }
                            scan = position;
                        }
                    } else {
                        position = 1;
                    }
                    int cursor = position + 1;
                    // Decoding example: the chars 0xE005, 0x0002 give 0xE005 & 0x1FFF = 5, then 5
                    // | 2 << 13 = 16389, and the cursor ends two chars further on. Any single char
                    // below 0xD800 (55296) is taken as it stands.
                    int fieldCount = infoString.charAt(position);
                    if (fieldCount >= 55296) {
                        int value = fieldCount & 0x1fff;
                        int shift = 13;
                        int after;
                        char ch;
                        while (true) {
                            after = cursor + 1;
                            ch = infoString.charAt(cursor);
                            if (ch < '\ud800') {
                                break;
                            }
                            value |= (ch & 0x1fff) << shift;
                            shift += 13;
                            cursor = after;
                        }
                        fieldCount = value | ch << shift;
                        cursor = after;
                    }
                    int minFieldNumber;
                    int maxFieldNumber;
                    int checkInitializedCount;
                    int[] intArray;
                    int entryCount;
                    int mapFieldCount;
                    int objectsPosition;
                    // A zero field count skips the rest of the header. The index array is then the
                    // shared empty one, and entryCount 0 makes buffer and schemaObjects
                    // zero-length.
                    if (fieldCount == 0) {
                        intArray = UnsafeSchema.EMPTY_INT_ARRAY;
                        minFieldNumber = 0;
                        maxFieldNumber = 0;
                        checkInitializedCount = 0;
                        objectsPosition = 0;
                        entryCount = 0;
                        mapFieldCount = 0;
                    } else {
                        // The remaining header fields are varints in this order: oneofCount,
                        // hasBitsCount, minFieldNumber, maxFieldNumber, entryCount, mapFieldCount,
                        // one value that is skipped, then checkInitializedCount.
                        int afterOneofCount = cursor + 1;
                        oneofCount = infoString.charAt(cursor);
                        if (oneofCount >= 55296) {
                            int value = oneofCount & 0x1fff;
                            int shift = 13;
                            int after;
                            char ch;
                            while (true) {
                                after = afterOneofCount + 1;
                                ch = infoString.charAt(afterOneofCount);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterOneofCount = after;
                            }
                            oneofCount = value | ch << shift;
                            afterOneofCount = after;
                        }
                        int afterHasBitsCount = afterOneofCount + 1;
                        int hasBitsCount = infoString.charAt(afterOneofCount);
                        if (hasBitsCount >= 55296) {
                            int value = hasBitsCount & 0x1fff;
                            int shift = 13;
                            int after;
                            char ch;
                            while (true) {
                                after = afterHasBitsCount + 1;
                                ch = infoString.charAt(afterHasBitsCount);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterHasBitsCount = after;
                            }
                            hasBitsCount = value | ch << shift;
                            afterHasBitsCount = after;
                        }
                        int afterMinField = afterHasBitsCount + 1;
                        minFieldNumber = infoString.charAt(afterHasBitsCount);
                        if (minFieldNumber >= 55296) {
                            int value = minFieldNumber & 0x1fff;
                            int shift = 13;
                            int after;
                            char ch;
                            while (true) {
                                after = afterMinField + 1;
                                ch = infoString.charAt(afterMinField);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterMinField = after;
                            }
                            minFieldNumber = value | ch << shift;
                            afterMinField = after;
                        }
                        int afterMaxField = afterMinField + 1;
                        maxFieldNumber = infoString.charAt(afterMinField);
                        if (maxFieldNumber >= 55296) {
                            int value = maxFieldNumber & 0x1fff;
                            int shift = 13;
                            int after;
                            char ch;
                            while (true) {
                                after = afterMaxField + 1;
                                ch = infoString.charAt(afterMaxField);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterMaxField = after;
                            }
                            maxFieldNumber = value | ch << shift;
                            afterMaxField = after;
                        }
                        int afterEntryCount = afterMaxField + 1;
                        entryCount = infoString.charAt(afterMaxField);
                        if (entryCount >= 55296) {
                            int value = entryCount & 0x1fff;
                            int shift = 13;
                            int after;
                            char ch;
                            while (true) {
                                after = afterEntryCount + 1;
                                ch = infoString.charAt(afterEntryCount);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterEntryCount = after;
                            }
                            entryCount = value | ch << shift;
                            afterEntryCount = after;
                        }
                        int mapCountCursor = afterEntryCount + 1;
                        mapFieldCount = infoString.charAt(afterEntryCount);
                        int afterMapFieldCount;
                        if (mapFieldCount >= 55296) {
                            int value = mapFieldCount & 0x1fff;
                            int shift = 13;
                            char ch;
                            while (true) {
                                afterMapFieldCount = mapCountCursor + 1;
                                ch = infoString.charAt(mapCountCursor);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                mapCountCursor = afterMapFieldCount;
                            }
                            mapFieldCount = value | ch << shift;
                        } else {
                            afterMapFieldCount = mapCountCursor;
                        }
                        // one varint is skipped here
                        int afterSkipped = afterMapFieldCount + 1;
                        if (infoString.charAt(afterMapFieldCount) >= '\ud800') {
                            int scan;
                            do {
                                scan = afterSkipped;
                                afterSkipped = scan + 1;
                            } while (infoString.charAt(scan) >= '\ud800');
                        }
                        cursor = afterSkipped + 1;
                        checkInitializedCount = infoString.charAt(afterSkipped);
                        if (checkInitializedCount >= 55296) {
                            int value = checkInitializedCount & 0x1fff;
                            int shift = 13;
                            int after;
                            char ch;
                            while (true) {
                                after = cursor + 1;
                                ch = infoString.charAt(cursor);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                cursor = after;
                            }
                            checkInitializedCount = value | ch << shift;
                            cursor = after;
                        }
                        // Index array layout: the first checkInitializedCount slots hold the
                        // buffer indexes of entries flagged 0x400. The next mapFieldCount slots
                        // hold type-50 entries. The last oneofCount slots hold oneof entries whose
                        // value field is resolved here for the first time.
                        intArray = new int[checkInitializedCount + mapFieldCount + oneofCount];
                        // objects starts with two slots per oneof (value field, then case field),
                        // followed by hasBitsCount has-bits fields. Per-field objects begin after
                        // these; for example, 2 oneofs and 1 has-bits word put the first one at
                        // index 5.
                        objectsPosition = (oneofCount << 1) + hasBitsCount;
                    }
                    Object[] objects = info.objects;
                    Class messageType = info.defaultInstance.getClass();
                    // Each entry takes three ints in buffer (field number, type word, presence
                    // word) and two slots in schemaObjects. Entry k sits at buffer 3k and at
                    // schemaObjects 2k, which is why later code uses bufferIndex / 3 << 1:
                    // bufferIndex 6 maps to slots 4 and 5.
                    int[] buffer = new int[entryCount * 3];
                    Object[] schemaObjects = new Object[entryCount << 1];
                    // resolvedFieldStart marks where the oneof section of the index array begins
                    // and is passed on to UnsafeSchema. mapFieldIndex starts right after the 0x400
                    // section.
                    int resolvedFieldStart = mapFieldCount + checkInitializedCount;
                    int resolvedFieldIndex = resolvedFieldStart;
                    int mapFieldIndex = checkInitializedCount;
                    int bufferIndex = 0;
                    int checkInitializedIndex = 0;
                    // Runs one iteration per entry until the info string is used up. Each entry is
                    // a field-number varint and a type-and-flags varint, optionally followed by a
                    // oneof index or a has-bits index.
                    while (cursor < length) {
                        int afterNumber = cursor + 1;
                        int fieldNumber = infoString.charAt(cursor);
                        int typeCursor;
                        if (fieldNumber >= 55296) {
                            int value = fieldNumber & 0x1fff;
                            int shift = 13;
                            char ch;
                            while (true) {
                                typeCursor = afterNumber + 1;
                                ch = infoString.charAt(afterNumber);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterNumber = typeCursor;
                            }
                            fieldNumber = value | ch << shift;
                        } else {
                            typeCursor = afterNumber;
                        }
                        int afterType = typeCursor + 1;
                        int typeAndFlags = infoString.charAt(typeCursor);
                        int bodyCursor;
                        if (typeAndFlags >= 55296) {
                            int value = typeAndFlags & 0x1fff;
                            int shift = 13;
                            char ch;
                            while (true) {
                                bodyCursor = afterType + 1;
                                ch = infoString.charAt(afterType);
                                if (ch < '\ud800') {
                                    break;
                                }
                                value |= (ch & 0x1fff) << shift;
                                shift += 13;
                                afterType = bodyCursor;
                            }
                            typeAndFlags = value | ch << shift;
                        } else {
                            bodyCursor = afterType;
                        }
                        // The low byte of typeAndFlags is the field type. Flag 0x400 adds this
                        // entry's buffer index to the first section of the index array.
                        int fieldType = typeAndFlags & 0xff;
                        if ((typeAndFlags & 0x400) != 0) {
                            intArray[checkInitializedIndex] = bufferIndex;
                            checkInitializedIndex++;
                        }
                        int presenceBit;
                        int presenceOffset;
                        int fieldOffset;
                        // Types 51 and above are oneof members. The matching plain type is
                        // fieldType - 51, and the next varint is the oneof's index. The field's
                        // storage and case come from the oneof's pair in objects, not from the
                        // per-field objects.
                        if (fieldType >= 51) {
                            cursor = bodyCursor + 1;
                            int oneofIndex = infoString.charAt(bodyCursor);
                            if (oneofIndex >= 55296) {
                                int value = oneofIndex & 0x1fff;
                                int shift = 13;
                                int after;
                                char ch;
                                while (true) {
                                    after = cursor + 1;
                                    ch = infoString.charAt(cursor);
                                    if (ch < '\ud800') {
                                        break;
                                    }
                                    value |= (ch & 0x1fff) << shift;
                                    shift += 13;
                                    cursor = after;
                                }
                                oneofIndex = value | ch << shift;
                                cursor = after;
                            }
                            int oneofType = fieldType - 51;
                            int nextObject;
                            // Oneof members of plain type 9 or 17 take the next per-field object
                            // into the entry's second schemaObjects slot. Type 12 takes one only
                            // under PROTO2 or when 0x800 is set, and other types take none.
                            if (oneofType != 9 && oneofType != 17) {
                                if (oneofType == 12 && (info.syntax().equals(ProtoSyntax.PROTO2) || (typeAndFlags & 0x800) != 0)) {
                                    int slot = (bufferIndex / 3 << 1) + 1;
                                    nextObject = objectsPosition + 1;
                                    schemaObjects[slot] = objects[objectsPosition];
                                    objectsPosition = nextObject;
                                }
                            } else {
                                int slot = (bufferIndex / 3 << 1) + 1;
                                nextObject = objectsPosition + 1;
                                schemaObjects[slot] = objects[objectsPosition];
                                objectsPosition = nextObject;
                            }
                            // The oneof's value field sits at objects[2 * oneofIndex]. A String
                            // there is resolved to a Field and written back, so later members of
                            // the same oneof reuse it. Only that first resolution records this
                            // entry in the oneof section of the index array.
                            int oneofSlot = oneofIndex << 1;
                            Object fieldEntry = objects[oneofSlot];
                            Field field;
                            if (fieldEntry instanceof Field) {
                                field = (Field) fieldEntry;
                            } else {
                                field = UnsafeSchema.findField(messageType, (String) fieldEntry);
                                objects[oneofSlot] = field;
                                intArray[resolvedFieldIndex] = bufferIndex;
                                resolvedFieldIndex++;
                            }
                            fieldOffset = (int) unsafe.objectFieldOffset(field);
                            // The case field follows at 2 * oneofIndex + 1 and is resolved and
                            // cached the same way. Its offset becomes the presence offset, with
                            // presence bit 0.
                            int caseSlot = oneofSlot + 1;
                            Object caseEntry = objects[caseSlot];
                            Field caseField;
                            if (caseEntry instanceof Field) {
                                caseField = (Field) caseEntry;
                            } else {
                                caseField = UnsafeSchema.findField(messageType, (String) caseEntry);
                                objects[caseSlot] = caseField;
                            }
                            presenceOffset = (int) unsafe.objectFieldOffset(caseField);
                            presenceBit = 0;
                        } else {
                            int nextObject = objectsPosition + 1;
                            // Non-oneof entries consume the next per-field object as the field
                            // name. The branches below decide how many more objects they consume
                            // and where those go.
                            Field field = UnsafeSchema.findField(messageType, (String) objects[objectsPosition]);
                            int afterObject;
                            // Types 9 and 17 store the field's declared class in the second slot,
                            // and 27 and 49 take one extra object there. 12, 30 and 44 take one
                            // only under PROTO2 or with 0x800. 50 takes one into the first slot,
                            // plus another into the second when 0x800 is set. Each objectsPosition
                            // step must match these counts, or every later entry reads the wrong
                            // object.
                            if (fieldType != 9 && fieldType != 17) {
                                if (fieldType != 27 && fieldType != 49) {
                                    if (fieldType != 12 && fieldType != 30 && fieldType != 44) {
                                        // Map entries (type 50) also record their buffer index in
                                        // the map section of the index array.
                                        if (fieldType == 50) {
                                            int nextMapFieldIndex = mapFieldIndex + 1;
                                            intArray[mapFieldIndex] = bufferIndex;
                                            int mapSlot = bufferIndex / 3 << 1;
                                            afterObject = objectsPosition + 2;
                                            schemaObjects[mapSlot] = objects[nextObject];
                                            if ((typeAndFlags & 0x800) != 0) {
                                                mapSlot++;
                                                objectsPosition += 3;
                                                schemaObjects[mapSlot] = objects[afterObject];
                                                mapFieldIndex = nextMapFieldIndex;
                                            } else {
                                                mapFieldIndex = nextMapFieldIndex;
                                                objectsPosition = afterObject;
                                            }
                                        } else {
                                            afterObject = nextObject;
                                            objectsPosition = afterObject;
                                        }
                                    } else {
                                        ProtoSyntax syntax = info.syntax();
                                        afterObject = nextObject;
                                        if (syntax != ProtoSyntax.PROTO2 && (typeAndFlags & 0x800) == 0) {
                                            objectsPosition = afterObject;
                                        } else {
                                            int slot = (bufferIndex / 3 << 1) + 1;
                                            objectsPosition += 2;
                                            schemaObjects[slot] = objects[afterObject];
                                        }
                                    }
                                } else {
                                    int slot = (bufferIndex / 3 << 1) + 1;
                                    objectsPosition += 2;
                                    schemaObjects[slot] = objects[nextObject];
                                }
                            } else {
                                afterObject = nextObject;
                                schemaObjects[(bufferIndex / 3 << 1) + 1] = field.getType();
                                objectsPosition = afterObject;
                            }
                            fieldOffset = (int) unsafe.objectFieldOffset(field);
                            // Only types up to 17 carrying flag 0x1000 read a has-bits index.
                            // Example: index 37 uses has-bits word 37 / 32 = 1, found at objects[2
                            // * oneofCount + 1], and bit 37 % 32 = 5 within it.
                            if ((typeAndFlags & 0x1000) != 0 && fieldType <= 17) {
                                cursor = bodyCursor + 1;
                                int hasBitsIndex = infoString.charAt(bodyCursor);
                                if (hasBitsIndex >= 55296) {
                                    int value = hasBitsIndex & 0x1fff;
                                    int shift = 13;
                                    int after;
                                    char ch;
                                    while (true) {
                                        after = cursor + 1;
                                        ch = infoString.charAt(cursor);
                                        if (ch < '\ud800') {
                                            break;
                                        }
                                        value |= (ch & 0x1fff) << shift;
                                        shift += 13;
                                        cursor = after;
                                    }
                                    hasBitsIndex = value | ch << shift;
                                    cursor = after;
                                }
                                int hasBitsBase = oneofCount << 1;
                                int hasBitsSlot = hasBitsIndex / 32 + hasBitsBase;
                                // The has-bits Field is resolved once and cached back into
                                // objects, where every entry in the same 32-bit word shares it.
                                Object hasBitsEntry = objects[hasBitsSlot];
                                Field hasBitsField;
                                if (hasBitsEntry instanceof Field) {
                                    hasBitsField = (Field) hasBitsEntry;
                                } else {
                                    hasBitsField = UnsafeSchema.findField(messageType, (String) hasBitsEntry);
                                    objects[hasBitsSlot] = hasBitsField;
                                }
                                presenceOffset = (int) unsafe.objectFieldOffset(hasBitsField);
                                presenceBit = hasBitsIndex % 32;
                            } else {
                                cursor = bodyCursor;
                                // Without a has-bits index, the presence offset is 1048575 (2^20 -
                                // 1, all twenty low bits set) with bit 0. The cursor stays where
                                // the next entry begins.
                                presenceOffset = 1048575;
                                presenceBit = 0;
                            }
                        }
                        int typeSlot = bufferIndex + 1;
                        buffer[bufferIndex] = fieldNumber;
                        int presenceSlot = bufferIndex + 2;
                        // Packed type word: 0x200 sets bit 29, 0x100 sets bit 28 and 0x800 sets
                        // the sign bit. The field type fills bits 20 to 27, and the offset is ORed
                        // into the low bits, where it stays distinct only while it is below 2^20.
                        buffer[typeSlot] = ((typeAndFlags & 0x200) != 0 ? 536870912 : 0) | ((typeAndFlags & 0x100) != 0 ? 268435456 : 0)
                                | ((typeAndFlags & 0x800) != 0 ? Integer.MIN_VALUE : 0) | fieldType << 20 | fieldOffset;
                        bufferIndex += 3;
                        // Presence word: the bit index is shifted up to bit 20, with the offset in
                        // the low bits. For example, bit 5 at offset 12 gives 5 << 20 | 12 =
                        // 5242892.
                        buffer[presenceSlot] = presenceBit << 20 | presenceOffset;
                    }
                    // The min and max field numbers, the index array and its section boundaries go
                    // to UnsafeSchema along with both tables.
                    schema = new UnsafeSchema(buffer, schemaObjects, minFieldNumber, maxFieldNumber, info.defaultInstance, intArray, checkInitializedCount, resolvedFieldStart, extensionSchema);
                }
                byte[] registry = ProtoDescriptors.DESCRIPTOR_BYTES;
                // putIfAbsent keeps the first schema stored for the class. A thread that lost the
                // race returns the stored schema and drops its own, so all callers share one
                // instance.
                MessageSchema insertedSchema = (MessageSchema) cache.putIfAbsent(messageClass, schema);
                if (insertedSchema != null) {
                    return insertedSchema;
                }
                return schema;
            }
            Logger4.fail("Unsupported message type: ".concat(messageClass.getName()));
            return null;
        }
        return (MessageSchema) cached;
    }
}
