/*
 * Maps protobuf wire numbers to ChangeType enum values by delegating each lookup to
 * ChangeType.forNumber.
 */
package unnamed;

import com.google.api.ChangeType;
import com.google.protobuf.Internal;

public final class ChangeTypeMap implements Internal.EnumLiteMap {
    @Override // com.google.protobuf.Internal.EnumLiteMap
    public final Internal.EnumLite findValueByNumber(int i) {
        return ChangeType.forNumber(i);
    }
}
