/*
 * A protobuf-nano message holding a repeated nested Site message as field 1 and an int32 tag as
 * field 2. clear() sets site to the shared empty Site array rather than null and sets tag to 0.
 * writeTo and computeSerializedSize walk the array in the same way, skipping null elements.
 * mergeFrom appends incoming sites to those already held, in batches of consecutive field-1
 * entries. Site is a four-field message, and each element is written length-prefixed inside this
 * one.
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
 * All sites as repeated Site field 1, with the list version as tag field 2.
 */
public final class SiteResult extends
        MessageNano {

    private static volatile SiteResult[] _emptyArray;
    /**
     * Never null after clear(); it starts as Site.emptyArray(), and mergeFrom replaces it with a
     * larger copy each time more sites arrive.
     */
    public Site[] site;
    /**
     * The mergeFrom loop uses a local variable with the same name for wire tags, so it sets this
     * field through this.tag.
     */
    public int tag;

    public SiteResult() {
        clear();
    }

    public static SiteResult[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SiteResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SiteResult parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SiteResult(), data);
    }

    public static SiteResult parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new SiteResult().mergeFrom(input);
    }

    public SiteResult clear() {
        // Using the shared empty array avoids a new allocation per message and lets the loops
        // below run zero times.
        site = Site.emptyArray();
        tag = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (site != null && site.length > 0) {
            for (int i = 0; i < site.length; i++) {
                Site element = site[i];
                // Null slots are skipped, so a null element is simply absent from the output
                // rather than causing an error.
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
        if (site != null && site.length > 0) {
            for (int i = 0; i < site.length; i++) {
                Site element = site[i];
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
    public SiteResult mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // This local shadows the tag field; a bare "tag" in this method means the wire tag.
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
                // 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
                case 10: {
                    // Counts how many field-1 entries follow one after another from this point, so
                    // the array grows once per batch, not once per site.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 10);
                    int i = site == null ? 0 : site.length;
                    // Example: with 2 sites already held and 3 consecutive field-1 entries ahead,
                    // the new array has 5 slots; slots 0 and 1 are copied, and 2 to 4 are read.
                    Site[] newArray = new Site[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(site, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Site();
                        input.readMessage(newArray[i]);
                        // Consumes the next field-1 tag, which the count above guarantees is
                        // there, so that the next readMessage starts at its length.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Site();
                    // The last entry's following tag is left for the outer loop's readTag, which
                    // may be any field or the end.
                    input.readMessage(newArray[i]);
                    site = newArray;
                    break;
                }
                case 16: {
                    // 16 is field 2 as a varint.
                    this.tag = input.readInt32();
                    break;
                }
            }
        }
    }

    /**
     * A site: id, name, iconUrl and type (0 video, 1 article) as fields 1 to 4.
     */
    public static final class Site extends
            MessageNano {

        private static volatile Site[] _emptyArray;
        public int id;
        /**
         * Both strings start as "", and writeTo and computeSerializedSize compare against "" to
         * decide whether to emit them.
         */
        public String name;
        public String iconUrl;
        public int type;

        public Site() {
            clear();
        }

        public static Site[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Site[0];
                    }
                }
            }
            return _emptyArray;
        }

        public static Site parseFrom(
                byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Site(), data);
        }

        public static Site parseFrom(
                CodedInputByteBufferNano input)
                throws IOException {
            return new Site().mergeFrom(input);
        }

        public Site clear() {
            id = 0;
            name = "";
            iconUrl = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (id != 0) {
                output.writeInt32(1, id);
            }
            // An empty name is not written, and a reader then keeps its "" default.
            if (!name.equals("")) {
                output.writeString(2, name);
            }
            if (!iconUrl.equals("")) {
                output.writeString(3, iconUrl);
            }
            if (type != 0) {
                output.writeInt32(4, type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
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
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, type);
            }
            return size;
        }

        @Override
        public Site mergeFrom(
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
                        this.id = input.readInt32();
                        break;
                    }
                    // 18 is field 2 with the length-delimited type, read as a UTF-8 string.
                    case 18: {
                        name = input.readString();
                        break;
                    }
                    // 26 is field 3, also length-delimited.
                    case 26: {
                        iconUrl = input.readString();
                        break;
                    }
                    // 32 is field 4 as a varint.
                    case 32: {
                        this.type = input.readInt32();
                        break;
                    }
                }
            }
        }
    }
}
