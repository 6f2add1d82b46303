/*
 * Holds four int32 values carried as a protocol buffer message and converts them to and from bytes
 * with the protobuf nano runtime. mergeFrom overwrites each field it meets and leaves unseen
 * fields at the zero set by clear. writeTo and computeSerializedSize both skip zero fields under
 * identical conditions, so the computed size matches the output.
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
 * The app configuration from the server: four int32 fields, numbered 1 to 4.
 */
public final class ConfResult extends
        MessageNano {

    /**
     * Shared zero-length array, built once under the library's lazy-init lock; volatile lets the
     * double-checked read in emptyArray see it fully built.
     */
    private static volatile ConfResult[] _emptyArray;
    public int minVersionCode;
    public int admobInterstitialFreq;
    public int secondsBetweenAds;
    public int nukeCache;

    public ConfResult() {
        clear();
    }

    public static ConfResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ConfResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfResult(), data);
    }

    public static ConfResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ConfResult().mergeFrom(input);
    }

    public ConfResult clear() {
        minVersionCode = 0;
        admobInterstitialFreq = 0;
        secondsBetweenAds = 0;
        nukeCache = 0;
        // -1 forces the next size query to recompute from the fields rather than reuse a stale
        // value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A zero value is not written, so a sender writing 0 and one leaving the field out parse
        // to the same result.
        if (minVersionCode != 0) {
            output.writeInt32(1, minVersionCode);
        }
        if (admobInterstitialFreq != 0) {
            output.writeInt32(2, admobInterstitialFreq);
        }
        if (secondsBetweenAds != 0) {
            output.writeInt32(3, secondsBetweenAds);
        }
        if (nukeCache != 0) {
            output.writeInt32(4, nukeCache);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must keep the same skip conditions as writeTo; for example, 150 in field 1 costs 1 key
        // byte plus 2 varint bytes, 3 in total, and any negative int32 costs 11.
        int size = super.computeSerializedSize();
        if (minVersionCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, minVersionCode);
        }
        if (admobInterstitialFreq != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, admobInterstitialFreq);
        }
        if (secondsBetweenAds != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, secondsBetweenAds);
        }
        if (nukeCache != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, nukeCache);
        }
        return size;
    }

    @Override
    public ConfResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips and drops fields not listed below; returns early only when
                    // parseUnknownField meets an end-group key.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Keys are the field number times 8 with wire type 0, so 8, 16, 24 and 32 are
                // fields 1 to 4 in order; a field seen twice keeps its last value.
                case 8: {
                    this.minVersionCode = input.readInt32();
                    break;
                }
                case 16: {
                    this.admobInterstitialFreq = input.readInt32();
                    break;
                }
                case 24: {
                    this.secondsBetweenAds = input.readInt32();
                    break;
                }
                case 32: {
                    this.nukeCache = input.readInt32();
                    break;
                }
            }
        }
    }
}
