package com.android.internal.http.multipart;

/**
 * Stands in for Android's removed internal ByteArrayPartSource: a named byte array to send as a
 * file part.
 */
public class ByteArrayPartSource {
    final String fileName;
    final byte[] bytes;

    public ByteArrayPartSource(String fileName, byte[] bytes) {
        this.fileName = fileName;
        this.bytes = bytes;
    }
}
