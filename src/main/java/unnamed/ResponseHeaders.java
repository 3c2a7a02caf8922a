/*
 * Holder for response header values; ResumeGetHelper reads etag for If-Match.
 */
package unnamed;

final class ResponseHeaders {
    public String etag;
    public String lastModified;
    public String contentType;
}
