/*
 * Runs one HTTP transfer on its own background thread and reports headers, body chunks and the
 * final outcome to an HttpTransListener. The transfer is either a GET download that can resume
 * from a byte offset, or a POST upload of a byte array or a file. download, resumeDownload or
 * upload fill the request fields and start the thread; setProxy and setCredentials2 only take
 * effect if called before that, because run reads them once when it builds the client. run holds a
 * partial wake lock, sends the request built by createRequest, follows redirects itself and
 * streams the body to the listener. When run ends it shuts the connection manager down and then
 * calls one of onCancel, onSuccess or onError; cancel only sets a flag that run polls between
 * steps.
 */
package com.iflytek.yd.http.download;

import android.content.Context;
import android.os.PowerManager;

import com.iflytek.yd.util.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 对HttpUrl的网络块进行下载的类; 内部类; 不对外开放接口;
 */
final class HttpDownloader extends Thread
{
    /**
     * Target URL; run replaces it with the resolved Location on each redirect, so the listener
     * receives the final address.
     */
    private String url;
    /**
     * When set on a resume, it is sent as If-Match so the server returns the remaining bytes only
     * if the resource still has this tag.
     */
    private String eTag;
    /**
     * Polled by run after each blocking step; once true, run aborts the request and reports
     * onCancel instead of success or error.
     */
    private boolean cancelled;

    /**
     * Byte offset already held by the caller; a positive value makes createRequest add a Range
     * header and makes run expect status 206 instead of 200.
     */
    private long downloadedLength;
    /**
     * Counted per redirect hop within one transfer; run gives up with 801705 on the 21st hop.
     */
    private int redirectCount;
    private int retryCount;
    private int bufferSize;
    /**
     * 1 builds a GET, 2 a POST carrying postData, and any other value a POST streaming uploadFile.
     */
    private int requestMode;

    private byte[] postData;
    private File uploadFile;

    /**
     * Retry limit read by shouldRetry; at 0 no failure is retried.
     */
    private int maxRetries = 0;
    /**
     * Pause in milliseconds before each retry.
     */
    private int retryDelay = 1000;
    /**
     * When true, POST requests ask for gzip through Accept-Encoding; GET requests never send it.
     */
    private boolean acceptGzip = false;
    private Context context;

    private HttpHost proxy;
    private Credentials credentials;

    /**
     * Held only while run executes; the finally block shuts its connection manager down and clears
     * it.
     */
    private HttpClient client;
    /**
     * Rebuilt by createRequest after every redirect and reused unchanged on retries.
     */
    private HttpRequestBase request;
    private HttpTransListener listener;

    /**
     * Context may be null, in which case run takes no wake lock; the listener may not, since run
     * calls it without checks.
     */
    public HttpDownloader(Context ctx, HttpTransListener httpListener)
    {
        context = ctx;
        listener = httpListener;
        if (listener == null) throw new NullPointerException(
                "the OnHttpTransListener object can not be null");
    }

    /** 创建Request对象, 如果出错, 返回对应的错误码, 否则返回0 */
    private int createRequest()
    {
        // Called once before the send loop and again after each redirect, so a new url keeps the
        // same Range and If-Match headers. Example: an offset of 1000 yields "Range: bytes=1000-".
        if (requestMode == 1)
        {
            try
            {
                HttpGet get = new HttpGet(url);
                if (downloadedLength > 0)
                {
                    if (null != eTag)
                        get.addHeader("If-Match", eTag);
                    get.addHeader("Range", "bytes=" + downloadedLength + "-");
                }
                request = get;
            }
            catch (Exception e)
            {
                // HttpGet rejects a malformed URL string with an exception; any failure here
                // becomes 801706.
                Logging.e("HttpClients", "", e);
                // 创建请求失败
                return 801706;
            }
        }
        else
        {
            HttpPost post;
            try
            {
                post = new HttpPost(url);
            }
            catch (Exception e)
            {
                Logging.e("HttpClients", "", e);
                // 创建请求失败
                return 801706;
            }
            if (acceptGzip) post.addHeader("Accept-Encoding", "gzip");

            try
            {
                if (requestMode == 2)
                {
                    ByteArrayEntity entity = new ByteArrayEntity(postData);
                    post.setEntity(entity);
                }
                else
                {
                    // The file stream is given with the file length as its size and chunking off,
                    // so Content-Length is announced up front; only a missing file is caught, as
                    // 801812.
                    InputStreamEntity entity = new InputStreamEntity(new FileInputStream(uploadFile),
                            uploadFile.length());
                    entity.setContentType("binary/octet-stream");
                    entity.setChunked(false);
                    post.setEntity(entity);
                }
            }
            catch (FileNotFoundException e)
            {
                // 打开上传文件失败
                return 801812;
            }
            request = post;
        }
        return 0;
    }

