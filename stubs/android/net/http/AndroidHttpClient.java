/*
 * Unlike Android's client, which connects to the host a request names, doExecute rewrites each
 * request's address. It then takes the target host again from the new address before handing the
 * request to the delegate.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import standin.RemoteHosts;

/**
 * Stands in for Android's removed android.net.http.AndroidHttpClient: an Apache HttpClient with a
 * user agent, 20-second timeouts, no redirects and no automatic gunzip. Every request's address
 * passes through {@link RemoteHosts#rewrite} first. TLS comes from the platform's own socket
 * factory, since the legacy Apache classes that Android still carries clash with httpclient's.
 */
public final class AndroidHttpClient extends CloseableHttpClient {
    private static final int TIMEOUT = 20 * 1000;
    private final CloseableHttpClient delegate;

    private AndroidHttpClient(CloseableHttpClient delegate) {
        this.delegate = delegate;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT).setRedirectsEnabled(false).build();
        BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsSocketFactory()).build());
        return new AndroidHttpClient(HttpClientBuilder.create().setUserAgent(userAgent)
                .setConnectionManager(connections).setDefaultRequestConfig(config)
                .disableContentCompression().disableRedirectHandling().build());
    }

    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                InetSocketAddress local, HttpContext context) throws IOException {
            Socket plain = socket != null ? socket : createSocket(context);
            if (local != null) {
                plain.bind(local);
            }
            plain.connect(remote, timeout);
            return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLPeerUnverifiedException("Host name does not match: " + target);
            }
            return ssl;
        }
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException, ClientProtocolException {
        if (request instanceof HttpRequestBase) {
            HttpRequestBase base = (HttpRequestBase) request;
            URI uri = URI.create(RemoteHosts.rewrite(base.getURI().toString()));
            base.setURI(uri);
            target = URIUtils.extractHost(uri);
        }
        return delegate.execute(target, request, context);
    }

    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        if (in != null && encoding != null && encoding.getValue().contains("gzip")) {
            return new GZIPInputStream(in);
        }
        return in;
    }

    @Override
    public void close() {
        try {
            delegate.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    @Deprecated
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    @Deprecated
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }
}
