/*
 * Stand-in for JPush's obfuscated protobuf output stream, written from PushMessage's calls: writes
 * and sizes length-delimited message fields through protobuf-java's CodedOutputStream.
 */
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.OutputStream;

public class e {
    private final CodedOutputStream out;

    public e(OutputStream output) {
        out = CodedOutputStream.newInstance(output);
    }

    /** Writes the field's tag, the message's size c() and then the message itself. */
    public void a(int field, h message) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(message.c());
        message.a(this);
    }

    /** The bytes a(field, message) writes. */
    public static int b(int field, h message) {
        int size = message.c();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    public void flush() throws IOException {
        out.flush();
    }
}
