/*
 * Builds ID card reader replies byte by byte and checks how IDChkCodeData, IDChkCodeFPData and
 * CheckAttribResult decode them. Every reply starts with the 22-byte ASCII module id and 16 filler
 * bytes. The chk-code replies then carry a 32-byte validity field, a 112-byte check code and a
 * 64-byte signature; the fingerprint reply adds 32 bytes and two lengths ahead of the photo and
 * fingerprint data. Each field gets its own fill byte, so the assertions show which bytes landed
 * in which field.
 */
package com.quanetia.android.biometric.module.idcard.checkResult;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The ID card reader's replies, built byte by byte in their fixed layouts.
 */
public class IdCardDecodeTest {
    /**
     * 22 ASCII bytes, which fixes where every later field starts.
     */
    private static final String SAMID = "05.01-20240101-0000001";

    private static byte[] filled(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /** Module id, 16 random bytes and the validity text in UTF-16LE, padded to 32 bytes. */
    private static ByteArrayOutputStream head(String validity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(SAMID.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(filled(16, 0x11));
        // copyOf pads with zeros to 32 bytes. "2010010120200101" fills the field exactly (16
        // chars), while "20100101长期" uses 20 bytes and leaves 12 zero bytes.
        out.writeBytes(Arrays.copyOf(validity.getBytes(StandardCharsets.UTF_16LE), 32));
        out.writeBytes(filled(112, 0x22));
        return out;
    }

    @Test
    public void chkCodeDataDecodesTheValidityPeriod() {
        ByteArrayOutputStream out = head("2010010120200101");
        out.writeBytes(filled(64, 0x33));
        IDChkCodeData data = new IDChkCodeData();

        assertTrue(data.decode(out.toByteArray()));
        assertEquals(SAMID, data.getSamid());
        // The two yyyyMMdd dates become "yyyy.MM.dd-yyyy.MM.dd", and a text end such as 长期 is kept
        // as it is.
        assertEquals("2010.01.01-2020.01.01", data.getValidityTime());
        assertArrayEquals(filled(112, 0x22), data.getCheckCode());
        assertArrayEquals(filled(64, 0x33), data.getSign());

        ByteArrayOutputStream longTerm = head("20100101长期");
        longTerm.writeBytes(filled(64, 0x33));
        assertTrue(data.decode(longTerm.toByteArray()));
        assertEquals("2010.01.01-长期", data.getValidityTime());

        // A full reply is 22 + 16 + 32 + 112 + 64 = 246 bytes, so 245 is one byte short and decode
        // must return false.
        assertFalse(new IDChkCodeData().decode(Arrays.copyOf(out.toByteArray(), 245)));
    }

    private static byte[] fpReply(int photoLength, int fpLength, int present) {
        ByteArrayOutputStream out = head("2010010120200101");
        out.writeBytes(filled(32, 0x44));
        out.writeBytes(filled(64, 0x33));
        // Photo and fingerprint lengths as two big-endian 16-bit values: 1024 gives 0x04 0x00 and
        // 3 gives 0x00 0x03.
        out.writeBytes(new byte[]{(byte) (photoLength >> 8), (byte) photoLength, (byte) (fpLength >> 8), (byte) fpLength});
        out.writeBytes(filled(present, 0x55));
        return out.toByteArray();
    }

    @Test
    public void chkCodeFpDataSplitsPhotoAndFingerprintByTheirLengths() {
        // 1027 bytes are exactly 1024 + 3. The 0x66 placed three bytes from the end must come out
        // as the first fingerprint byte, which shows where the split falls.
        byte[] reply = fpReply(1024, 3, 1027);
        reply[reply.length - 3] = 0x66;
        IDChkCodeFPData data = new IDChkCodeFPData();

        assertTrue(data.decode(reply));
        assertArrayEquals(filled(32, 0x44), data.getHpf());
        assertArrayEquals(filled(1024, 0x55), data.getPhoto());
        assertArrayEquals(new byte[]{0x66, 0x55, 0x55}, data.getFpdata());

        // With one byte short, decode fails and also clears the photo, fingerprint and photo
        // length left from the previous successful decode.
        assertFalse(data.decode(fpReply(1024, 3, 1026)));
        assertNull(data.getPhoto());
        assertNull(data.getFpdata());
        assertEquals(0, data.getPhotolength());
    }

    /**
     * The attribute carries no length of its own; it lies between the 16 filler bytes and the
     * final result byte plus 64-byte signature.
     */
    private static byte[] attribReply(byte[] attribute) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(SAMID.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(filled(16, 0x11));
        out.writeBytes(attribute);
        out.write(0x01);
        out.writeBytes(filled(64, 0x33));
        return out.toByteArray();
    }

    @Test
    public void checkAttribResultReadsAttributeResultAndSignature() {
        // Attributes of 3 and 17 bytes give replies of 106 and 120 bytes, so the attribute span
        // must follow from the reply's total length.
        byte[][] attributes = {{0x02, 0x07, 0x08}, filled(17, 0x05)};
        for (byte[] attribute : attributes) {
            CheckAttribResult result = new CheckAttribResult();
            result.decode(attribReply(attribute));

            // dataIn is expected to be the 16 filler bytes followed by the attribute, and attrCode
            // its first byte.
            byte[] dataIn = new byte[16 + attribute.length];
            Arrays.fill(dataIn, 0, 16, (byte) 0x11);
            System.arraycopy(attribute, 0, dataIn, 16, attribute.length);
            assertEquals(SAMID, result.getSamid());
            assertEquals(attribute[0], result.getAttrCode());
            assertArrayEquals(dataIn, result.getDataIn());
            assertEquals(1, result.getResult());
            assertArrayEquals(filled(64, 0x33), result.getSign());
        }
    }
}
