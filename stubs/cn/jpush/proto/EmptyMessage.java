/*
 * Part of the stand-ins for JPush's message classes (no JPush class): the common base of the 26
 * submessages PushMessage holds, each an empty message that writes nothing and has size 0.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

abstract class EmptyMessage extends h {
    @Override
    public void a(e output) {
    }

    @Override
    public int c() {
        return 0;
    }
}
