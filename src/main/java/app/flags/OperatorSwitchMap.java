/*
 * Table from each Operator constant's ordinal to a fixed case number 1 through 10, so code can
 * switch on these numbers regardless of the enum's declaration order.
 */
package app.flags;

public final class OperatorSwitchMap {
    /**
     * Sized to the enum's current length; ordinals not assigned below keep Java's default 0.
     */
    public static final int[] $SwitchMap$measurement$Operator = new int[Operator.values().length];

    static {
        try {
            // Each entry has its own try, so a constant absent from the running Operator enum
            // raises NoSuchFieldError, skips just that entry and leaves its slot 0.
            $SwitchMap$measurement$Operator[Operator.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.DIVIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.MODULUS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.MULTIPLY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.NEGATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.POST_DECREMENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.POST_INCREMENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.PRE_DECREMENT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.PRE_INCREMENT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$measurement$Operator[Operator.SUBTRACT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
