/*
 * Builds and caches Apache HttpClient instances for the platform's REST calls, posts URL-encoded
 * forms to a base or absolute URL, and turns the response text into an object through a
 * ResponseParser. init must run once before getInstance returns anything but null; each post then
 * asks getHttpClient for a client, which picks either the client validating against bundled CA
 * certificates or the one using the platform's default trust store. Failures in building the
 * certificate client fall back to the default-trust client, and failures there fall back to a
 * plain DefaultHttpClient. Transport I/O errors become a VideoException, while most other failures
 * are logged and yield null.
 */
package com.videogo.openapi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.videogo.config.AppConfig;
import com.videogo.error.ErrorCodes;
import com.videogo.error.ErrorInfo;
import com.videogo.exception.VideoException;
import com.videogo.openapi.bean.ApiRequest;
import com.videogo.openapi.request.ResponseParser;
import com.videogo.util.LogUtil;
import com.videogo.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

/**
 * Process-wide singleton holding three lazily built HTTP clients and the Context used to read
 * certificate assets.
 */
public class RestfulUtils {
    /**
     * Stays null until init is called; nothing here creates it on demand.
     */
    private static RestfulUtils instance;

    /**
     * 公共http客户端
     */
    private DefaultHttpClient httpClient = null;
    /**
     * 使用系统默认证书校验的httpClient
     */
    private DefaultHttpClient allowAllHttpClient = null;
    /**
     * 带证书的httpClient
     */
    private DefaultHttpClient certHttpClient = null;

    /**
     * TAG
     */
    private static final String TAG = "RestfulUtils";

    /**
     * 上下文
     */
    private Context context;

    /**
     * Returns null if init has not run yet, so callers must initialise first.
     */
    public static RestfulUtils getInstance() {
        return instance;
    }

    /**
     * The plain client built here has no custom scheme registry and is the last fallback when
     * neither TLS client can be built.
     */
    private RestfulUtils(Context context) {
        this.context = context;
        httpClient = new DefaultHttpClient();
    }

