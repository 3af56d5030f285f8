/*
 * Encodes objects for the protobuf encoder, with the int kind given at construction choosing the
 * behavior. Kind 1 writes a Map.Entry as its key and then its value, under the map-key and
 * map-value field descriptors. Every other kind rejects the object by throwing an
 * EncodingException that names its canonical class name.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class EntryEncoder implements ObjectEncoder {

    /**
     * Only 1 makes encode write anything; any other value makes every encode call throw.
     */
    public final int kind;

    public EntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext objectEncoderContext2 = (ObjectEncoderContext) obj2;
                // Key goes before value. The cast needs obj to be a Map.Entry and obj2 an
                // ObjectEncoderContext, or a ClassCastException is thrown.
                objectEncoderContext2.add(ProtobufDataEncoderContext.MAP_KEY_DESC, entry.getKey());
                objectEncoderContext2.add(ProtobufDataEncoderContext.MAP_VALUE_DESC, entry.getValue());
                return;
            }
            default:
                ObjectEncoderContext objectEncoderContext3 = (ObjectEncoderContext) obj2;
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