    /**
     * 格式化字符串为指定的ContentType
     */
    private static String normalizeContentType(String contentType)
    {
        // Example: "Text/HTML; charset=UTF-8" becomes "text/html"; a value without ';' is only
        // trimmed and lower-cased; a null input lands in the NullPointerException handler and
        // yields null.
        String ctWithoutCharset = null;
        try
        {
            contentType = contentType.trim();
            // Locale.ENGLISH keeps lower-casing independent of the device locale.
            contentType = contentType.toLowerCase(Locale.ENGLISH);
            int semicolonIndex = contentType.indexOf(';');
            if (semicolonIndex != -1)
            {
                ctWithoutCharset = contentType.substring(0, semicolonIndex);
            }
            else
            {
                ctWithoutCharset = contentType;
            }
        }
        catch (NullPointerException npe)
        {
            ctWithoutCharset = null;
        }
        return ctWithoutCharset;
    }

    /**
     * 设置取消的标志位
     */
    public final void cancel()
    {
        // Takes effect only at run's next check, so a blocked execute or read finishes or times
        // out first; the outcome is then reported through onCancel.
        cancelled = true;
    }

    /**
     * 下载指定url的内容，结果通过监听器回调通知
     */
    public final void download(String url)
    {
        // Offset 0 and no eTag, so the request carries no Range header and run expects status 200.
        resumeDownload(url, 0, null);
    }

