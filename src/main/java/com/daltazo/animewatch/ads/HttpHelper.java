/*
 * Provides blocking HTTP GET helpers: fetchPage returns a response body as text, and downloadBytes
 * returns raw bytes, which downloadBitmap decodes into an image. Both pass the URL through
 * encodeUrl first and send the same desktop browser User-Agent. fetchPage decompresses gzip or
 * deflate bodies itself. downloadBytes adds caller headers and hands the open stream to a
 * StreamTimeoutThread, which it feeds with read times. @SneakyThrows lets checked exceptions leave
 * these methods undeclared, so callers may receive IOException or plain Exception.
 */
package com.daltazo.animewatch.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.util.ByteArrayBuffer;

import com.daltazo.animewatch.model2.KeyValue;

import lombok.SneakyThrows;

public class HttpHelper {

    /**
     * One generator shared by every call to randomInt.
     */
    private static Random random = new Random();
    /**
     * Returns a value in [min, max): randomInt(3, 7) gives z=4 and a result from 3 to 6. When max
     * <= min, nextInt would throw, so min is returned.
     */
    public static int randomInt(int min, int max) {
        int z = max-min;
        if (z>0) {
            return min+random.nextInt(z);
        }
        else {
            return min;
        }
    }
    /**
     * Every element of headers must be a KeyValue, because downloadBytes casts each one.
     * BitmapFactory returns null for bytes it cannot decode, so null can come from either step.
     */
    public static Bitmap downloadBitmap(String url, List headers) {
        byte[] bs=downloadBytes(url,headers);
        if (bs!=null) {
            return BitmapFactory.decodeByteArray(bs, 0, bs.length);
        }
        return null;
    }

    /**
     * Keeps ASCII letters, digits and -_.:/?%&= as they are. Because '%' is kept, sequences that
     * are already encoded are not encoded twice, while space, '+' and '#' are encoded.
     */
    private static boolean isUrlSafe(final char c) {
        return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || "-_.:/?%&=".indexOf(c) >= 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    @SneakyThrows
    public static String fetchPage(final String url) {
        InputStream is;
        final String x=encodeUrl(url);
        final URLConnection conn = new URL(x)
                .openConnection();
        if (conn instanceof HttpURLConnection) {
            try {
                final HttpURLConnection httpConn = (HttpURLConnection) conn;
                final int response;
                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                // Advertising gzip and deflate is why the Content-Encoding branch below must
                // unwrap the stream.
                httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
                httpConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.3) Gecko/20101026 Firefox/3.6.12");
                httpConn.connect();
                response=httpConn.getResponseCode();
                // Redirects are followed inside the connection, so this is the final status; any
                // code other than 200 becomes an IOException.
                if (response == 200) {
                    String ce=httpConn.getContentEncoding();
                    if (ce!=null && ce.equalsIgnoreCase("gzip")) {
                        is = new GZIPInputStream(httpConn.getInputStream());
                    } else if (ce!=null && ce.equalsIgnoreCase("deflate")) {
                        is = new InflaterInputStream(httpConn.getInputStream(), new Inflater());
                    }
                    else {
                        is = httpConn.getInputStream();
                    }
                    if (is==null) {
                        throw new IOException("Null http input stream");
                    }
                }
                else {
                    throw new IOException("Http error code:"+response);
                }
            }
            catch (UnknownHostException e) {
                e.printStackTrace();
                throw new Exception("Unknown host");
            }
            catch (Exception e) {
                e.printStackTrace();
                // IOExceptions are rethrown unchanged; anything else is replaced by a generic
                // Exception. UnknownHostException is handled by the earlier catch, which is why
                // that catch comes first.
                throw e instanceof IOException ? e : new Exception("Http error");
            }
        }
        else {
            throw new IOException("Invalid url or connection error");
        }

        try {
            // readLine strips line terminators, so lines are joined without separators: "a\nb"
            // comes back as "ab". The reader uses the platform default charset.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
            final StringBuffer b=new StringBuffer();
            String line;
            while((line=reader.readLine())!=null) {
                b.append(line);
            }
            is.close();
            reader.close();
            return b.toString();
        }
        catch (Exception e) {
            is.close();
            throw new Exception("Http error");
        }
    }

