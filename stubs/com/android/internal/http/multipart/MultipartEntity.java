package com.android.internal.http.multipart;

import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.params.HttpParams;

/**
 * Stands in for Android's removed internal MultipartEntity: the parts built into one
 * multipart/form-data body by httpmime.
 */
public class MultipartEntity extends HttpEntityWrapper {
    public MultipartEntity(Part[] parts, HttpParams params) {
        super(build(parts));
    }

    private static org.apache.http.HttpEntity build(Part[] parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Part part : parts) {
            part.addTo(builder);
        }
        return builder.build();
    }
}
