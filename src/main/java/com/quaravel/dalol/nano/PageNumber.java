/*
 * A protobuf-nano message with one int32, pageNo, as field 1. clear() resets it to zero and marks
 * the cached size unknown, and the constructor calls clear(). writeTo omits a zero page, so an
 * empty message and page 0 encode the same way. mergeFrom overwrites pageNo each time field 1
 * appears and skips unknown fields. For example, page 3 encodes as 08 03.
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
 * The number of the page to fetch, as int32 field 1.
 */
public final class PageNumber extends
        MessageNano {

    /**
     * The shared zero-length array, created lazily under the library lock by emptyArray().
     */
    private static volatile PageNumber[] _emptyArray;
    public int pageNo;

    public PageNumber() {
        clear();
    }

    public static PageNumber[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PageNumber[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PageNumber parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
        return MessageNano.mergeFrom(new PageNumber(), data);
    }

    public static PageNumber parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new PageNumber().mergeFrom(input);
    }

    public PageNumber clear() {
        pageNo = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Page 0 is not written; the reader's default of 0 restores it.
        if (pageNo != 0) {
            output.writeInt32(1, pageNo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (pageNo != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, pageNo);
        }
        return size;
    }

    @Override
    public PageNumber mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 marks the end of input and ends the loop.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Other fields are consumed and discarded so that later fields still line up.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 8 is field 1 as a varint; if the field repeats, the last value read wins.
                case 8: {
                    this.pageNo = input.readInt32();
                    break;
                }
            }
        }
    }
}