    @SneakyThrows
    public static byte[] downloadBytes(String url, List headers) {
        // The watcher's stream and lastReadTime are set before start(), which runs only after
        // connect succeeds. stopped is set on every path out of this method.
        StreamTimeoutThread timeoutThread=new StreamTimeoutThread();
        HttpURLConnection c=null;
        try {
            String encodedUrl=encodeUrl(url);
            logInfo("====================================");
            logInfo("url:"+encodedUrl);
            URL u=new URL(encodedUrl);
            c=(HttpURLConnection)u.openConnection();
            c.setRequestMethod("GET");
            c.setDoInput(true);
            // Only a connect timeout is set on the connection; no read timeout is set here.
            c.setConnectTimeout(10000);
            c.setAllowUserInteraction(false);
            c.setRequestProperty("Accept-Encoding", "gzip,deflate");
            c.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.3) Gecko/20101026 Firefox/3.6.12");
            // Caller headers are applied after the defaults, so a caller's User-Agent replaces the
            // default one. A non-KeyValue element throws ClassCastException, which is handled by
            // the general catch below.
            if (headers!=null && headers.size()>0) {
                for (Object o:headers) {
                    KeyValue kv=(KeyValue)o;
                    c.setRequestProperty(kv.key, kv.value);
                }
            }
            c.connect();
            logInfo("Connect success!");
            InputStream in=c.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            // The buffer starts at 50 KB and grows as needed; reads arrive in chunks of up to 5
            // KB.
            ByteArrayBuffer baf = new ByteArrayBuffer(50 * 1024);
            byte[] tmp = new byte[5 * 1024];
            int nread = 0;
            timeoutThread.stream=bis;
            timeoutThread.lastReadTime=System.currentTimeMillis();
            timeoutThread.start();
            int totalReadBytes = 0;
            // read returns -1 at end of stream. Each chunk updates lastReadTime, which the watcher
            // thread can see.
            while ((nread = bis.read(tmp, 0, tmp.length)) >= 0) {
                baf.append(tmp, 0, nread);
                totalReadBytes += nread;
                timeoutThread.lastReadTime=System.currentTimeMillis();
            }
            timeoutThread.stopped=true;
            byte[] data = baf.toByteArray();
            bis.close();
            in.close();
            logInfo("---- Connection finish!");
            return data;
        }
        catch (final FileNotFoundException e) {
            e.printStackTrace();
            timeoutThread.stopped=true;
            logInfo(" ****** Exception down image:"+e.getMessage());
            // Both catch blocks disconnect, then rethrow the original exception unchanged.
            if (c!=null) c.disconnect();
            throw e;
        }
        catch (final Exception e) {
            e.printStackTrace();
            timeoutThread.stopped=true;
            logInfo(" ****** Exception down image:"+e.getMessage());
            if (c!=null) c.disconnect();
            throw e;
        }
    }

    // Logging is disabled.
    public static void logInfo(String s) {
    }

    // Logging is disabled.
    public static void logError(String s) {
    }

    // Percent-encodes every character that isUrlSafe rejects; returns the input unchanged on failure.
    public static String encodeUrl(final String url) {
        String encodedUrl=url;
        try {
            final StringBuilder sb = new StringBuilder();
            for (char c : url.toCharArray()) {
                if (isUrlSafe(c)) {
                    sb.append(c);
                } else {
                    // URLEncoder turns a space into "+", so "+" is rewritten to "%20": "a b"
                    // becomes "a%20b". A non-ASCII character becomes its UTF-8 escapes, for
                    // example "%C3%A9".
                    sb.append(URLEncoder.encode(c + "", "UTF-8").replace("+", "%20"));
                }
            }
            encodedUrl = sb.toString();
        }
        catch (final Exception e) {
            // keep the original url
        }
        return encodedUrl;
    }
}
