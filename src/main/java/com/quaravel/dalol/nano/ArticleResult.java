/*
 * Encodes and decodes one page of articles in protobuf wire format on the nano runtime. writeTo
 * emits only fields that differ from their defaults, and computeSerializedSize counts the same
 * bytes under the same conditions. mergeFrom reads tags until the input ends, filling scalars and
 * appending articles. The nested Article message follows the same pattern for its seven fields.
 * ProtoCache stores the toByteArray output of this class and turns it back with parseFrom(byte[]).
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
 * A page of articles: pageNum and nextPageNum, repeated Article as field 3, and two int64 ids as
 * fields 4 and 5.
 */
public final class ArticleResult extends
        MessageNano {

    /**
     * One shared zero-length array, volatile so that a thread which sees it non-null also sees the
     * finished array.
     */
    private static volatile ArticleResult[] _emptyArray;
    public int pageNum;
    public int nextPageNum;
    /**
     * clear sets this to the shared empty array, and writeTo also tolerates null.
     */
    public Article[] article;
    public long topId;
    public long notifPostId;

    /**
     * Starts from the defaults clear sets, which are also the values treated as absent on the
     * wire.
     */
    public ArticleResult() {
        clear();
    }

    public static ArticleResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an array.
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ArticleResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ArticleResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes; ProtoCache catches it and
        // treats the page as missing.
        return MessageNano.mergeFrom(new ArticleResult(), data);
    }

    public static ArticleResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ArticleResult().mergeFrom(input);
    }

    /**
     * Resets every field to its default; cachedSize -1 marks the serialized size as not yet
     * computed, so the next size query recomputes it.
     */
    public ArticleResult clear() {
        pageNum = 0;
        nextPageNum = 0;
        article = Article.emptyArray();
        topId = 0L;
        notifPostId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Zero and empty values are skipped, so a page number of 0 is not written and reads back
        // as 0 from clear.
        if (pageNum != 0) {
            output.writeInt32(1, pageNum);
        }
        if (nextPageNum != 0) {
            output.writeInt32(2, nextPageNum);
        }
        // Each non-null article is written as its own field 3 entry; null slots are skipped.
        if (article != null && article.length > 0) {
            for (int i = 0; i < article.length; i++) {
                Article element = article[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (topId != 0L) {
            output.writeInt64(4, topId);
        }
        if (notifPostId != 0L) {
            output.writeInt64(5, notifPostId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same conditions as writeTo, because toByteArray sizes its buffer from this
        // count before writing.
        int size = super.computeSerializedSize();
        if (pageNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, pageNum);
        }
        if (nextPageNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, nextPageNum);
        }
        if (article != null && article.length > 0) {
            for (int i = 0; i < article.length; i++) {
                Article element = article[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                }
            }
        }
        if (topId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, topId);
        }
        if (notifPostId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, notifPostId);
        }
        return size;
    }

    @Override
    public ArticleResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        // Each tag is the field number shifted left three bits plus the wire type: 8 is field 1 as
        // a varint, 26 is field 3 length-delimited (3 << 3 | 2), and 40 is field 5 as a varint.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.pageNum = input.readInt32();
                    break;
                }
                case 16: {
                    this.nextPageNum = input.readInt32();
                    break;
                }
                case 26: {
                    // Counts how many tag-26 entries follow back to back, starting at the current
                    // one, so they are all read in one pass.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 26);
                    // Articles already present from an earlier merge are kept, and the new ones
                    // are appended.
                    int i = article == null ? 0 : article.length;
                    Article[] newArray = new Article[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(article, 0, newArray, 0, i);
                    }
                    // Example: 2 existing articles and 3 new ones give a length of 5; slots 2 and
                    // 3 are read, each followed by readTag, which consumes the next tag 26.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Article();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Article();
                    // The last entry is read without readTag, so the outer loop reads whatever tag
                    // follows the run.
                    input.readMessage(newArray[i]);
                    article = newArray;
                    break;
                }
                // Tag 32 is field 4 and tag 40 is field 5, both int64 varints.
                case 32: {
                    this.topId = input.readInt64();
                    break;
                }
                case 40: {
                    this.notifPostId = input.readInt64();
                    break;
                }
            }
        }
    }

    /**
     * An article: id, date (in seconds), title, url, thumbUrl, description, siteId as fields 1-7.
     */
    public static final class Article extends
            MessageNano {

        /**
         * A shared empty array for this type, used by ArticleResult.clear for its article field.
         */
        private static volatile Article[] _emptyArray;
        public long id;
        public long date;
        public String title;
        public String url;
        public String thumbUrl;
        public String description;
        public int siteId;

        public Article() {
            clear();
        }

        public static Article[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Article[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Article parseFrom(
                byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Article(), data);
        }

        public static Article parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new Article().mergeFrom(input);
        }

        public Article clear() {
            id = 0L;
            date = 0L;
            // Strings start empty rather than null; writeTo and computeSerializedSize call equals
            // on them directly.
            title = "";
            url = "";
            thumbUrl = "";
            description = "";
            siteId = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Skips each field equal to its default, so a cleared Article serializes to no bytes
         * beyond what super writes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (id != 0L) {
                output.writeInt64(1, id);
            }
            if (date != 0L) {
                output.writeInt64(2, date);
            }
            if (!title.equals("")) {
                output.writeString(3, title);
            }
            if (!url.equals("")) {
                output.writeString(4, url);
            }
            if (!thumbUrl.equals("")) {
                output.writeString(5, thumbUrl);
            }
            if (!description.equals("")) {
                output.writeString(6, description);
            }
            if (siteId != 0) {
                output.writeInt32(7, siteId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Counts bytes under exactly the conditions writeTo uses.
            int size = super.computeSerializedSize();
            if (id != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (date != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, date);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, title);
            }
            if (!url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, url);
            }
            if (!thumbUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, thumbUrl);
            }
            if (!description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, description);
            }
            if (siteId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, siteId);
            }
            return size;
        }

        @Override
        public Article mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Scalars and strings overwrite on repeat, so when a field number appears twice the
            // last value wins.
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
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.date = input.readInt64();
                        break;
                    }
                    // Tags 26 to 50 are length-delimited strings for fields 3 to 6; tag 56 is
                    // field 7 as a varint.
                    case 26: {
                        title = input.readString();
                        break;
                    }
                    case 34: {
                        url = input.readString();
                        break;
                    }
                    case 42: {
                        thumbUrl = input.readString();
                        break;
                    }
                    case 50: {
                        description = input.readString();
                        break;
                    }
                    case 56: {
                        this.siteId = input.readInt32();
                        break;
                    }
                }
            }
        }
    }
}
