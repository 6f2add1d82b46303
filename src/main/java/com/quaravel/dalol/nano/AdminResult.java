/*
 * Protocol buffer nano message holding one int error code for an admin request, with constants for
 * success and the known failures. Zero is the default and is not written, so an empty message
 * decodes as ERROR_SUCCESS. mergeFrom accepts only values that match a declared constant and
 * otherwise leaves error as it was. Sizing and writing test the same zero condition so they agree.
 */
package com.quaravel.dalol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminResult extends MessageNano {
    /**
     * The specific failures are -1 through -5, ERROR_GENERIC_FAILURE is -1024, and ERROR_SUCCESS
     * equals the default value of error.
     */
    public static final int ERROR_INVALID_SIG = -1;
    public static final int ERROR_INVALID_POST_ID = -3;
    public static final int ERROR_INVALID_TOKEN = -5;
    public static final int ERROR_POST_DELETED = -2;
    public static final int ERROR_GENERIC_FAILURE = -1024;
    public static final int ERROR_POST_EXISTS = -4;
    public static final int ERROR_SUCCESS = 0;
    private static volatile AdminResult[] _emptyArray;
    public int error;

    public static AdminResult[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminResult[0];
                }
            }
        }

        return _emptyArray;
    }

    public AdminResult() {
        clear();
    }

    public AdminResult clear() {
        this.error = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.error != 0) {
            // int32 writes negative values as ten-byte varints, so any failure code costs eleven
            // bytes with its tag.
            output.writeInt32(1, this.error);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.error != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.error);
        }

        return size;
    }

    public AdminResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int value = input.readInt32();
                    // An unrecognised code such as -7 is consumed but dropped, so error keeps its
                    // earlier value, which on a fresh instance is zero, ERROR_SUCCESS.
                    switch (value) {
                        case ERROR_GENERIC_FAILURE:
                        case ERROR_INVALID_TOKEN:
                        case ERROR_POST_EXISTS:
                        case ERROR_INVALID_POST_ID:
                        case ERROR_POST_DELETED:
                        case ERROR_INVALID_SIG:
                        case ERROR_SUCCESS:
                            this.error = value;
                            break;
                    }
                    break;
                default:
                    // Other fields are skipped; false means an end-group tag and ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static AdminResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminResult(), data);
    }

    public static AdminResult parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AdminResult()).mergeFrom(input);
    }
}
