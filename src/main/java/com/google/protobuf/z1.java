/*
 * Implements the lite-runtime schema operations for messages in MessageSet wire format, where each
 * item is a group on field 1 (start tag 11, end tag 12) holding a type id on field 2 (tag 16) and
 * a payload on field 3 (tag 26). Two parsers exist: h reads a byte array through a DecoderState,
 * and i drives k over a FieldReader. Both turn items whose type id matches a registered extension
 * into extension values, and keep the rest as unknown fields. j writes extensions and then unknown
 * items; d, f and g fold the unknown fields, plus the extensions when c is set, into size, hash
 * and equality.
 */
package com.google.protobuf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;

import unnamed.DecoderState;
import unnamed.ExtensionSchemaBase;
import unnamed.FieldReader;
import unnamed.LazyFieldEntry;
import unnamed.SchemaOperations;
import unnamed.SchemaRegistry;

public final class z1 implements SchemaOperations {
  // unknown field schema
  public final u2 b;
  // whether the message type supports extensions
  public final boolean c;
  // extension schema
  public final ExtensionSchemaBase d;
  // default instance of the message type
  public final MessageLite a;

  public z1(u2 unknownFieldSchema, ExtensionSchemaBase extensionSchema, MessageLite defaultInstance) {
    this.b = unknownFieldSchema;
    // c is true only for extendable messages, and it decides whether a, d, f and g also use the
    // extension set.
    this.c = defaultInstance instanceof GeneratedMessageLite.ExtendableMessage;
    this.d = extensionSchema;
    this.a = defaultInstance;
  }

  @Override
  public final void a(Object message, Object other) {
    // Merges other into message, unknown fields first through j2.C; extensions are merged only for
    // extendable types.
    j2.C(b, message, other);
    if (c) {
      e1 extensions = ((GeneratedMessageLite.ExtendableMessage) other).extensions;
      if (!extensions.j()) {
        ((GeneratedMessageLite.ExtendableMessage) message).k().o(extensions);
      }
    }
  }

  @Override
  public final void b(Object message) {
    ((GeneratedMessageLite) message).unknownFields.makeImmutable();
    ((GeneratedMessageLite.ExtendableMessage) message).extensions.n();
  }

  @Override
  public final boolean c(Object message) {
    return ((GeneratedMessageLite.ExtendableMessage) message).extensions.k();
  }

  @Override
  public final int d(Object message) {
    // The unknown fields are sized with MessageSet encoding rather than as plain fields, which
    // matches how j writes them.
    int size = ((GeneratedMessageLite) message).unknownFields.getSerializedSizeAsMessageSet();
    if (c) {
      size += ((GeneratedMessageLite.ExtendableMessage) message).extensions.g();
    }
    return size;
  }

  @Override
  public final Object e() {
    // Produces a fresh empty message by building a partial instance from the default instance's
    // builder.
    return a.newBuilderForType().buildPartial();
  }

  @Override
  public final int f(Object message) {
    int hashCode = ((GeneratedMessageLite) message).unknownFields.hashCode();
    if (c) {
      // Combines the two hashes with the multiplier 53; for example, an unknown-field hash of 7
      // and an extension hash of 3 give 7 * 53 + 3 = 374.
      hashCode = (hashCode * 53) + ((GeneratedMessageLite.ExtendableMessage) message).extensions.hashCode();
    }
    return hashCode;
  }

  @Override
  public final boolean g(Object first, Object second) {
    UnknownFieldSetLite unknownFields = ((GeneratedMessageLite) first).unknownFields;
    // A mismatch in unknown fields alone makes the messages unequal, so the extension sets are
    // compared only when those match.
    if (!unknownFields.equals(((GeneratedMessageLite) second).unknownFields)) {
      return false;
    }
    if (c) {
      e1 extensions = ((GeneratedMessageLite.ExtendableMessage) first).extensions;
      return extensions.equals(((GeneratedMessageLite.ExtendableMessage) second).extensions);
    }
    return true;
  }

