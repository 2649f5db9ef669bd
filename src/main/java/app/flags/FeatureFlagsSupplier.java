/*
 * Provider that creates one FeatureFlagsImpl per supplier and returns that same object, typed as
 * FeatureFlags, from every get call.
 */
package app.flags;

import base.InstanceSupplier;
import base.Provider;

public final class FeatureFlagsSupplier implements Provider {
    public static FeatureFlagsSupplier INSTANCE = new FeatureFlagsSupplier();
    public final InstanceSupplier supplier;

    public FeatureFlagsSupplier() {
        FeatureFlagsImpl flags = new FeatureFlagsImpl();
        supplier = new InstanceSupplier<>(flags);
    }

    @Override
    public final Object get() {
        return (FeatureFlags) supplier.instance;
    }
}