    /**
     * 断点续传的下载, 可以输入需要下载的url 、下载的长度 、以及eTag
     */
    public final void resumeDownload(String url, long downloadedLength, String eTag)
    {
        // Fields are written before start so the new thread sees them; if the thread is already
        // alive, start is skipped and no second transfer begins.
        requestMode = 1;
        this.url = url;
        bufferSize = 4096;
        this.downloadedLength = downloadedLength;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.eTag = eTag;
        try
        {
            // A Thread can be started only once, so a call after run has finished makes start
            // throw IllegalThreadStateException, which is printed here and no transfer happens.
            if (!isAlive()) start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 上传的函数
     */
    public final void upload(String url, byte[] postData, boolean acceptGzip)
    {
        // downloadedLength keeps its current value, 0 unless a resume call set it, and run still
        // uses it to choose between expecting 200 or 206.
        requestMode = 2;
        this.url = url;
        bufferSize = 4096;
        this.postData = postData;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.acceptGzip = acceptGzip;
        try
        {
            if (!isAlive()) start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void setProxy(HttpHost proxy)
    {
        // Read once in run, where it becomes the default route for every request of the transfer.
        this.proxy = proxy;
    }

    public final void setCredentials2(Credentials credentials)
    {
        // Registered for AuthScope.ANY, so the credentials are offered to whatever host or realm
        // challenges, including redirect targets.
        this.credentials = credentials;
    }

    /**
     * the Thread run() method used by the users when the http task add
     */
    @Override
    public final void run()
    {
        InputStream is = null;
        byte[] buffer = null;
        int hret = -1;
        long downloaded = 0;
        HttpResponse response = null;
        String errorMessage = null;

        PowerManager.WakeLock wl = null;
        // Background priority keeps the transfer from competing with the foreground thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        try
        {
            // downloaded starts at the resume offset, so it counts bytes of the whole resource,
            // not just of this response.
            buffer = new byte[bufferSize];
            downloaded = downloadedLength;
            if (context != null)
            {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The partial wake lock keeps the CPU running while the screen may be off; the
                // finally block releases it on success, failure and cancel alike.
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Android/InputMethod_HTTP");
                wl.acquire();
            }
            final HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

            // Connect and read both time out after 20 seconds, so a silent server surfaces as an
            // exception from execute or read, reported as 801702.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

            // Automatic redirects are off so the loop below can count hops, resolve Location
            // itself and rebuild the request with its Range header.
            HttpClientParams.setRedirecting(httpParams, false);

            HttpProtocolParams.setUserAgent(httpParams, "Android/InputMethod");

            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            final ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams,
                    schemeRegistry);

            final HttpClient httpClient = new DefaultHttpClient(manager, httpParams);
            /*
             * If we're given a specific proxy to use, then ue it to the exclusion of all others.
             */
            if (proxy != null)
            {
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            /* Set credentials on the client, if so directed. */
            if (credentials != null)
            {
                //根据默认安全策略设置默认的认证Credentials以便连接到Web服务器。
                ((DefaultHttpClient) httpClient).getCredentialsProvider().setCredentials(AuthScope.ANY,
                        credentials);

            }
            client = httpClient;
            // A nonzero code here ends run before anything is sent; the finally block still
            // reports it through onError.
            hret = createRequest();
            if (hret != 0)
            {
                errorMessage = "create http request instance error";
                return;
            }
            /**
             * 发送Http请求; 根据错误码重试请求; 重定向
             */
            while (true)
            {
                // Each pass sends request once and ends by retrying, following a redirect, or
                // breaking out with hret and errorMessage set for the finally block.
                if (cancelled)
                {
                    break;
                }
                errorMessage = null;
                try
                {
                    response = client.execute(request);
                }
                catch (IllegalArgumentException ilae)
                {
                    // IllegalArgumentException gives 801701 and any other exception 801702; both
                    // abort the request to free its connection and loop again only if shouldRetry
                    // allows.
                    hret = 801701;
                    errorMessage = ilae.getMessage();
                    request.abort();
                    if (!shouldRetry()) break;
                    continue;
                }
                catch (Exception e)
                {
                    hret = 801702;
                    errorMessage = e.getMessage();
                    request.abort();
                    if (!shouldRetry()) break;
                    continue;
                }

                if (cancelled)
                {
                    request.abort();
                    break;
                }

                // Based on the starting offset, not on bytes read so far: with an offset only 206
                // is accepted, without one only 200.
                boolean downloading = (downloadedLength > 0);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                        || statusCode == HttpStatus.SC_MOVED_TEMPORARILY
                        || statusCode == HttpStatus.SC_SEE_OTHER
                        || statusCode == HttpStatus.SC_TEMPORARY_REDIRECT)
                {
                    /** 重定位置资源请求 */
                    redirectCount++;
                    // Example: the 20th hop is still followed; the 21st sets 801705 and stops.
                    if (redirectCount > 20)
                    {
                        request.abort();
                        hret = 801705;
                        errorMessage = "redirection exceeds max of 20";
                        break; // Too many redirects
                    }
                    Header locationHeader = response.getFirstHeader("Location");
                    if (locationHeader != null)
                    {
                        try
                        {
                            // A relative Location such as "/a/b" is resolved against the current
                            // url; a value URI cannot parse ends the transfer with 801703.
                            url = new URI(url).resolve(
                                    new URI(locationHeader.getValue())).toString();
                        }
                        catch (Exception e)
                        {
                            hret = 801703;
                            errorMessage = e.getMessage();
                            request.abort();
                            break;
                        }
                        // The old response is aborted before createRequest replaces request;
                        // statusCode is reused to hold createRequest's result.
                        request.abort();
                        statusCode = createRequest();
                        if (statusCode != 0)
                        {
                            hret = statusCode;
                            errorMessage = "create http request instance error";
                            break;
                        }
                        continue;
                    }
                    // A redirect status without a Location header cannot be followed and ends with
                    // 801703.
                    request.abort();
                    hret = 801703;
                    errorMessage = "redirection location is null";
                    break;
                }

                // A resume answered with 200, or a fresh download answered with 206, falls through
                // to the status error branch.
                if (!downloading && statusCode == HttpStatus.SC_OK || downloading
                        && statusCode == HttpStatus.SC_PARTIAL_CONTENT)
                {
                    String contentDisposition = null;
                    String contentLocation = null;
                    String mimeType = null;
                    String contentLengthString = null;
                    long contentLength = 0;
                    String etagOfResponse = null;
                    if (null != response.getFirstHeader("Content-Disposition"))
                        contentDisposition = response.getFirstHeader("Content-Disposition")
                                .getValue();

                    if (null != response.getFirstHeader("Content-Location"))
                        contentLocation = response.getFirstHeader("Content-Location").getValue();

                    if (null != response.getFirstHeader("Content-Type"))
                        mimeType = normalizeContentType(response.getFirstHeader("Content-Type")
                                .getValue());

                    if (null != response.getFirstHeader("Content-Length"))
                        contentLengthString = response.getFirstHeader("Content-Length")
                                .getValue();

                    if (null != response.getFirstHeader("ETag"))
                        etagOfResponse = response.getFirstHeader("ETag").getValue();

                    // Parsing happens outside the inner try, so a non-numeric Content-Length
                    // throws into the outer RuntimeException handler and ends as 801703.
                    if (contentLengthString != null)
                        contentLength = Long.parseLong(contentLengthString);
                    // On a resume the length becomes the full resource size. Example: offset 1000
                    // and Content-Length 500 give 1500, and the read loop succeeds only when
                    // downloaded reaches 1500.
                    if (downloaded > 0) contentLength += downloaded;
                    // A response with no Content-Length on a fresh download leaves 0 and is
                    // rejected here with 801703.
                    if (contentLength <= 0)
                    {
                        hret = 801703;
                        errorMessage = "http content length is not positive";
                        request.abort();
                        break;
                    }
                    if (cancelled)
                    {
                        request.abort();
                        break;
                    }

                    // The listener gets the full length, the normalized MIME type, the url after
                    // redirects and the server ETag, which resumeDownload accepts for a later
                    // resume.
                    int headerResult = listener.onResponseHeader(contentLength, mimeType, url,
                            etagOfResponse, contentDisposition, contentLocation);
                    if (cancelled)
                    {
                        request.abort();
                        break;
                    }

                    /**
                     * 监听器返回0时读取响应内容
                     */
                    if (headerResult == 0)
                    {
                        // A nonzero onResponseHeader result skips the body and becomes the error
                        // code, with the listener's own message.
                        try
                        {
                            is = response.getEntity().getContent();
                            if (cancelled)
                            {
                                request.abort();
                                break;
                            }

                            while (true)
                            {
                                // Each read fills at most bufferSize bytes of the same buffer, so
                                // the listener must use or copy the chunk before returning.
                                int count = is.read(buffer);
                                if (cancelled)
                                {
                                    request.abort();
                                    break;
                                }
                                if (count == -1)
                                {
                                    // End of stream counts as success only if the byte total
                                    // equals contentLength; any other total gives 801703.
                                    if (downloaded == contentLength) hret = 0;
                                    else
                                    {
                                        hret = 801703;
                                        errorMessage = "http content length and downloaded length is not valid";
                                        request.abort();
                                        break;
                                    }
                                    break;
                                }
                                // A nonzero result stops the transfer and becomes hret; if cancel
                                // arrived meanwhile the message is cleared, since onCancel is
                                // reported instead.
                                int result = listener.onDataReceived(buffer, count);
                                if (result != 0)
                                {
                                    if (cancelled)
                                    {
                                        errorMessage = null;
                                    }
                                    else
                                    {
                                        hret = result;
                                        errorMessage = listener.getErrorMessage();
                                    }

                                    request.abort();
                                    break;
                                }
                                // Counted only after the listener accepted the chunk, so
                                // downloaded matches what the listener has received.
                                downloaded += count;
                                if (cancelled)
                                {
                                    request.abort();
                                    break;
                                }
                            }
                            // Whatever ended the read loop, the outer loop stops too; only an
                            // exception caught below can lead to another attempt.
                            break;
                        }
                        catch (Exception e)
                        {
                            // On retry the same request is executed again and downloaded keeps the
                            // bytes already counted.
                            hret = 801702;
                            errorMessage = e.getMessage();
                            request.abort();
                            if (!shouldRetry()) break;
                        }
                        finally
                        {
                            if (null != is)
                            {
                                try
                                {
                                    is.close();
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    else
                    {
                        errorMessage = listener.getErrorMessage();
                        request.abort();
                        hret = headerResult;
                        break;
                    }
                }
                else
                {
                    // The HTTP status itself becomes the error code; a 404, or a 412 from a failed
                    // If-Match check, reaches onError as that number.
                    hret = statusCode;
                    errorMessage = "http status error, please look in relevent RFCs";
                    request.abort();
                    if (shouldRetry()) continue;
                    break;
                }
            }
        }
        catch (RuntimeException e)
        {
            // Catches runtime failures outside the inner handlers, such as a bad Content-Length,
            // and maps them to 801703.
            hret = 801703;
            errorMessage = e.getMessage();
        }
        finally
        {
            // Cleanup order is wake lock, then connection manager, then listener, so the callback
            // runs with no connection held.
            Logging.d("HttpClients", "finally | mCancel = " + cancelled + " code=" + hret);
            /**
             * Release lock
             */
            if (wl != null) wl.release();

            if (null != client)
            {
                client.getConnectionManager().shutdown();
                client = null;
            }
            try
            {
                // Cancellation wins over any hret; otherwise 0 means onSuccess and every other
                // code goes to onError. Listener exceptions are printed and do not escape the
                // thread.
                if (cancelled)
                {
                    listener.onCancel();
                }
                else
                {
                    if (hret == 0)
                    {
                        listener.onSuccess();
                    }
                    else
                    {
                        listener.onError(hret, errorMessage);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean shouldRetry()
    {
        // Counts attempts across every failure kind in this transfer. Example: with maxRetries 3,
        // the first and second calls sleep retryDelay and return true and the third returns false;
        // with the initial 0, the first call returns false at once.
        retryCount++;
        if (retryCount < maxRetries)
        {
            try
            {
                sleep(retryDelay);
            }
            catch (InterruptedException e)
            {
                // An interrupt only cuts the pause short; the retry still goes ahead.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

}
