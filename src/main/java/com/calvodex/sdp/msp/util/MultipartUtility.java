/*
 * This class builds a multipart/form-data body by hand over an HttpURLConnection. The constructor
 * sets the headers and opens the output stream. After that, any number of addFormField and
 * addFilePart calls append parts in call order, and finish is called once to close the body and
 * read the reply. The PrintWriter and the raw OutputStream write to the same stream, so the writer
 * is flushed before any raw bytes are written, which keeps text and bytes in order.
 */
package com.calvodex.sdp.msp.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data request (form fields and file parts) and returns the response body.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    /**
     * The boundary is fixed per instance and repeated in the Content-Type header and in every part
     * delimiter.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final HttpURLConnection httpConn;
    private final String charset;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset, String method) throws IOException {
        this.charset = charset;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setRequestMethod(method);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // All request headers are set before getOutputStream, because a connection's properties
        // can no longer be changed once it has connected.
        httpConn.setRequestProperty("User-Agent", AppDelegate.delegate.headerInfo);
        if (AppDelegate.delegate.authToken != null) {
            httpConn.setRequestProperty("AUTHTOKEN", AppDelegate.delegate.authToken);
        }
        outputStream = httpConn.getOutputStream();
        // The writer's auto flush acts only on println and format, not on append, so every method
        // flushes explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        // The blank line separates a part's headers from its value.
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, String fileName, InputStream inputStream) throws IOException {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The headers must reach the stream before the file bytes that are written directly below.
        writer.flush();
        byte[] buffer = new byte[4096];
        int bytesRead;
        // The file is copied in reads of at most 4096 bytes; a 10000-byte file takes two full
        // reads and then one of 1808 bytes.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        // The caller's stream is closed here, so the caller must not reuse it.
        inputStream.close();
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the request and returns the server's answer; a status other than 200 throws.
     */
    public String finish() throws IOException {
        writer.append(LINE_FEED).flush();
        // The closing delimiter is the boundary with a trailing "--", which ends the multipart
        // body.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes the output stream, which ends the request body before the
        // response is read.
        writer.close();
        try {
            int status = httpConn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a reply that spans several lines comes back
                // joined without them.
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            // The connection is dropped both after a successful read and after a thrown error.
            httpConn.disconnect();
        }
    }
}
