/*
 * Protocol buffer nano message carrying two byte strings, a token and a signature, with a matching
 * binary writer, size calculator and parser. Each array is written only when it has content, so
 * zero-length values are omitted and read back as the shared empty array set by clear. Parsing
 * overwrites a field each time its tag appears, so the last occurrence wins.
 */
package com.quaravel.dalol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class AdminTokenParams extends MessageNano {
    /**
     * Shared zero-length array, created once under the library lock with a second check inside;
     * volatile publishes it to other threads.
     */
    private static volatile AdminTokenParams[] _emptyArray;
    public byte[] token;
    public byte[] signature;

    public static AdminTokenParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminTokenParams[0];
                }
            }
        }

        return _emptyArray;
    }

    public AdminTokenParams() {
        clear();
    }

    public AdminTokenParams clear() {
        this.token = WireFormatNano.EMPTY_BYTES;
        this.signature = WireFormatNano.EMPTY_BYTES;
        // -1 tells the library the serialized size must be computed again.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Arrays.equals compares contents, so a fresh zero-length array is treated like
        // EMPTY_BYTES and skipped.
        if (!Arrays.equals(this.token, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.token);
        }

        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.signature);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(this.token, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.token);
        }

        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.signature);
        }

        return size;
    }

    public AdminTokenParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 10 is field 1 and 18 is field 2, both length-delimited (wire type 2); 0 means
            // the input is exhausted.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.token = input.readBytes();
                    break;
                case 18:
                    this.signature = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped; a false return signals an end-group tag and
                    // stops reading.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static AdminTokenParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminTokenParams(), data);
    }

    public static AdminTokenParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AdminTokenParams()).mergeFrom(input);
    }
}
