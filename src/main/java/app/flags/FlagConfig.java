/*
 * Message type holding an enabled switch, an int flags field and two FlagValue parts, with a bit
 * mask recording which fields were set. Static setters write a field and its bit directly on a
 * given message, the has methods test those bits, and the getters fall back to FlagValue's default
 * instance when a part is null. dynamicMethod answers numbered requests from GeneratedMessage: new
 * instances, builders, schema info, the shared default and a lazily built parser.
 */
package app.flags;

public final class FlagConfig extends GeneratedMessage<FlagConfig, FlagConfig.Builder> implements MessageOrBuilder {
    private static volatile Parser<FlagConfig> PARSER;
    private static final FlagConfig DEFAULT_INSTANCE = new FlagConfig();
    /**
     * Presence bits: 1 flags, 2 primary, 4 secondary, 8 enabled; setting enabled to false still
     * sets bit 8, so hasEnabled becomes true.
     */
    private int bitField0_;
    private boolean enabled_;
    private int flags_;
    private FlagValue primary_;
    private FlagValue secondary_;

    static {
        // Runs after DEFAULT_INSTANCE is assigned because static initializers run in text order.
        GeneratedMessage.registerDefaultInstance(FlagConfig.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessage.Builder<FlagConfig, FlagConfig.Builder> implements MessageOrBuilder {
        public Builder() {
            super(FlagConfig.getDefaultInstance());
        }
    }

    public static FlagConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setEnabled(FlagConfig message, boolean value) {
        message.bitField0_ |= 8;
        message.enabled_ = value;
    }

    public static void setFlags(FlagConfig message, int value) {
        message.bitField0_ |= 1;
        message.flags_ = value;
    }

    public static void setPrimary(FlagConfig message, FlagValue value) {
        message.primary_ = value;
        message.bitField0_ |= 2;
    }

    public static void setSecondary(FlagConfig message, FlagValue value) {
        // Throws NullPointerException on null before touching the message, so a rejected call
        // leaves secondary_ and bit 4 unchanged.
        value.getClass();
        message.secondary_ = value;
        message.bitField0_ |= 4;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // method is 1-based: it indexes CASES at method - 1, so 0 or less throws
        // ArrayIndexOutOfBoundsException.
        switch (MethodSwitchMap.CASES[method - 1]) {
            case 1:
                return new FlagConfig();
            case 2:
                return new Builder();
            case 3: {
                Object[] objects = {"", "", "", "", ""};
                FlagConfig defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // Double-checked locking: the volatile field is read once into a local, and the
                // re-check inside the lock means only one DefaultParser is ever stored even when
                // threads race.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (FlagConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessage.DefaultParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getFlags() {
        return this.flags_;
    }

    public final FlagValue getPrimary() {
        return this.primary_ == null ? FlagValue.getDefaultInstance() : this.primary_;
    }

    public final FlagValue getSecondary() {
        return this.secondary_ == null ? FlagValue.getDefaultInstance() : this.secondary_;
    }

    public final boolean hasFlags() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasEnabled() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasSecondary() {
        return (this.bitField0_ & 4) != 0;
    }
}
