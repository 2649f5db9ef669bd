/*
 * Empty abstract builder base, generic over its message type and its own subtype.
 */
package app.flags;

public abstract class AbstractBuilderBase<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractBuilderBase<MessageType, BuilderType>> implements MessageLite {}