  @Override
  public final void h(Object message, byte[] data, int offset, int limit, DecoderState state)
      throws InvalidProtocolBufferException {
    GeneratedMessageLite lite = (GeneratedMessageLite) message;
    UnknownFieldSetLite unknownFields = lite.unknownFields;

    // The shared default unknown-field set must not receive entries, so a new set is created and
    // stored on the message before parsing begins.
    if (unknownFields == UnknownFieldSetLite.getDefaultInstance()) {
        unknownFields = new UnknownFieldSetLite();
        lite.unknownFields = unknownFields;
    }

    e1 extensions = ((GeneratedMessageLite.ExtendableMessage) message).k();

    GeneratedMessageLite.GeneratedExtension extension = null;
    while (offset < limit) {
      offset = f.I(data, offset, state);
      int tag = state.decodedInt;
      MessageLite defaultInstance = this.a;
      Object registry = state.extensionRegistry;
      // Any tag other than 11 is a top-level field: length-delimited ones are looked up as
      // extensions by field number, and all other wire types go to f.M along with the tag.
      if (tag != 11) {
        // not a MessageSet item group
        if (WireFormat.getTagWireType(tag) == 2) {
            int fieldNumber = WireFormat.getTagFieldNumber(tag);
            extension = ((ExtensionRegistryLite) registry).findLiteExtensionByNumber(defaultInstance, fieldNumber);
            if (extension != null) {
                offset =
                        f.p(
                                SchemaRegistry.instance.schemaFor(extension.getMessageDefaultInstance().getClass()),
                                data,
                                offset,
                                limit,
                                state);
                extensions.q(extension.d, state.decodedObject);
            } else {
                offset = f.G(tag, data, offset, limit, unknownFields, state);
            }
        } else {
          offset = f.M(tag, data, offset, limit, state);
        }
        continue;
      }
      // typeId and rawBytes collect one item; a payload arriving before any type id leaves
      // extension unmatched, so its bytes are kept raw.
      int typeId = 0;
      ByteString rawBytes = null;
      // Explicitly not use the generated parser since we need to access the raw bytes.
      while (offset < limit) {
        offset = f.I(data, offset, state);

        int itemTag = state.decodedInt;
        int fieldNumber = WireFormat.getTagFieldNumber(itemTag);
        int wireType = WireFormat.getTagWireType(itemTag);
        // Field 2 counts as the type id only with varint wire type, and field 3 is read as the
        // payload; any other field goes to f.M.
        if (fieldNumber != 2) {
          if (fieldNumber == 3) {
            // message payload of the item
            if (extension != null) {
              offset =
                  f.p(
                      SchemaRegistry.instance.schemaFor(extension.getMessageDefaultInstance().getClass()),
                      data,
                      offset,
                      limit,
                      state);
              extensions.q(extension.d, state.decodedObject);
              continue;
            }
            if (wireType == 2) {
              offset = f.b(data, offset, state);
              rawBytes = (ByteString) state.decodedObject;
              continue;
            }
          }
        } else if (wireType == 0) {
          // type id of the item
          offset = f.I(data, offset, state);
          typeId = state.decodedInt;
          extension = ((ExtensionRegistryLite) registry).findLiteExtensionByNumber(defaultInstance, typeId);
          continue;
        }
        // Tag 12 ends the item group, so the inner loop stops and the item is stored.
        if (itemTag == 12) {
          break;
        }
        offset = f.M(itemTag, data, offset, limit, state);
      }
      if (rawBytes != null) {
        // Unmatched payloads become unknown length-delimited fields numbered by the type id; for
        // example, type id 100 gives (100 << 3) | 2 = 802.
        unknownFields.c(typeId << 3 | 2, rawBytes);
      }
    }

    // Parsing must end exactly at limit; an offset left short of it or past it makes the input
    // invalid.
    if (offset != limit) {
      throw InvalidProtocolBufferException.g();
    }
  }

  @Override
  public final void i(Object message, FieldReader reader, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    u2 unknownFieldSchema = this.b;
    UnknownFieldSetLite unknownFields = unknownFieldSchema.a(message);
    ExtensionSchemaBase extensionSchema = this.d;
    e1 extensions = ((GeneratedMessageLite.ExtendableMessage) message).k();
    try {
      while (reader.z() != Integer.MAX_VALUE
          && k(reader, extensionRegistry, extensionSchema, extensions, unknownFieldSchema, unknownFields)) {
      }
    } finally {
      // The finally block hands the unknown-field set back through the schema even when parsing
      // throws, so anything read before the failure stays on the message.
      unknownFieldSchema.d(message, unknownFields);
    }
  }

