/*
 * Table indexed by ValueType position holding case numbers 1 to 3; unwritten slots stay 0, and
 * each write is guarded against NoSuchFieldError.
 */
package app.flags;

public final class ValueTypeSwitchMap {
    public static final int[] $SwitchMap$measurement$ValueType = new int[ValueType.values().length];

    static {
        try {
            $SwitchMap$measurement$ValueType[ValueType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$ValueType[ValueType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ValueType valueType = ValueType.VOID;
            $SwitchMap$measurement$ValueType[6] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
