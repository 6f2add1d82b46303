/*
 * Wraps a single string in a protocol buffer message for the protobuf nano runtime. mergeFrom sets
 * the string from field 1 and overwrites it if the field repeats. writeTo and
 * computeSerializedSize both leave out an empty string, so a cleared instance writes no bytes of
 * its own.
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
 * A token string as field 1.
 */
public final class GetTokenResult extends
        MessageNano {

    /**
     * Shared zero-length array; volatile lets the double-checked setup in emptyArray publish it
     * whole.
     */
    private static volatile GetTokenResult[] _emptyArray;
    /**
     * Starts as the empty string after clear, since writeTo and computeSerializedSize call equals
     * on it.
     */
    public String token;

    public GetTokenResult() {
        clear();
    }

    public static GetTokenResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetTokenResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static GetTokenResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetTokenResult(), data);
    }

    public static GetTokenResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new GetTokenResult().mergeFrom(input);
    }

    public GetTokenResult clear() {
        token = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // An empty token is not written, and a reader that sees no field 1 keeps the empty string
        // from clear.
        if (!token.equals("")) {
            output.writeString(1, token);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Key, length and UTF-8 bytes: a 5-character ASCII token costs 1 + 1 + 5 = 7 bytes.
        if (!token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, token);
        }
        return size;
    }

    @Override
    public GetTokenResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and dropped; an end-group key ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Key 10 is field 1 with wire type 2, a length-delimited string; the last
                // occurrence wins.
                case 10: {
                    token = input.readString();
                    break;
                }
            }
        }
    }
}
