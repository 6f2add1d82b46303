/*
 * Reads and writes a protocol buffer message holding a list of Category messages and one int32,
 * using the protobuf nano runtime. An instance comes from the constructor or a parseFrom method.
 * mergeFrom then reads keys until the input ends, appending categories and overwriting the scalar.
 * writeTo and computeSerializedSize walk the same fields under the same conditions, so the
 * computed size matches the bytes written. The nested Category follows the same pattern for its
 * five scalar fields, and each clear resets the fields and the cached size.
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
 * All categories as repeated Category field 1, with the list version as tag field 2.
 */
public final class CategoryResult extends
        MessageNano {

    /**
     * Shared zero-length array returned by emptyArray; volatile so the double-checked
     * initialization there is seen fully built by other threads.
     */
    private static volatile CategoryResult[] _emptyArray;
    /**
     * Not null after clear; entries may be null, and writeTo and computeSerializedSize skip those.
     */
    public Category[] category;
    public int tag;

    public CategoryResult() {
        // Sets every field to its default, so a fresh instance writes no bytes of its own.
        clear();
    }

    public static CategoryResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an array.
                if (_emptyArray == null) {
                    _emptyArray = new CategoryResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static CategoryResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
        return MessageNano.mergeFrom(new CategoryResult(), data);
    }

    public static CategoryResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        // Reads until the stream ends or an end-group key appears, so the input should hold only
        // this message.
        return new CategoryResult().mergeFrom(input);
    }

    public CategoryResult clear() {
        // Uses the shared empty array instead of null, so writers and mergeFrom start from a
        // length of zero without allocating.
        category = Category.emptyArray();
        tag = 0;
        // -1 marks the serialized size as not yet computed, so the next size query recomputes it
        // from the fields.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Each non-null category becomes its own length-delimited field 1 entry, in array order.
        if (category != null && category.length > 0) {
            for (int i = 0; i < category.length; i++) {
                Category element = category[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        // Zero is the default and is not written; a reader that never sees field 2 keeps the zero
        // from clear, so the round trip still holds.
        if (tag != 0) {
            output.writeInt32(2, tag);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo, or a length prefix written for this message
        // would disagree with its bytes.
        int size = super.computeSerializedSize();
        if (category != null && category.length > 0) {
            for (int i = 0; i < category.length; i++) {
                Category element = category[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        if (tag != 0) {
            // For example, 300 costs one key byte plus two varint bytes, 3 in total; any negative
            // value costs 11.
            size += CodedOutputByteBufferNano.computeInt32Size(2, tag);
        }
        return size;
    }

    @Override
    public CategoryResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // This local shadows the field of the same name, which is why case 16 assigns through
            // this.tag.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips fields this class does not know without keeping them;
                    // parseUnknownField returns false only on an end-group key, which ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Key 10 is field 1 with wire type 2 (length-delimited), that is, one embedded
                // Category.
                case 10: {
                    // Counts how many field 1 entries follow back to back, starting with the one
                    // whose key was just read, then rewinds so they can be read in one pass; the
                    // count is at least 1.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 10);
                    // New entries go after any categories from earlier merges: 2 existing and 3
                    // incoming give an array of 5, filled at indices 2 to 4.
                    int i = category == null ? 0 : category.length;
                    Category[] newArray = new Category[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(category, 0, newArray, 0, i);
                    }
                    // Each entry but the last is followed by another key 10, which is consumed
                    // here so the next readMessage starts on message bytes.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Category();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Category();
                    // The key after the last entry belongs to whatever field comes next, so it is
                    // left for the readTag at the top of the loop.
                    input.readMessage(newArray[i]);
                    category = newArray;
                    break;
                }
                case 16: {
                    // Key 16 is field 2 as a varint; if it appears more than once, the last value
                    // read wins.
                    this.tag = input.readInt32();
                    break;
                }
            }
        }
    }

    /**
     * A category: id, name, iconUrl, parentId and the newest post id topId as fields 1 to 5.
     */
    public static final class Category extends
            MessageNano {

        private static volatile Category[] _emptyArray;
        public int id;
        /**
         * Starts as the empty string rather than null, since writeTo and computeSerializedSize
         * call equals on it.
         */
        public String name;
        public String iconUrl;
        public int parentId;
        /**
         * The only 64-bit field here, written with writeInt64 as field 5.
         */
        public long topId;

        public Category() {
            clear();
        }

        public static Category[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Category[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Category parseFrom(
                byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Category(), data);
        }

        public static Category parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new Category().mergeFrom(input);
        }

        public Category clear() {
            id = 0;
            name = "";
            iconUrl = "";
            parentId = 0;
            topId = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Fields at their default (0 or the empty string) are left out, so a cleared Category
            // writes nothing of its own.
            if (id != 0) {
                output.writeInt32(1, id);
            }
            if (!name.equals("")) {
                output.writeString(2, name);
            }
            if (!iconUrl.equals("")) {
                output.writeString(3, iconUrl);
            }
            if (parentId != 0) {
                output.writeInt32(4, parentId);
            }
            if (topId != 0L) {
                output.writeInt64(5, topId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field: id 5 and name "ab" give 2 bytes for field 1 plus 1
            // key, 1 length and 2 UTF-8 bytes for field 2, 6 in total.
            int size = super.computeSerializedSize();
            if (id != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, id);
            }
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, name);
            }
            if (!iconUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, iconUrl);
            }
            if (parentId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, parentId);
            }
            if (topId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, topId);
            }
            return size;
        }

        @Override
        public Category mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Each key is the field number times 8 plus the wire type: 8, 32 and 40 are
                // varints for fields 1, 4 and 5, while 18 and 26 are strings for fields 2 and 3.
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped and dropped; only an end-group key stops
                        // parsing here.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.id = input.readInt32();
                        break;
                    }
                    case 18: {
                        name = input.readString();
                        break;
                    }
                    case 26: {
                        iconUrl = input.readString();
                        break;
                    }
                    case 32: {
                        this.parentId = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.topId = input.readInt64();
                        break;
                    }
                }
            }
        }
    }
}
