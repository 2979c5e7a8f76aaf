/*
 * Stand-in for JPush's obfuscated protobuf message base class, written from PushMessage's calls:
 * a(output) writes the message's fields, c() gives their encoded size.
 */
package com.google.protobuf.jpush;

import java.io.IOException;

public abstract class h {
    protected h() {
    }

    protected h(byte ignored) {
    }

    public abstract void a(e output) throws IOException;

    public abstract int c();
}
