/*
 * Protocol buffer nano message carrying a YouTube id, a title, a category name, an integer
 * duration and signature bytes, with hand-coded binary encoding and decoding. Fields holding their
 * default value (empty string, zero or empty bytes) are left out of the output.
 * computeSerializedSize applies the same tests, so the size matches what writeTo emits. mergeFrom
 * reads tagged fields until the input ends and overwrites any field it sees, so parsing starts
 * from a cleared instance.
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

public final class AdminInsertVideoPostParams extends MessageNano {
    /**
     * Shared zero-length array, created lazily under the library's lock with a second null check;
     * volatile makes the published array visible to other threads.
     */
    private static volatile AdminInsertVideoPostParams[] _emptyArray;
    public String youtubeId;
    public String title;
    public String category;
    public int duration;
    public byte[] signature;

    public static AdminInsertVideoPostParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminInsertVideoPostParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminInsertVideoPostParams() {
        clear();
    }

    public AdminInsertVideoPostParams clear() {
        this.youtubeId = "";
        this.title = "";
        this.category = "";
        this.duration = 0;
        this.signature = WireFormatNano.EMPTY_BYTES;
        // -1 marks the cached serialized size as not computed, so it is recalculated after the
        // fields change.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.youtubeId.equals("")) {
            output.writeString(1, this.youtubeId);
        }

        if (!this.title.equals("")) {
            output.writeString(2, this.title);
        }

        if (!this.category.equals("")) {
            output.writeString(3, this.category);
        }

        if (this.duration != 0) {
            output.writeInt32(4, this.duration);
        }

        // Compares contents rather than identity, so any zero-length array counts as unset and is
        // skipped.
        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, this.signature);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.youtubeId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.youtubeId);
        }

        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }

        if (!this.category.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.category);
        }

        if (this.duration != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.duration);
        }

        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.signature);
        }

        return size;
    }

    public AdminInsertVideoPostParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }

            // Each tag is the field number shifted left three bits plus the wire type: 10 is field
            // 1 with type 2 (length-delimited), 32 is field 4 with type 0 (varint), and 42 is
            // field 5 length-delimited.
            switch (tag) {
                case 10: {
                    this.youtubeId = input.readString();
                    break;
                }
                case 18: {
                    this.title = input.readString();
                    break;
                }
                case 26: {
                    this.category = input.readString();
                    break;
                }
                case 32: {
                    this.duration = input.readInt32();
                    break;
                }
                case 42: {
                    this.signature = input.readBytes();
                    break;
                }
                default: {
                    // Unrecognised fields are skipped; a false return means an end-group tag,
                    // which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh instance and fills it from the whole byte array; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static AdminInsertVideoPostParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminInsertVideoPostParams(), data);
    }

    public static AdminInsertVideoPostParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AdminInsertVideoPostParams()).mergeFrom(input);
    }
}
