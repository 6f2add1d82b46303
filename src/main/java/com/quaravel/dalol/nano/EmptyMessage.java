/*
 * Models a protocol buffer message that has no fields, using the protobuf nano runtime. writeTo
 * and computeSerializedSize add nothing beyond the base class, so an instance writes no bytes of
 * its own. mergeFrom reads past every field in the input and keeps none of them.
 */
package com.quaravel.dalol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A message without fields, for requests that take no parameters.
 */
public final class EmptyMessage extends
        MessageNano {

    /**
     * Shared zero-length array created once under the library's lazy-init lock; volatile makes the
     * double-checked read safe to publish.
     */
    private static volatile EmptyMessage[] _emptyArray;

    public EmptyMessage() {
        clear();
    }

    public static EmptyMessage[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EmptyMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public static EmptyMessage parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EmptyMessage(), data);
    }

    public static EmptyMessage parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new EmptyMessage().mergeFrom(input);
    }

    public EmptyMessage clear() {
        // Only the cached size needs resetting, since there are no fields.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Nothing is added, so the size stays at whatever the base class reports.
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public EmptyMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Every key other than 0 falls to the default case: with no known fields, all input
            // fields are skipped and discarded.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Returns early only on an end-group key, which closes an enclosing group.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
