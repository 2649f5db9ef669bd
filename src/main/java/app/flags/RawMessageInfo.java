/*
 * Holds a schema, an info string and its object table, and decodes a flag value from the leading
 * chars of the info string; getSyntax and isProto2 then read bits of those flags.
 */
package app.flags;

public final class RawMessageInfo implements MessageInfo {
    public final Schema schema;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public RawMessageInfo(GeneratedMessage schema, String info, Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;
        char first = info.charAt(0);
        // A first char below 55296 is the whole flag value; otherwise its low 13 bits start the
        // value and the run ends at the first char below 55296, e.g. chars 55297 then 2 give 6145
        // | (2 << 13) = 22529.
        if (first < 55296) {
            this.flags = first;
            return;
        }
        // The flags are spread over several chars, 13 bits each.
        int value = first & 8191;
        int shift = 13;
        int index = 1;
        while (true) {
            int next = index + 1;
            char c = info.charAt(index);
            if (c < 55296) {
                this.flags = value | (c << shift);
                return;
            }
            value |= (c & 8191) << shift;
            shift += 13;
            index = next;
        }
    }

    @Override
    public final Schema getSchema() {
        return this.schema;
    }

    @Override
    public final int getSyntax() {
        int flags = this.flags;
        // Bit 1 is tested before bit 4: flags 5 gives 1, flags 4 gives 3, flags 0 gives 2.
        if ((flags & 1) != 0) {
            return 1;
        }
        return (flags & 4) == 4 ? 3 : 2;
    }

    @Override
    public final boolean isProto2() {
        return (this.flags & 2) == 2;
    }

    public final String getInfo() {
        return this.info;
    }

    public final Object[] getObjects() {
        return this.objects;
    }
}
