/*
 * Carries a category id and a post id as a protocol buffer message: an int32 field 1 and a
 * zigzag-encoded sint64 field 2. writeTo and computeSerializedSize must follow the same
 * zero-skipping rule and the same encodings, because output is sized from the latter before the
 * former writes it. mergeFrom reads fields in any order, overwrites earlier values and skips
 * unknown ones.
 */
package com.quaravel.dalol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TopCatVideoParams extends
        MessageNano {

    private static volatile TopCatVideoParams[] _emptyArray;
    public int catId;
    public long postId;

    public TopCatVideoParams() {
        clear();
    }

    public static TopCatVideoParams[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TopCatVideoParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public static TopCatVideoParams parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TopCatVideoParams(), data);
    }

    public static TopCatVideoParams parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new TopCatVideoParams().mergeFrom(input);
    }

    /**
     * Zero values are the defaults that writeTo omits, so a freshly cleared message encodes to no
     * bytes.
     */
    public TopCatVideoParams clear() {
        catId = 0;
        postId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (catId != 0) {
            output.writeInt32(1, catId);
        }
        // postId uses sint64 zigzag encoding, which keeps small negatives short: -1 encodes as 1,
        // so the field takes 2 bytes, where a plain int64 of -1 would take 11.
        if (postId != 0L) {
            output.writeSInt64(2, postId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (catId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, catId);
        }
        if (postId != 0L) {
            size += CodedOutputByteBufferNano.computeSInt64Size(2, postId);
        }
        return size;
    }

    @Override
    public TopCatVideoParams mergeFrom(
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
                // Tag 8 is field 1 as a varint. Tag 16 is field 2 as a varint (2 << 3 | 0), read
                // with readSInt64 to undo the zigzag mapping. If a field number appears twice, the
                // later value overwrites the earlier one.
                case 8: {
                    this.catId = input.readInt32();
                    break;
                }
                case 16: {
                    this.postId = input.readSInt64();
                    break;
                }
            }
        }
    }
}
