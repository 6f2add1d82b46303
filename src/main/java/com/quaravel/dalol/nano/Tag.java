/*
 * Holds one protocol buffer message with a single int32 field, number 1, and converts it to and
 * from the nano wire format. writeTo and computeSerializedSize both skip the field when it is
 * zero, so a default instance serializes to zero bytes. mergeFrom reads the field back by matching
 * wire tag 8.
 */
package com.quaravel.dalol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Tag extends
        MessageNano {

    /**
     * Shared zero-length array returned by emptyArray; it is volatile so the double-checked lazy
     * initialization hands other threads a fully built array.
     */
    private static volatile Tag[] _emptyArray;
    public int tag;

    public Tag() {
        clear();
    }

    public static Tag[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Tag[0];
                }
            }
        }
        return _emptyArray;
    }

    public static Tag parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Tag(), data);
    }

    public static Tag parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new Tag().mergeFrom(input);
    }

    /**
     * Sets cachedSize to -1 so a size cached from earlier field values is not reused after the
     * reset.
     */
    public Tag clear() {
        tag = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (tag != 0) {
            output.writeInt32(1, tag);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (tag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, tag);
        }
        return size;
    }

    @Override
    public Tag mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at end of input. Tag 8 is field 1 with varint wire type (1 << 3 |
            // 0). Any other tag goes to parseUnknownField, and a false result from it stops
            // parsing.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.tag = input.readInt32();
                    break;
                }
            }
        }
    }
}
