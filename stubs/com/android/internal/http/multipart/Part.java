package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Stands in for Android's removed internal multipart Part: one part of a multipart body, handed on
 * to httpmime's MultipartEntityBuilder.
 */
public abstract class Part {
    abstract void addTo(MultipartEntityBuilder builder);
}
