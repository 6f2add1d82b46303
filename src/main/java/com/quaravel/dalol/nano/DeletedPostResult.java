/*
 * Reads and writes a protocol buffer message of repeated Post entries plus one int32, using the
 * protobuf nano runtime. mergeFrom appends posts across calls and overwrites the scalar. writeTo
 * and computeSerializedSize test the same conditions so sizes match the written bytes. Post,
 * nested below, carries a 64-bit id and an int32 and follows the same clear, write, size and merge
 * pattern.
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
 * Deleted posts as repeated Post field 1, with the list version as tag field 2.
 */
public final class DeletedPostResult extends
        MessageNano {

    /**
     * Shared zero-length array; volatile so the double-checked setup in emptyArray publishes it
     * whole.
     */
    private static volatile DeletedPostResult[] _emptyArray;
    /**
     * Not null after clear; null entries are allowed and are skipped when writing and sizing.
     */
    public Post[] post;
    public int tag;

    public DeletedPostResult() {
        clear();
    }

    public static DeletedPostResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeletedPostResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static DeletedPostResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeletedPostResult(), data);
    }

    public static DeletedPostResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new DeletedPostResult().mergeFrom(input);
    }

    public DeletedPostResult clear() {
        // The shared empty array keeps post non-null, so later loops and appends need no null
        // case.
        post = Post.emptyArray();
        tag = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Each non-null post is written as its own length-delimited field 1 entry, in array order.
        if (post != null && post.length > 0) {
            for (int i = 0; i < post.length; i++) {
                Post element = post[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (tag != 0) {
            output.writeInt32(2, tag);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Sums one key, one length varint and the body size per non-null post, matching what
        // writeTo emits.
        if (post != null && post.length > 0) {
            for (int i = 0; i < post.length; i++) {
                Post element = post[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        if (tag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, tag);
        }
        return size;
    }

    @Override
    public DeletedPostResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Shadows the tag field, hence the this.tag assignment under case 16.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and dropped; only an end-group key ends parsing
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Key 10 is field 1, length-delimited, so each occurrence is one embedded Post.
                case 10: {
                    // Counts the run of consecutive field 1 entries from the current one, then
                    // rewinds, so the array grows once per run instead of once per entry.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 10);
                    // Appends after posts from earlier merges: with 1 existing post and a run of
                    // 2, the array has 3 and indices 1 and 2 are filled.
                    int i = post == null ? 0 : post.length;
                    Post[] newArray = new Post[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(post, 0, newArray, 0, i);
                    }
                    // All entries but the last are followed by another key 10, read here so the
                    // next readMessage begins on message bytes.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Post();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Post();
                    // The key after the final entry is left for the loop's readTag, since it may
                    // belong to another field.
                    input.readMessage(newArray[i]);
                    post = newArray;
                    break;
                }
                case 16: {
                    // Key 16 is field 2 as a varint; the last value read wins.
                    this.tag = input.readInt32();
                    break;
                }
            }
        }
    }

    /**
     * A deleted post: id as field 1 and type (0 video, 1 article) as field 2.
     */
    public static final class Post extends
            MessageNano {

        private static volatile Post[] _emptyArray;
        /**
         * A 64-bit id, so it is written with writeInt64 and sized with computeInt64Size.
         */
        public long id;
        public int type;

        public Post() {
            clear();
        }

        public static Post[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Post[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Post parseFrom(
                byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Post(), data);
        }

        public static Post parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new Post().mergeFrom(input);
        }

        public Post clear() {
            id = 0L;
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Zero fields are not written; a Post with id 0 and type 0 contributes no body bytes.
            if (id != 0L) {
                output.writeInt64(1, id);
            }
            if (type != 0) {
                output.writeInt32(2, type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Follows writeTo's conditions; id 1000 costs 1 key byte plus 2 varint bytes, 3 in
            // total.
            if (id != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, type);
            }
            return size;
        }

        @Override
        public Post mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Keys 8 and 16 are fields 1 and 2 as varints; a repeated key overwrites the
                // earlier value.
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
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.type = input.readInt32();
                        break;
                    }
                }
            }
        }
    }
}
