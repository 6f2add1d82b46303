/*
 * A protobuf-nano message with one sint64, postId, as field 1. sint64 uses zigzag encoding, so
 * small negative numbers stay short: -1 maps to 1 and costs two bytes in total (08 01), where an
 * int64 would need eleven. clear() resets the value to 0, and a zero value is not written.
 * mergeFrom reads field 1 with readSInt64 and skips unknown fields.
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
 * The id of the newest post the client holds, as sint64 field 1 (the client may send -1).
 */
public final class PostId extends
        MessageNano {

    /**
     * The shared zero-length array returned by emptyArray(); it is created only once.
     */
    private static volatile PostId[] _emptyArray;
    public long postId;

    public PostId() {
        clear();
    }

    public static PostId[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PostId[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PostId parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PostId(), data);
    }

    public static PostId parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new PostId().mergeFrom(input);
    }

    public PostId clear() {
        postId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // 0 is left out, so -1 is written as a real value and stays distinct from an absent id.
        if (postId != 0L) {
            // Writing with writeSInt64 here and reading with readSInt64 below must match; a plain
            // int64 read would turn -1 into a large positive number.
            output.writeSInt64(1, postId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (postId != 0L) {
            size += CodedOutputByteBufferNano.computeSInt64Size(1, postId);
        }
        return size;
    }

    @Override
    public PostId mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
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
                    // 8 is field 1 as a varint; the zigzag value is decoded back to a signed long.
                    this.postId = input.readSInt64();
                    break;
                }
            }
        }
    }
}
