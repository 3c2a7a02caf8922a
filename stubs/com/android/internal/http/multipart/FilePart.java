package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stands in for Android's removed internal FilePart: a file field of a multipart body, sent as
 * application/octet-stream unless a content type is given.
 */
public class FilePart extends Part {
    private final String name;
    private final ByteArrayPartSource source;
    private final String contentType;

    public FilePart(String name, ByteArrayPartSource source, String contentType, String charset) {
        this.name = name;
        this.source = source;
        this.contentType = contentType;
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addBinaryBody(name, source.bytes, contentType == null
                ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(contentType), source.fileName);
    }
}