    /**
     * 功能描述:使用系统默认证书校验<br>
     * @return
     */
    public synchronized HttpClient getAllowAllHttpClient() {
        LogUtil.info(TAG, "ignore cer");
        try {
            // Built once and reused; the method is synchronized so two threads cannot both see
            // null and each build a client.
            if (allowAllHttpClient == null) {
                KeyStore trusStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null stream and password yields an empty keystore, which the parent
                // SSLSocketFactory needs as a constructor argument; AllowAllSocketFactory then
                // creates its sockets from a context using the platform's default trust managers
                // rather than this store.
                trusStore.load(null, null);

                SSLSocketFactory allowAllSSLSocketFactory = new AllowAllSocketFactory(
                        trusStore);
                allowAllSSLSocketFactory
                        .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https",
                        allowAllSSLSocketFactory, 443));

                // A thread-safe connection manager lets several threads share one cached client;
                // the default single-connection manager would not allow that.
                ClientConnectionManager cm = new ThreadSafeClientConnManager(
                        params, schemeRegistry);
                allowAllHttpClient = new DefaultHttpClient(cm, params);
            }
            return allowAllHttpClient;
        } catch (RuntimeException e) {
            LogUtil.errorWithException(TAG, "getAllowAllHttpClient RuntimeException", e);
        } catch (Exception e) {
            LogUtil.errorWithException(TAG, "getAllowAllHttpClient Exception", e);
        }
        // Reached only when building the client threw, so callers get the plain constructor-built
        // client instead of an exception.
        return httpClient;
    }

    /**
     * 功能描述:调试模式或低版本系统使用系统默认证书校验,否则使用内置证书校验<br>
     * @param parser
     * @return
     */
    private HttpClient getHttpClient(ResponseParser parser) {
        HttpClient client;
        // Debug builds and systems older than API 14 use the platform trust store; everything else
        // validates against the bundled CA certificates.
        if (AppConfig.DEBUG || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            client = getAllowAllHttpClient();
        } else {
            client = getCerHttpClient();
        }
        // Both timeouts are 30 000 ms and are written onto the shared cached client on every call,
        // so they also apply to any other user of that client.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
        return client;
    }

    /**
     * 功能描述:获取校验证书的httpClient<br>
     * @return
     */
    private synchronized HttpClient getCerHttpClient() {
        LogUtil.info(TAG, "validate cer");
        InputStream entrustStream = null;
        InputStream entrustStream2 = null;

        try {
            // Synchronized like getAllowAllHttpClient; its fallback calls that method on the same
            // object, which the reentrant lock permits.
            if (certHttpClient == null) {

                KeyStore trusStore = KeyStore
                        .getInstance(KeyStore.getDefaultType());
                trusStore.load(null, null);

                // 证书加载失败时仍继续创建httpClient
                try {
                    // Load CAs from an InputStream
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    entrustStream = context.getAssets().open("entrust_ca.cer");

                    // If the first asset fails to open or parse, the inner catch skips the second
                    // one too, so the store may hold zero, one or two CA entries when the client
                    // is built.
                    trusStore.setCertificateEntry("ca1", cf.generateCertificate(entrustStream));

                    entrustStream2 = context.getAssets().open("entrust_2048_ca.cer");

                    trusStore.setCertificateEntry("ca2", cf.generateCertificate(entrustStream2));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                SSLSocketFactory sslSocketFactory = new SSLSocketFactory(trusStore);
                // Wraps the browser-compatible verifier so that a host must first pass the
                // domain-suffix filter in DelegatingHostnameVerifier before the normal name check
                // runs.
                sslSocketFactory.setHostnameVerifier(new DelegatingHostnameVerifier(
                        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER));

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sslSocketFactory,
                        443));
                ClientConnectionManager cm = new ThreadSafeClientConnManager(
                        params, schemeRegistry);

                certHttpClient = new DefaultHttpClient(cm, params);
            }
            return certHttpClient;
        } catch (RuntimeException e) {
            LogUtil.errorWithException(TAG, "getCerHttpClient RuntimeException", e);
            // Any failure building the certificate client, including one from the keystore,
            // degrades to the default-trust client rather than failing the request.
            return getAllowAllHttpClient();
        } catch (Exception e) {
            LogUtil.errorWithException(TAG, "getCerHttpClient Exception", e);
            return getAllowAllHttpClient();
        } finally {
            // Streams are closed in finally so they are released whether the client was built,
            // building failed, or the client was already cached and nothing was opened.
            if (entrustStream != null) {
                try {
                    entrustStream.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
            if (entrustStream2 != null) {
                try {
                    entrustStream2.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    public Object postForm(List<NameValuePair> formParams, String urlPart, ResponseParser parser) throws VideoException {
        return executePostForm(formParams, urlPart, parser, false);
    }

    /**
     * 功能描述:绝对URL post 提交表单<br>
     * @param formParams
     * @param urlPart
     * @param parser
     * @return
     * @throws VideoException
     */
    public Object postFormAbsolute(List<NameValuePair> formParams, String urlPart, ResponseParser parser) throws VideoException {
        return executePostForm(formParams, urlPart, parser, true);
    }

    /**
     * @param formParams
     * @param urlPart
     * @param parser
     * @param isAbsolute
     * @return
     * @throws VideoException
     */
    private Object executePostForm(List<NameValuePair> formParams, String urlPart, ResponseParser parser, boolean isAbsolute) throws VideoException {
        // The parser argument is passed through only; client choice depends on build and API level
        // alone.
        HttpClient client = getHttpClient(parser);

        String url = urlPart;
        if (!isAbsolute) {
            url = ApiUrls.getInstance().getBaseUrl() + urlPart;
        }
        try {
            HttpPost post = new HttpPost(url);

            post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
            LogUtil.info(TAG, url);
            LogUtil.info(TAG, formParams.toString());
            // The whole body is read into a string regardless of HTTP status, so error pages also
            // reach the parser.
            InputStream mInputStream = client.execute(post).getEntity().getContent();

            String result = StreamUtils.readStream(mInputStream);
            LogUtil.info(TAG, result);

            return parseResponse(result, parser);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "UnsupportedEncodingException");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "ClientProtocolException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "IllegalStateException");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "SecurityException");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            LogUtil.info(TAG, "OutOfMemoryError");
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "IOException");
            // Only IOExceptions not caught above get here; UnsupportedEncodingException and
            // ClientProtocolException are IOException subtypes but are caught earlier and end in a
            // null return instead of this exception.
            ErrorInfo info = ErrorCodes.getErrorInfo(2, 400031);
            throw new VideoException("IO Error", info.errorCode, info);
        }

        LogUtil.info(TAG, "return null");
        // Callers must handle null, which signals any logged non-I/O failure such as a bad URL or
        // runtime error.
        return null;
    }

    /**
     * 功能描述:解析服务端返回的response<br>
     * @param response
     * @param parser
     * @return
     * @throws VideoException
     */
    public static Object parseResponse(String response, ResponseParser parser) throws VideoException {
        // An empty or null body is treated like a parse failure and reported with error 400030,
        // the same code used for malformed JSON.
        if (TextUtils.isEmpty(response)) {
            ErrorInfo info = ErrorCodes.getErrorInfo(2, 400030);
            throw new VideoException("IO Error", info.errorCode, info);
        }

        try {
            // JSONException and IllegalAccessError map to error 400030; any other exception thrown
            // by the parser propagates to the caller unchanged.
            return parser.parse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorInfo info = ErrorCodes.getErrorInfo(2, 400030);
            throw new VideoException("IO Error", info.errorCode, info);
        } catch (IllegalAccessError e) {
            e.printStackTrace();
            ErrorInfo info = ErrorCodes.getErrorInfo(2, 400030);
            throw new VideoException("IO Error", info.errorCode, info);
        }
    }

    public Object postRequest(ApiRequest apiRequest, String urlPart, ResponseParser parser) throws VideoException {
        return executePostRequest(apiRequest, urlPart, parser, false);
    }

    public Object executePostRequest(ApiRequest apiRequest, String urlPart, ResponseParser parser, boolean isAbsolute) throws VideoException {

        HttpClient client = getHttpClient(parser);

        String url = urlPart;
        // A request without an access token is sent to the secondary base URL, one with a token to
        // the primary base URL; absolute URLs skip both.
        if (!isAbsolute) {
            //判断用哪个url
            if (apiRequest.getAccessToken() == null) {
                // If access_token is null, use the second url.
                url = ApiUrls.getInstance().getSecondaryBaseUrl()
                        + urlPart;
            } else {
                url = ApiUrls.getInstance().getBaseUrl() + urlPart;
            }
        }

        LogUtil.info(TAG, url);
        try {
            HttpPost post = new HttpPost(url);

            // Request fields are flattened into key/value pairs by JsonFieldMapper and each value
            // is stringified with String.valueOf before form encoding.
            List<JsonFieldMapper.FieldValue> pairs = JsonFieldMapper.toFormPairs(apiRequest);
            List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
            for (JsonFieldMapper.FieldValue pair : pairs) {
                plist.add(new BasicNameValuePair(pair.key, String.valueOf(pair.value)));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(plist, HTTP.UTF_8);
            LogUtil.info(TAG, plist.toString());
            post.setEntity(entity);
            InputStream mInputStream = client.execute(post).getEntity().getContent();

            String result = StreamUtils.readStream(mInputStream);
            LogUtil.info(TAG, result);

            return parseResponse(result, parser);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "UnsupportedEncodingException");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "ClientProtocolException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "IllegalStateException");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "SecurityException");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            LogUtil.info(TAG, "OutOfMemoryError");
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.info(TAG, "IOException");
            ErrorInfo info = ErrorCodes.getErrorInfo(2, 400031);
            throw new VideoException("IO Error", info.errorCode, info);
        }
        LogUtil.info(TAG, "return null");
        return null;
    }

    /**
     * 功能描述:初始化<br>
     * @param context
     */
    public synchronized static void init(Context context) {
        // Only the first call creates the instance; later calls with another Context are ignored,
        // so the first Context is kept for the process lifetime.
        if (instance == null) {
            instance = new RestfulUtils(context);
        }
    }

    /**
     * 使用系统默认的证书校验
     */
    static class AllowAllSocketFactory extends SSLSocketFactory {

        /**
         * Separate TLS context whose socket factory replaces the parent's for both createSocket
         * overrides.
         */
        private final SSLContext sslContext = SSLContext.getInstance("TLS");

        public AllowAllSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            tmf.init((KeyStore) null);

            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an existing socket, as used when connecting through a proxy, with
            // the context built from default trust managers.
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);

        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * 功能描述:比较宽泛的域名校验<br>
     */
    public static class DelegatingHostnameVerifier implements X509HostnameVerifier {
        private X509HostnameVerifier delegate;

        public DelegatingHostnameVerifier(X509HostnameVerifier delegate) {
            // Failing fast here keeps every verify method free of null checks on the delegate.
            if (null == delegate) {
                throw new RuntimeException("hostnameVerifier is null.");
            }
            this.delegate = delegate;
        }

        private boolean isAllowedHost(String host) {
            // In debug builds every host passes this filter, leaving only the delegate's check.
            if (AppConfig.DEBUG) {
                return true;
            }

            // A host passes only if it contains one of three fixed domain suffixes; null always
            // fails.
            return null != host
                    && (host.contains(".first-host.example")
                    || host.contains(".second-host.example") || host
                    .contains(".third-host.example"));
        }

        @Override
        public void verify(String host, SSLSocket ssl) throws IOException {
            if (isAllowedHost(host)) {
                delegate.verify(host, ssl);
            } else {
                throw new SSLException("host name is not match: " + host);
            }
        }

        @Override
        public void verify(String host, X509Certificate cert)
                throws SSLException {
            if (isAllowedHost(host)) {
                delegate.verify(host, cert);
            } else {
                throw new SSLException("host name is not match: " + host);
            }
        }

        @Override
        public void verify(String host, String[] cns, String[] subjectAlts)
                throws SSLException {
            if (isAllowedHost(host)) {
                delegate.verify(host, cns, subjectAlts);
            } else {
                throw new SSLException("host name is not match: " + host);
            }
        }

        @Override
        public boolean verify(String host, SSLSession session) {
            // The delegate is consulted only for hosts that passed the filter; other hosts return
            // false.
            return isAllowedHost(host) && delegate.verify(host, session);
        }
    }
}
