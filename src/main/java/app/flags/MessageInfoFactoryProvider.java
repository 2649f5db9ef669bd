/*
 * Builds a composite message-info factory from the generated-message factory and a
 * descriptor-based one loaded by reflection, substituting a fallback factory when that lookup
 * fails.
 */
package app.flags;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class MessageInfoFactoryProvider {
    public static final MessageInfoFactory DEFAULT_FACTORY = new FallbackMessageInfoFactory();
    private static final String DESCRIPTOR_MESSAGE_INFO_FACTORY = "com.google.protobuf.DescriptorMessageInfoFactory";
    /**
     * An instance field initializer, so the reflective lookup reruns for every new provider,
     * before the constructor body.
     */
    public final MessageInfoFactory factory = new CompositeMessageInfoFactory(new MessageInfoFactory[]{GeneratedMessageInfoFactory.INSTANCE, getDescriptorMessageInfoFactory()});

    public MessageInfoFactoryProvider() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reading the charset makes sure its holder class is initialized.
        Charset charset = Encoding.CHARSET;
    }

    private static MessageInfoFactory getDescriptorMessageInfoFactory() {
        try {
            return (MessageInfoFactory) Class.forName(DESCRIPTOR_MESSAGE_INFO_FACTORY).getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            return DEFAULT_FACTORY;
        }
    }
}
