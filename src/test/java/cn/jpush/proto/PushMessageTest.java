/*
 * Checks PushMessage through reflection and the calls shown here. message() builds an instance
 * with a new submessage in every field of a type assignable to h and writes its presence bits
 * directly; bytes() runs m.a on an e wrapped around a byte stream; has() calls a has method by
 * name. Bit i of bitField0_ stands for NAMES[i], and NUMBERS[i] is the field number its bytes are
 * expected under. The tests require c() to equal the number of bytes written, and to keep
 * returning its first value after the bits change.
 */
package cn.jpush.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/** PushMessage's default instance, has/get pairs, encoded size and bytes. */
public class PushMessageTest {
    /** The fields in presence-bit order, and the field number each is written under. */
    static final String[] NAMES = {"LoginInfo", "PushInfo", "NoticeInfo", "DeviceInfo", "AlertInfo", "AppInfo",
        "ConfigInfo", "StatInfo", "TagInfo", "MsgInfo", "RegInfo", "AliasInfo", "TimeInfo", "ExtraInfo", "ParamInfo",
        "SwitchInfo", "ActionInfo", "ContentInfo", "ResultInfo", "TokenInfo", "RouteInfo", "SecretInfo", "LinkInfo",
        "StateInfo", "ReportInfo", "AckInfo"};
    /**
     * The numbers skip 17, 21, 22 and 24 to 30, so the bit index comes from the position in NAMES,
     * never from the number.
     */
    static final int[] NUMBERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 23, 31, 32, 33,
        34, 35, 36};

    /** A message with a new empty submessage in every field and the given presence bits. */
    static PushMessage message(int bits) throws Exception {
        PushMessage m = new PushMessage(PushMessage.newBuilder(), (byte) 0);
        for (Field f : PushMessage.class.getDeclaredFields()) {
            // Fields of PushMessage's own type are left as they are; every other field of a type
            // assignable to h gets a new instance from its no-argument constructor.
            if (h.class.isAssignableFrom(f.getType()) && f.getType() != PushMessage.class) {
                f.set(m, f.getType().getDeclaredConstructor().newInstance());
            }
        }
        // The bits are written straight into bitField0_, so the test alone decides which fields
        // count as present.
        m.bitField0_ = bits;
        return m;
    }

    static byte[] bytes(PushMessage m) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e output = new e(out);
        m.a(output);
        // Flushing before toByteArray makes sure the array holds everything written through
        // output.
        output.flush();
        return out.toByteArray();
    }

    static boolean has(PushMessage m, int i) throws Exception {
        return (Boolean) PushMessage.class.getMethod("has" + NAMES[i]).invoke(m);
    }

    @Test
    public void defaultInstance() throws Exception {
        PushMessage d = PushMessage.getDefaultInstance();
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(false, has(d, i));
            Method get = PushMessage.class.getMethod("get" + NAMES[i]);
            // Each getter on the default must return the exact object its return type's static
            // getDefaultInstance gives.
            assertSame(get.getReturnType().getMethod("getDefaultInstance").invoke(null), get.invoke(d));
        }
        assertEquals(0, d.c());
        assertEquals(0, bytes(d).length);
    }

    // Each field alone: its has method only, its getter, and tag (number << 3 | 2) with length 0.
    @Test
    public void eachField() throws Exception {
        for (int i = 0; i < NAMES.length; i++) {
            PushMessage m = message(1 << i);
            for (int j = 0; j < NAMES.length; j++) {
                assertEquals(NAMES[i] + " " + NAMES[j], i == j, has(m, j));
            }
            Method get = PushMessage.class.getMethod("get" + NAMES[i]);
            // NotSame shows that the getter returns the new submessage that message() set, not the
            // default.
            assertNotSame(get.invoke(PushMessage.getDefaultInstance()), get.invoke(m));
            int tag = NUMBERS[i] << 3 | 2;
            // Numbers up to 15 give a tag below 128 and one byte. ActionInfo, number 18, gives tag
            // 146: 146 & 127 | 128 = 0x92, 146 >> 7 = 1, then length 0, so {0x92, 0x01, 0}.
            byte[] want = tag < 128 ? new byte[]{(byte) tag, 0} : new byte[]{(byte) (tag & 127 | 128), (byte) (tag >> 7), 0};
            assertArrayEquals(NAMES[i], want, bytes(m));
            assertEquals(want.length, m.c());
        }
    }

    // Several fields: ascending numbers (17 skipped), the size, and the size kept once computed.
    @Test
    public void severalFields() throws Exception {
        // Bits 0, 15, 16, 19 and 25 select numbers 1, 16, 18, 23 and 36. That is one 2-byte entry
        // and four 3-byte ones, 14 in all. Number 36 gives tag 290, written as 0xa2 0x02.
        PushMessage m = message(0x1 | 0x8000 | 0x10000 | 0x80000 | 0x2000000);
        byte[] want = {0x0a, 0, (byte) 0x82, 0x01, 0, (byte) 0x92, 0x01, 0, (byte) 0xba, 0x01, 0, (byte) 0xa2, 0x02, 0};
        assertEquals(14, m.c());
        assertArrayEquals(want, bytes(m));
        // Adding PushInfo after c() was called adds 2 written bytes, yet c() on the same object
        // must still give 14; a new message with the same bits gives 16.
        m.bitField0_ |= 0x2;
        assertEquals(14, m.c());
        assertEquals(16, bytes(m).length);
        assertEquals(16, message(m.bitField0_).c());
    }
}
