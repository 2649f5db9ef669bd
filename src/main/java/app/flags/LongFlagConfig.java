/*
 * Message type holding an int flags field and a long value, with a bit mask recording which were
 * set. Static setters write a field plus its presence bit on a given message, and the has methods
 * read those bits; dynamicMethod serves GeneratedMessage's numbered requests for instances,
 * builders, schema info, the default and a lazily made parser.
 */
package app.flags;

public final class LongFlagConfig extends GeneratedMessage<LongFlagConfig, LongFlagConfig.Builder> implements MessageOrBuilder {
    private static volatile Parser<LongFlagConfig> PARSER;
    private static final LongFlagConfig DEFAULT_INSTANCE = new LongFlagConfig();
    /**
     * Bit 1 marks flags and bit 2 marks value; setting either to 0 still sets its bit, so hasValue
     * tells a stored 0 from an unset one.
     */
    private int bitField0_;
    private int flags_;
    private long value_;

    static {
        GeneratedMessage.registerDefaultInstance(LongFlagConfig.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessage.Builder<LongFlagConfig, LongFlagConfig.Builder> implements MessageOrBuilder {
        public Builder() {
            super(LongFlagConfig.getDefaultInstance());
        }
    }

    public static LongFlagConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setFlags(LongFlagConfig message, int value) {
        message.bitField0_ |= 1;
        message.flags_ = value;
    }

    public static void setValue(LongFlagConfig message, long value) {
        message.bitField0_ |= 2;
        message.value_ = value;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (MethodSwitchMap.CASES[method - 1]) {
            case 1:
                return new LongFlagConfig();
            case 2:
                return new Builder();
            case 3: {
                Object[] objects = {"", "", ""};
                LongFlagConfig defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // Same double-checked locking as FlagConfig: a volatile read, then a locked
                // re-check, so concurrent callers share one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LongFlagConfig.class) {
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

    public final long getValue() {
        // Returns 0 when value was never set; check hasValue to tell the cases apart.
        return this.value_;
    }

    public final boolean hasFlags() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasValue() {
        return (this.bitField0_ & 2) != 0;
    }
}
