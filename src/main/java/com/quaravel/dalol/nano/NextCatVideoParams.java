/*
 * A protobuf-nano message with two int32 values: catId as field 1 and pageNum as field 2. The
 * constructor calls clear(), so a new instance has both fields at zero and no cached size. writeTo
 * and computeSerializedSize skip zero fields under the same checks, so the size they compute
 * matches the bytes they write. mergeFrom reads tags until the input ends, overwriting the fields
 * it knows and skipping the rest. For example, catId 5 and pageNum 2 encode as the four bytes 08
 * 05 10 02.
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
 * Holds catId as field 1 and the page number pageNum as field 2.
 */
public final class NextCatVideoParams extends
        MessageNano {

    /**
     * One shared zero-length array, created on first use by emptyArray(); volatile so that the
     * double-checked lock below publishes it fully to other threads.
     */
    private static volatile NextCatVideoParams[] _emptyArray;
    public int catId;
    public int pageNum;

    public NextCatVideoParams() {
        clear();
    }

    public static NextCatVideoParams[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The check is repeated inside the library's lock so that two threads which both
            // passed the first check still create only one array.
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NextCatVideoParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public static NextCatVideoParams parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a new instance; malformed input is reported as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new NextCatVideoParams(), data);
    }

    public static NextCatVideoParams parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new NextCatVideoParams().mergeFrom(input);
    }

    public NextCatVideoParams clear() {
        catId = 0;
        pageNum = 0;
        // -1 tells the base class the size is unknown and must be recomputed before it is next
        // needed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Zero is the default and is not written, and a reader that finds no field 1 leaves catId
        // at 0, so the value survives the round trip.
        if (catId != 0) {
            // A negative catId costs ten bytes here, because int32 varints sign-extend negative
            // values.
            output.writeInt32(1, catId);
        }
        if (pageNum != 0) {
            output.writeInt32(2, pageNum);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (catId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, catId);
        }
        if (pageNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, pageNum);
        }
        return size;
    }

    @Override
    public NextCatVideoParams mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits, plus the wire type; 0 means the
            // input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and not kept; a false result, as for an end-group
                    // tag, also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 8 is field 1 with the varint wire type (1 << 3 | 0).
                case 8: {
                    this.catId = input.readInt32();
                    break;
                }
                // 16 is field 2 with the varint wire type (2 << 3 | 0).
                case 16: {
                    this.pageNum = input.readInt32();
                    break;
                }
            }
        }
    }
}
