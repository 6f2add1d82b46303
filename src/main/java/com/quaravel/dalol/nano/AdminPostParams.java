/*
 * Protocol buffer nano message that names one post by id, flags whether it is a video post, and
 * carries signature bytes. writeTo and computeSerializedSize skip the same default values (zero
 * id, false flag, empty bytes), so the two stay in step. mergeFrom fills the fields from tagged
 * input until the end.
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

public final class AdminPostParams extends MessageNano {
    /**
     * Lazily created shared empty array, guarded by a double null check under the library lock.
     */
    private static volatile AdminPostParams[] _emptyArray;
    public long postId;
    public boolean isVideoPost;
    public byte[] signature;

    public static AdminPostParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminPostParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminPostParams() {
        clear();
    }

    public AdminPostParams clear() {
        this.postId = 0L;
        this.isVideoPost = false;
        this.signature = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.postId != 0L) {
            // The id is zigzag-encoded as sint64, so small negative ids stay short: -1 is written
            // as varint 1, and 1 as 2.
            output.writeSInt64(1, this.postId);
        }

        // A false flag is the default and is never written, so a reader sees false both when false
        // was sent and when the field is absent.
        if (this.isVideoPost) {
            output.writeBool(2, this.isVideoPost);
        }

        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.signature);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.postId != 0L) {
            size += CodedOutputByteBufferNano.computeSInt64Size(1, this.postId);
        }

        if (this.isVideoPost) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.isVideoPost);
        }

        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.signature);
        }

        return size;
    }

    public AdminPostParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }

            // Tag 8 is field 1 varint, 16 is field 2 varint and 26 is field 3 length-delimited;
            // the reads must use the same sint64 and bool decoding as writeTo.
            switch (tag) {
                case 8: {
                    this.postId = input.readSInt64();
                    break;
                }
                case 16: {
                    this.isVideoPost = input.readBool();
                    break;
                }
                case 26: {
                    this.signature = input.readBytes();
                    break;
                }
                default: {
                    // Unknown fields are skipped; false here means an end-group tag and stops
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    public static AdminPostParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminPostParams(), data);
    }

    public static AdminPostParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AdminPostParams()).mergeFrom(input);
    }
}
