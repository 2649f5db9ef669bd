/*
 * Self-comparable description of a message field: its number, type, enum checking, and repeated or
 * packed layout.
 */
package app.flags;

public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {
    int getNumber();

    Copyable getCopyable();

    MessageLite getMessageLite();

    FieldType getLiteType();

    EnumVerifier getEnumVerifier();

    boolean isRepeated();

    boolean isPacked();
}
