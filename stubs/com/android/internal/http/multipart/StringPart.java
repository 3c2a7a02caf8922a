package com.android.internal.http.multipart;

import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stands in for Android's removed internal StringPart: a text field of a multipart body.
 */
public class StringPart extends Part {
    private final String name;
    private final String value;
    private final String charset;

    public StringPart(String name, String value, String charset) {
        this.name = name;
        this.value = value;
        this.charset = charset;
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addTextBody(name, value, ContentType.TEXT_PLAIN.withCharset(Charset.forName(charset)));
    }
}