  @Override
  public final void j(Object message, a0 writer) throws IOException {
    Iterator iterator = ((GeneratedMessageLite.ExtendableMessage) message).extensions.m();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      FieldSet$FieldDescriptorLite descriptor = (FieldSet$FieldDescriptorLite) entry.getKey();
      // Only singular, unpacked message extensions can be MessageSet items; anything else stops
      // serialization with an IllegalStateException.
      if (descriptor.getLiteJavaType() != WireFormat.JavaType.MESSAGE || descriptor.isRepeated() || descriptor.isPacked()) {
        throw new IllegalStateException("Found invalid MessageSet item.");
      }
      // Lazy entries are written as their stored bytes through LazyField.toByteString, so the
      // value does not have to be parsed just to be written.
      if (entry instanceof LazyFieldEntry) {
        writer.l(descriptor.getNumber(), ((LazyField) ((LazyFieldEntry) entry).entry.getValue()).toByteString());
        continue;
      }
      writer.l(descriptor.getNumber(), entry.getValue());
    }
    UnknownFieldSetLite unknownFields = ((GeneratedMessageLite) message).unknownFields;
    if (Writer$FieldOrder.ASCENDING == Writer$FieldOrder.DESCENDING) {
      int index = unknownFields.a;
      while (--index >= 0) {
        writer.l(WireFormat.getTagFieldNumber(unknownFields.b[index]), unknownFields.c[index]);
      }
    } else {
      // Unknown items are written in stored index order, and each field number is taken from its
      // stored tag.
      for (int index = 0; index < unknownFields.a; index++) {
        writer.l(WireFormat.getTagFieldNumber(unknownFields.b[index]), unknownFields.c[index]);
      }
    }
  }

  /**
   * Handles the field at the reader's current tag, and i keeps calling it while it returns true.
   * Items are read field by field until the group closes, and payloads are routed as in h.
   */
  public final boolean k(
      FieldReader reader,
      ExtensionRegistryLite extensionRegistry,
      ExtensionSchemaBase extensionSchema,
      e1 extensions,
      u2 unknownFieldSchema,
      UnknownFieldSetLite unknownFields)
      throws IOException {
    final int startTag = reader.getTag();
    MessageLite defaultInstance = this.a;

    if (startTag != 11) {
      if (WireFormat.getTagWireType(startTag) == 2) {
          GeneratedMessageLite.GeneratedExtension extension =
                  extensionRegistry.findLiteExtensionByNumber(
                          defaultInstance, WireFormat.getTagFieldNumber(startTag));
          if (extension != null) {
              Object value = reader.N(extension.getMessageDefaultInstance().getClass(), extensionRegistry);
              extensions.q(extension.d, value);
              return true;
          }
          return unknownFieldSchema.b(unknownFields, reader);
      }
      return reader.C();
    }
    GeneratedMessageLite.GeneratedExtension extension = null;
    int typeId = 0;
    ByteString rawBytes = null; // Any ByteString used in the loop below is immutable
    while (reader.z() != Integer.MAX_VALUE) {
      int itemTag = reader.getTag();
      // Tag 16 is field 2 as a varint, the type id; the extension lookup is repeated with each new
      // id.
      if (itemTag == 16) {
        // type id of the item
        typeId = reader.g();
        extension = extensionRegistry.findLiteExtensionByNumber(defaultInstance, typeId);
        continue;
      }
      // Tag 26 is field 3, length-delimited. It is parsed straight into the extension when the
      // type id came first; otherwise its raw bytes are held until the group ends.
      if (itemTag == 26) {
        // message payload of the item
        if (extension != null) {
          Object value = reader.N(extension.getMessageDefaultInstance().getClass(), extensionRegistry);
          extensions.q(extension.d, value);
          continue;
        }
        rawBytes = reader.n();
        continue;
      }
      if (!reader.C()) {
        break;
      }
    }
    // The loop must stop on the group's end tag 12; stopping at any other tag makes the item
    // invalid.
    if (reader.getTag() != 12) {
      throw InvalidProtocolBufferException.a();
    }
    if (rawBytes != null) {
      // When the payload came before a type id that later matched, the held bytes are parsed now
      // into a new instance of the extension's message type and then stored.
      if (extension != null) {
          MessageLite value = extension.getMessageDefaultInstance().newBuilderForType().buildPartial();
          ByteBuffer buffer = ByteBuffer.wrap(rawBytes.toByteArray());
          if (!buffer.hasArray()) {
              throw new IllegalArgumentException("Direct buffers not yet supported");
          }
          h input = new h(buffer);
          SchemaRegistry.instance.schemaFor(value.getClass()).i(value, input, extensionRegistry);
          extensions.q(extension.d, value);
          // If input.z() is not Integer.MAX_VALUE after the merge, the payload is rejected as
          // invalid.
          if (input.z() != Integer.MAX_VALUE) {
              throw InvalidProtocolBufferException.a();
          }
      } else {
          // Bytes that matched no extension are kept as unknown field (typeId << 3) | 2, just as
          // in h.
          unknownFields.c(typeId << 3 | 2, rawBytes);
      }
    }
    return true;
  }
}
