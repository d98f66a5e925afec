/*
 * Encodes and decodes standard-alphabet Base64 with '=' padding. The encoder adds a space after
 * every 15 groups (60 characters). The decoder skips characters up to and including space between
 * groups, so its own output decodes back to the same bytes.
 */
package com.videogo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * base64 encode/decode util
 *
 */
public class Base64Util {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * encode byte[] to String
     *
     * @param in byte[] to encode
     * @return encoded String
     */
    public static String encodeBase64(byte[] in) {
        int len = in.length;
        // Only a starting capacity; the buffer grows if the spaces push the length past it.
        StringBuffer out = new StringBuffer((len * 3) / 2);
        // end = len - 3 keeps the loop on full triples. Example: for len 5, one triple is read at
        // i = 0, then i = 3 equals len - 2, so the two-byte tail ends with one '='.
        int end = len - 3;
        int i = 0;
        int n = 0;
        while (i <= end) {
            // Masking with 255 undoes the sign extension of Java's signed bytes before they are
            // packed into 24 bits.
            int d = ((((int) in[i]) & 255) << 16) | ((((int) in[i + 1]) & 255) << 8) | (((int) in[i + 2]) & 255);
            out.append(ALPHABET[(d >> 18) & 63]);
            out.append(ALPHABET[(d >> 12) & 63]);
            out.append(ALPHABET[(d >> 6) & 63]);
            out.append(ALPHABET[d & 63]);
            i += 3;
            n++;
            // 每15组插入一个空格
            if (n >= 15) {
                // When the input length is a multiple of 45 bytes, the output ends in this space.
                n = 0;
                out.append(" ");
            }
        }
        if (i == len - 2) {
            int d = ((((int) in[i]) & 255) << 16) | ((((int) in[i + 1]) & 255) << 8);
            out.append(ALPHABET[(d >> 18) & 63]);
            out.append(ALPHABET[(d >> 12) & 63]);
            out.append(ALPHABET[(d >> 6) & 63]);
            out.append("=");
        } else if (i == len - 1) {
            int d = (((int) in[i]) & 255) << 16;
            out.append(ALPHABET[(d >> 18) & 63]);
            out.append(ALPHABET[(d >> 12) & 63]);
            out.append("==");
        }
        return out.toString();
    }

    /**
     * '=' maps to 0 so padded positions add nothing. Any other character throws RuntimeException,
     * which decodeBase64 does not catch.
     */
    private static int decodeChar(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 26;
        }
        if (c >= '0' && c <= '9') {
            return ((c - '0') + 26) + 26;
        }
        switch (c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + c);
        }
    }

    /**
     * Decodes the given Base64 encoded String to a new byte array. The byte
     * array holding the decoded data is returned.
     *
     * @param s the Base64 encoded data to decode.
     * @return An array containing the decoded data bytes.
     */
    public static byte[] decodeBase64(String s) {
        // A group cut short runs past the end of the string and comes back as
        // IllegalArgumentException.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bos);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("truncated base64 input", e);
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return decodedBytes;
    }

    private static void decodeToStream(String s, OutputStream out) throws IOException {
        int slen = s.length();
        int i = 0;
        while (i < slen) {
            // Whitespace is skipped only between groups; inside a group it reaches decodeChar and
            // throws.
            if (s.charAt(i) <= ' ') {
                i++;
            } else {
                // Reads four characters into 24 bits. Example: "TQ==" gives T=19 and Q=16, and
                // (19<<18 | 16<<12) >> 16 = 77, which is the single output byte 'M'.
                int i2 = i + 1;
                int accum = decodeChar(s.charAt(i)) << 18;
                i = i2 + 1;
                accum += decodeChar(s.charAt(i2)) << 12;
                int i3 = i + 1;
                accum += decodeChar(s.charAt(i)) << 6;
                i = i3 + 1;
                accum += decodeChar(s.charAt(i3));
                out.write((accum >> 16) & 255);
                // i - 2 is the third character and i - 1 the fourth; decoding stops at the first
                // padding, and anything after it is ignored.
                if (s.charAt(i + -2) == '=') {
                    return;
                }
                out.write((accum >> 8) & 255);
                if (s.charAt(i + -1) == '=') {
                    return;
                }
                out.write(accum & 255);
            }
        }
    }
}
