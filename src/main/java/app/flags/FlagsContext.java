/*
 * Value object pairing an Android Context with a provider of optional hermetic file overrides.
 * equals accepts any FlagsContextBase, comparing contexts by equals and providers null-safely, and
 * hashCode combines the same two fields.
 */
package app.flags;

import android.content.Context;
import base.Optional;
import base.Provider;

public final class FlagsContext extends FlagsContextBase {
    public final Context context;
    public final Provider<Optional<HermeticFileOverride>> hermeticFileOverrides;

    public FlagsContext(Context context, Provider<Optional<HermeticFileOverride>> hermeticFileOverrides) {
        this.context = context;
        this.hermeticFileOverrides = hermeticFileOverrides;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final Provider<Optional<HermeticFileOverride>> getHermeticFileOverrides() {
        return this.hermeticFileOverrides;
    }

    @Override
    public final String toString() {
        // String.valueOf turns a null field into the text null instead of throwing.
        String contextString = String.valueOf(this.context);
        String overridesString = String.valueOf(this.hermeticFileOverrides);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FlagsContext{context=");
        stringBuilder.append(contextString);
        stringBuilder.append(", hermeticFileOverrides=");
        stringBuilder.append(overridesString);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContextBase) {
            FlagsContextBase flagsContextBase = (FlagsContextBase) obj;
            // context is dereferenced without a null check, so it must be non-null for equals and
            // hashCode to return.
            if (this.context.equals(flagsContextBase.getContext())) {
                Provider provider = this.hermeticFileOverrides;
                Provider otherProvider = flagsContextBase.getHermeticFileOverrides();
                if (provider != null ? provider.equals(otherProvider) : otherProvider == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes in the constant 1000003 before and after; int multiplication wraps, so a context
        // hash of 0 gives 1000003 squared wrapped to -721379959, and a null provider then
        // contributes 0.
        int result = (this.context.hashCode() ^ 1000003) * 1000003;
        Provider provider = this.hermeticFileOverrides;
        return result ^ (provider == null ? 0 : provider.hashCode());
    }
}
