/*
 * Models a paged list of videos as nested protocol buffer messages. VideoResult holds page
 * numbers, a repeated Video field and two int64 ids. Each Video holds scalar metadata plus a oneof
 * source that is either a string id or a SourceWithThumbnail, and SourceWithThumbnail holds two
 * strings. VideoResult.writeTo writes each non-null Video as a length-delimited field 3 sized by
 * Video.computeSerializedSize, which in turn sizes any nested SourceWithThumbnail. Parsing mirrors
 * this: each mergeFrom reads tags until end of input and passes nested bytes to the child's
 * mergeFrom through readMessage.
 */
package com.quaravel.dalol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VideoResult extends
        MessageNano {

    private static volatile VideoResult[] _emptyArray;
    public int pageNum;
    public int nextPageNum;
    /**
     * Repeated field 3. clear sets it to the shared empty array rather than null, though writeTo
     * and computeSerializedSize still tolerate null and skip null elements.
     */
    public Video[] video;
    public long topId;
    public long notifPostId;

    public VideoResult() {
        clear();
    }

    public static VideoResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VideoResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static VideoResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VideoResult(), data);
    }

    public static VideoResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new VideoResult().mergeFrom(input);
    }

    public VideoResult clear() {
        pageNum = 0;
        nextPageNum = 0;
        video = Video.emptyArray();
        topId = 0L;
        notifPostId = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (pageNum != 0) {
            output.writeInt32(1, pageNum);
        }
        if (nextPageNum != 0) {
            output.writeInt32(2, nextPageNum);
        }
        // Each non-null element becomes its own length-prefixed field-3 record. Null slots are
        // dropped, so the array read back can be shorter than the one written.
        if (video != null && video.length > 0) {
            for (int i = 0; i < video.length; i++) {
                Video element = video[i];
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
        int size = super.computeSerializedSize();
        if (pageNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, pageNum);
        }
        if (nextPageNum != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, nextPageNum);
        }
        // Mirrors the writeTo loop element for element; a mismatch would make a length prefix
        // disagree with the bytes actually written.
        if (video != null && video.length > 0) {
            for (int i = 0; i < video.length; i++) {
                Video element = video[i];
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

    /**
     * Scalars overwrite and the video array appends. Merging two concatenated encodings therefore
     * keeps the later page numbers and ids and all videos from both.
     */
    @Override
    public VideoResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags are skipped and their data is not kept; a false return ends the
                // message with what was read so far.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // A tag is the field number shifted left 3 plus the wire type. Tags 8, 16, 32 and
                // 40 are varints for fields 1, 2, 4 and 5, and 26 is field 3, length-delimited (3
                // << 3 | 2).
                case 8: {
                    this.pageNum = input.readInt32();
                    break;
                }
                case 16: {
                    this.nextPageNum = input.readInt32();
                    break;
                }
                case 26: {
                    // getRepeatedFieldArrayLength counts the field-3 records that follow back to
                    // back, starting with this one, so the array grows once per run. For example,
                    // 2 existing videos and a run of 3 give a new array of 5, with slots 2 to 4
                    // filled here.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 26);
                    int i = video == null ? 0 : video.length;
                    Video[] newArray = new Video[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(video, 0, newArray, 0, i);
                    }
                    // Between consecutive elements, readTag consumes the next tag 26, which the
                    // count already guarantees is there. The loop stops one element short so the
                    // tag after the final element is read by the main loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Video();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Video();
                    input.readMessage(newArray[i]);
                    video = newArray;
                    break;
                }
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
     * One video entry. The src oneof is stored as srcCase_ plus an untyped src_ whose runtime type
     * follows the case: String for 3, SourceWithThumbnail for 4 and 5.
     */
    public static final class Video extends
            MessageNano {

        /**
         * These constants equal the srcCase_ values used below, because a oneof case is identified
         * by its field number; 0 means no source is set.
         */
        public static final int YOUTUBE_ID_FIELD_NUMBER = 3;
        public static final int SRC_WEB_FIELD_NUMBER = 4;
        public static final int SRC_STREAM_FIELD_NUMBER = 5;
        private static volatile Video[] _emptyArray;
        public long id;
        public long date;

        // oneof src
        private int srcCase_ = 0;
        private Object src_;
        public String title;
        public int duration;
        public int siteId;

        public Video() {
            clear();
        }

        public static Video[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Video[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Video parseFrom(
                byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Video(), data);
        }

        public static Video parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new Video().mergeFrom(input);
        }

        /**
         * Returns 0, 3, 4 or 5; only the setters, clearSrc and mergeFrom change it.
         */
        public int getSrcCase() {
            return this.srcCase_;
        }

        public Video clearSrc() {
            srcCase_ = 0;
            src_ = null;
            return this;
        }

        public boolean hasYoutubeId() {
            return srcCase_ == 3;
        }

        /**
         * Returns the empty string rather than null when another source or none is set, so test
         * hasYoutubeId to tell an unset id from an empty one.
         */
        public String getYoutubeId() {
            if (srcCase_ == 3) {
                return (String) src_;
            }
            return "";
        }

        public Video setYoutubeId(String value) {
            srcCase_ = 3;
            src_ = value;
            return this;
        }

        public boolean hasSrcWeb() {
            return srcCase_ == 4;
        }

        public SourceWithThumbnail getSrcWeb() {
            if (srcCase_ == 4) {
                return (SourceWithThumbnail) src_;
            }
            return null;
        }

        /**
         * Setting any source replaces whichever one was set before, since all three share src_.
         * For example, setSrcWeb after setYoutubeId makes getYoutubeId return the empty string.
         */
        public Video setSrcWeb(SourceWithThumbnail value) {
            if (value == null) {
                throw new NullPointerException();
            }
            srcCase_ = 4;
            src_ = value;
            return this;
        }

        public boolean hasSrcStream() {
            return srcCase_ == 5;
        }

        public SourceWithThumbnail getSrcStream() {
            if (srcCase_ == 5) {
                return (SourceWithThumbnail) src_;
            }
            return null;
        }

        public Video setSrcStream(SourceWithThumbnail value) {
            if (value == null) {
                throw new NullPointerException();
            }
            srcCase_ = 5;
            src_ = value;
            return this;
        }

        /**
         * Also drops any source through clearSrc, so a cleared Video writes none of fields 3 to 5.
         */
        public Video clear() {
            id = 0L;
            date = 0L;
            title = "";
            duration = 0;
            siteId = 0;
            clearSrc();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (id != 0L) {
                output.writeInt64(1, id);
            }
            if (date != 0L) {
                output.writeInt64(2, date);
            }
            // At most one of the three source branches runs, because srcCase_ holds a single
            // value. Unlike the scalar fields, a set source is written even if its content is
            // empty.
            if (srcCase_ == 3) {
                output.writeString(3, (String) src_);
            }
            if (srcCase_ == 4) {
                output.writeMessage(4, (MessageNano) src_);
            }
            if (srcCase_ == 5) {
                output.writeMessage(5, (MessageNano) src_);
            }
            // title is compared with equals and must not be null here; clear and mergeFrom both
            // assign non-null strings.
            if (!title.equals("")) {
                output.writeString(6, title);
            }
            if (duration != 0) {
                output.writeInt32(7, duration);
            }
            if (siteId != 0) {
                output.writeInt32(8, siteId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (id != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, id);
            }
            if (date != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, date);
            }
            // Each case here matches a branch in writeTo, keeping the computed size equal to the
            // bytes written.
            if (srcCase_ == 3) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, (String) src_);
            }
            if (srcCase_ == 4) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, (MessageNano) src_);
            }
            if (srcCase_ == 5) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, (MessageNano) src_);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, title);
            }
            if (duration != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, duration);
            }
            if (siteId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, siteId);
            }
            return size;
        }

        @Override
        public Video mergeFrom(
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
                        this.id = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.date = input.readInt64();
                        break;
                    }
                    // A string source replaces any message source; when several source fields
                    // appear in the input, the last one read wins.
                    case 26: {
                        this.src_ = input.readString();
                        this.srcCase_ = 3;
                        break;
                    }
                    case 34: {
                        // If the stored source is already a web source, the new bytes merge into
                        // it field by field. Otherwise a fresh SourceWithThumbnail replaces the
                        // current value, so the cast below is valid.
                        if (srcCase_ != 4) {
                            src_ = new SourceWithThumbnail();
                        }
                        input.readMessage((MessageNano) src_);
                        srcCase_ = 4;
                        break;
                    }
                    case 42: {
                        // Same rule for the stream source: a stream that follows a web source
                        // starts from an empty object instead of merging into the web one.
                        if (srcCase_ != 5) {
                            src_ = new SourceWithThumbnail();
                        }
                        input.readMessage((MessageNano) src_);
                        srcCase_ = 5;
                        break;
                    }
                    case 50: {
                        title = input.readString();
                        break;
                    }
                    case 56: {
                        this.duration = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.siteId = input.readInt32();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Two string fields, url as field 1 and thumbnail url as field 2, each written only when
     * non-empty.
     */
    public static final class SourceWithThumbnail extends
            MessageNano {

        private static volatile SourceWithThumbnail[] _emptyArray;
        public String url;
        public String thumbnailUrl;

        public SourceWithThumbnail() {
            clear();
        }

        public static SourceWithThumbnail[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SourceWithThumbnail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static SourceWithThumbnail parseFrom(
                byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SourceWithThumbnail(), data);
        }

        public static SourceWithThumbnail parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new SourceWithThumbnail().mergeFrom(input);
        }

        public SourceWithThumbnail clear() {
            url = "";
            thumbnailUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Empty strings are the default and are omitted, so an instance with both strings
            // empty serializes to nothing. Nested inside a Video, it still takes 2 bytes for the
            // tag and a zero length.
            if (!url.equals("")) {
                output.writeString(1, url);
            }
            if (!thumbnailUrl.equals("")) {
                output.writeString(2, thumbnailUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, url);
            }
            if (!thumbnailUrl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, thumbnailUrl);
            }
            return size;
        }

        @Override
        public SourceWithThumbnail mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (wire type
                    // 2); readString decodes the bytes as UTF-8.
                    case 10: {
                        url = input.readString();
                        break;
                    }
                    case 18: {
                        thumbnailUrl = input.readString();
                        break;
                    }
                }
            }
        }
    }
}
