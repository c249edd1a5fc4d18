/*
 * Builds the server's endpoint URLs from string-resource templates and sends the HTTP requests
 * that use them, returning response bodies as strings or throwing ResponseFailureException with a
 * localized message. Server URL, auth token, role code and user-agent text are read from the
 * shared app delegate each time a request or URL is built. Most form and JSON calls go through
 * getPostResponse, which first switches the process-wide HTTPS defaults according to SDPUtil's
 * trust setting and then sends an optional form body. Attachment and sign-off uploads go through
 * MultipartUtility instead, and one Apache-client GET helper returns the raw HttpResponse. A flag
 * kept across calls decides whether a login certificate failure reports the formatted server
 * message or the raw exception text.
 */
package com.calvodex.sdp.msp.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.UploadModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enum with one constant, so the JVM creates the single instance once on first use and every
 * caller shares its fields, including the saved TLS defaults and the SSL flag.
 */
public enum ApiUtil {

    /**
     * The one shared instance; all state below belongs to it.
     */
    INSTANCE;

    /**
     * Copied once when the enum is initialized, so later reassignment of AppDelegate.delegate is
     * not seen here; its fields such as authToken and roleCode are still read fresh on each call.
     */
    AppDelegate appDelegate = AppDelegate.delegate;
    /**
     * Holds the platform verifier captured in the constructor so enableTrustCertificatesValidation
     * can put it back after disableTrustCertificateValidation replaced it.
     */
    HostnameVerifier defaultHostNameVerifier = null;
    /**
     * Holds the default socket factory captured in the constructor, restored alongside the
     * verifier above.
     */
    SSLSocketFactory factory = null;
    /**
     * 0 means the next login SSL failure in checkSSLMessage reports the formatted server error and
     * moves this to 1; while it is 1, later failures report the raw exception text until
     * setSSLFlag changes it.
     */
    int flag = 0;

    /**
     * Runs once when the enum is first used and records whatever HTTPS defaults are installed at
     * that moment, before any call here can replace them.
     */
    ApiUtil() {
        defaultHostNameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        factory = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * Resolves a string resource through the app delegate; every URL template and error message in
     * this class comes through here.
     */
    public String getString(int resId) {
        return appDelegate.getString(resId);
    }

    /**
     * URL-encodes the raw token using the charset name held in a resource; any exception,
     * including a null token, yields null, and callers that concatenate the result then embed the
     * text "null".
     */
    private String getAuthToken() {
        try {
            return URLEncoder.encode(appDelegate.authToken, getString(R.string.utf_input_key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when a parameter list is given but no token exists; otherwise it appends an
     * AUTHTOKEN pair to the caller's list in place, and the upload itself is done by
     * getSignOffResponse, which writes its own AUTHTOKEN form field.
     */
    public String getAttachmentResponse(String url, Bitmap uploadItem, String uploadFileName, ArrayList<NameValuePair> arrayList) throws Exception {
        if (arrayList != null) {
            if (appDelegate.authToken == null) {
                return null;
            } else {
                arrayList.add(new BasicNameValuePair("AUTHTOKEN", appDelegate.authToken));
            }
        }
        return getSignOffResponse(url, uploadItem, uploadFileName);
    }

    /**
     * Prefixes the relative path with the delegate's server URL; a null list skips the token check
     * and sends no body, while a non-null list with no token returns null without any network
     * call.
     */
    public String getConnectionResponse(String url, ArrayList<NameValuePair> arrayList, String method) throws JSONException, ResponseFailureException {
        if ((arrayList != null && appDelegate.authToken == null)) {
            return null;
        } else {
            return getPostResponse(appDelegate.getServerUrl() + url, arrayList, method);
        }
    }

    /**
     * Issues a GET through the Apache client with the requestFrom and optional role-code headers;
     * a URISyntaxException from the URI constructor is not an IOException and leaves this method
     * as thrown.
     */
    public HttpResponse getHttpResponse(String uriString) throws Exception {
        try {
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(uriString));
            HttpParams httpParameters = new BasicHttpParams();
            httpGet.setHeader(getString(R.string.header_requestFrom_key), getString(R.string.header_requestFrom_value));
            if (appDelegate.roleCode != null) {
                httpGet.setHeader(getString(R.string.header_rolecode_key), appDelegate.roleCode);
            }
            // 60000 ms, so both connecting and waiting between reads may take up to 60 seconds
            // each.
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            // The user agent is the delegate's headerInfo text, the same value getPostResponse
            // sends as User-Agent.
            httpParameters.setParameter("http.useragent", appDelegate.headerInfo);
            HttpClient client = new DefaultHttpClient(httpParameters);
            return client.execute(httpGet);
        } catch (ConnectTimeoutException e) {
            // The two timeout types are caught before IOException because both are its subclasses;
            // here they map to the timeout message, while other I/O errors map to the connection
            // error below.
            throw new ResponseFailureException(getString(R.string.sdp_msp_request_timeout));
        } catch (SocketTimeoutException e) {
            throw new ResponseFailureException(getString(R.string.sdp_msp_request_timeout));
        } catch (IOException e) {
            throw new ResponseFailureException(getString(R.string.sdp_msp_server_connect_errormessage));
        }
    }

    /**
     * The encoded token is appended with "&" as an extra query parameter, and the request is a
     * POST with no body.
     */
    public String logoutResponse() throws Exception {
        String url = getString(R.string.url_logout);
        return getPostResponse(appDelegate.getServerUrl() + url + "&AUTHTOKEN=" + getAuthToken(), null);
    }

    /**
     * Uploads the file behind the model as multipart form data; only the server URL and model are
     * used to build the request, and the method is fixed to POST.
     */
    public String getResponse(String server, String requestMethod, UploadModel uploadModel,
                              boolean isTrustCertificate)
            throws IOException {
        String charset = "UTF-8";
        String requestURL = server;
        String metaDataURL = "";
        MultipartUtility multipart = new MultipartUtility(requestURL, charset,
                "POST");
        InputStream inputStream = null;
        Object obj = uploadModel.getFileObject();
        // The source string comes from SDPUtil; when it is null no fields or file part are added
        // and finish still sends the empty multipart request.
        metaDataURL = SDPUtil.INSTANCE.getSource(obj);
        /**
         * Creating file input stream
         */
        if (metaDataURL != null) {
            // The source is parsed as a content or file URI and opened through SDPUtil to feed the
            // file part.
            Uri imageUri = Uri.parse(metaDataURL);
            inputStream = SDPUtil.INSTANCE.getInputStream(imageUri);
            // Same four parts as getSignOffResponse: operation name, encoded token, response
            // format and the file under the field name "file".
            multipart.addFormField("OPERATION_NAME",
                    "UPLOAD");
            multipart.addFormField("AUTHTOKEN", getAuthToken());
            multipart.addFormField("format", "json");
            multipart.addFilePart("file", uploadModel.getFileName(), inputStream);
        }
        // finish sends the request and returns the server's reply as a string; I/O failures
        // surface as IOException rather than ResponseFailureException.
        return multipart.finish();
    }

    /**
     * Uploads a bitmap as a PNG file part; a null bitmap sends an empty multipart request.
     */
    public String getSignOffResponse(String serverURL, Bitmap bitmap, String fileName)
            throws IOException {
        String charset = "UTF-8";
        String requestURL = serverURL;
        MultipartUtility multipart = new MultipartUtility(requestURL, charset,
                "POST");
        InputStream inputStream = null;
        /**
         * Creating file input stream
         */
        if (bitmap != null) {
            // The whole image is encoded in memory, so memory use grows with the bitmap's pixel
            // count before anything is sent.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/,
                    baos);
            byte[] data = baos.toByteArray();
            inputStream = new ByteArrayInputStream(data);
            multipart.addFormField("OPERATION_NAME",
                    "UPLOAD");
            multipart.addFormField("AUTHTOKEN", getAuthToken());
            multipart.addFormField("format", "json");
            multipart.addFilePart("file", fileName, inputStream);
        }

        return multipart.finish();
    }

    /**
     * Convenience overload that always uses POST.
     */
    public String getPostResponse(String server,  ArrayList<NameValuePair> arrayList) throws Exception {
        return getPostResponse(server, arrayList, "POST");
    }

    /**
     * Make an HTTP POST or GET request to the server
     *
     * @param server      Server url to connect
     * @param arrayList   list of arguments
     * @param requestType either "POST" or "GET"
     * @return response from server
     * @throws JSONException
     * @throws ResponseFailureException exception occurred while making a request
     */
    public String getPostResponse(final String server, final ArrayList<NameValuePair> arrayList,
                                  final String requestType) throws JSONException,
            ResponseFailureException {
        // Returns the body for 2xx replies, null only for a malformed URL, and otherwise throws
        // ResponseFailureException; JSONException from parsing an error body is not caught here
        // and reaches the caller.
        URL url;
        HttpURLConnection urlConnection = null;
        try {
            // The HTTPS defaults are switched before openConnection because an HttpsURLConnection
            // takes the default factory and verifier when it is created; the change is
            // process-wide and affects every later HTTPS connection too.
            if (SDPUtil.INSTANCE.isTrustCertificate()) {
                disableTrustCertificateValidation();
            } else {
                enableTrustCertificatesValidation();
            }
            url = new URL(server);
            if (server.contains("http://")) {
                urlConnection = (HttpURLConnection) url.openConnection();
            } else {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                urlConnection = httpsURLConnection;
            }
            // HttpsURLConnection extends HttpURLConnection, so both branches call the same
            // setRequestMethod.
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setRequestMethod(requestType);
            } else {
                urlConnection.setRequestMethod(requestType);
            }
            // Each request carries the fixed requestFrom marker and the delegate's user agent;
            // role code and token headers are added only when set.
            urlConnection.setRequestProperty("requestFrom", "sdpmobilenative");
            urlConnection.setRequestProperty("User-Agent",
                    AppDelegate.delegate.headerInfo);
            if (appDelegate.roleCode != null) {
                urlConnection.setRequestProperty(getString(R.string.header_rolecode_key), appDelegate.roleCode);
            }
            // Sends only the language code of the default locale, for example "en" for English
            // (United States).
            urlConnection.addRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            if (appDelegate.authToken != null) {
                // The token goes out raw here, unlike the query-string form from getAuthToken,
                // which is URL-encoded.
                urlConnection.setRequestProperty("AUTHTOKEN", appDelegate.authToken);
            }
            // 60 seconds for reading and for connecting, matching getHttpResponse.
            urlConnection.setReadTimeout(60000); /*milliseconds*/
            urlConnection.setConnectTimeout(60000); /* milliseconds */
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            // Output is enabled only for POST and PUT; the parameter block below writes a request
            // body, so parameters are meant to come with those methods.
            if (requestType.equalsIgnoreCase("POST") || requestType.equalsIgnoreCase("PUT")) {
                urlConnection.setDoOutput(true);
            }
            // A non-empty list is sent as an application/x-www-form-urlencoded UTF-8 body, and the
            // writer is closed before the response is read.
            if (arrayList != null && !(arrayList.equals("")) && arrayList.size() > 0) {
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                        outputStream, "UTF-8"));
                writer.write(getQuery(arrayList));
                writer.flush();
                writer.close();
            }
            // getOutputStream already connects when a body was written, and connect is ignored on
            // an open connection, so this call matters only for requests with no body.
            urlConnection.connect();
            int statusCode = 0;
            // Both branches read the same status line; the HTTPS cast adds nothing beyond the
            // plain call.
            if (urlConnection instanceof HttpsURLConnection) {
                statusCode = ((HttpsURLConnection) urlConnection).getResponseCode();
            } else if (urlConnection instanceof HttpURLConnection) {
                statusCode = urlConnection.getResponseCode();
            }
            // For 2xx the body is read line by line and joined without line breaks, so
            // "{\n\"a\":1\n}" comes back as "{\"a\":1}"; the reader uses the platform default
            // charset.
            if (statusCode >= 200 && statusCode < 300) {
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                return sb.toString();
            } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST
                    || statusCode == HttpURLConnection.HTTP_FORBIDDEN
                    || statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR
                    || statusCode == HttpURLConnection.HTTP_VERSION) {
                // Only 400, 403, 500 and 505 have their error body inspected for a server message;
                // every other non-2xx status goes to the generic error at the end.
                InputStream inputStream;
                if (urlConnection instanceof HttpsURLConnection) {
                    inputStream = ((HttpsURLConnection) urlConnection).getErrorStream();
                } else if (urlConnection instanceof HttpURLConnection) {
                    inputStream = urlConnection.getErrorStream();
                } else {
                    inputStream = null;
                }
                // getErrorStream returns null when the server sent no error body, which is
                // reported as the generic connection error.
                if (inputStream == null) {
                    throw new ResponseFailureException(
                            getString(R.string.sdp_msp_server_connect_error_message));
                }
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1024);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                String responseResult = sb.toString();
                // toString never returns null, so the real guard is the empty-string check; an
                // empty body falls through to the generic error below.
                if (responseResult != null) {
                    if (!responseResult.equals("")) {
                        JSONObject responseObject;
                        // A URL containing "v3" selects the v3 parser and takes the message from
                        // messages[0].message; if that array is missing, getJSONArray throws
                        // JSONException to the caller.
                        if (server.contains("v3")) {
                            responseObject = JSONUtil.INSTANCE.getResultv3Object(responseResult);
                        } else {
                            responseObject = JSONUtil.INSTANCE.getResultObject(responseResult);
                        }
                        if (responseObject != null) {
                            String responseMessageString = responseObject.optString("message");
                            if (server.contains("v3")) {
                                JSONArray array = responseObject.getJSONArray("messages");
                                JSONObject object = array.getJSONObject(0);
                                responseMessageString = object.getString("message");
                            }
                            // Server messages are mapped as follows: "JSON_PARSE_ERROR" becomes
                            // the wrong-input text, a case-insensitive match with the role-change
                            // resource is passed on as that text, and anything else becomes the
                            // generic connection error.
                            if (responseMessageString.equals("JSON_PARSE_ERROR")) {
                                throw new ResponseFailureException(getString(R.string.sdp_wrong_input_message));
                            }
                            else if (responseMessageString.equalsIgnoreCase(getString(R.string.roles_change_error_msg))){
                                throw new ResponseFailureException(getString(R.string.roles_change_error_msg));
                            }
                            else {
                                throw new ResponseFailureException(
                                        getString(R.string.sdp_msp_server_connect_error_message));
                            }
                        }
                    }
                }
                // Reached when the error body is empty or the parser returned null.
                throw new ResponseFailureException(
                        getString(R.string.sdp_msp_server_connect_error_message));
            } else {
                // Statuses such as 301, 401 or 404 end here with the generic connection error.
                throw new ResponseFailureException(
                        getString(R.string.sdp_msp_server_connect_error_message));
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only printed, and the caller receives null.
            e.printStackTrace();
            return null;
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            // checkSSLMessage throws on every branch, so a handshake failure ends in a
            // ResponseFailureException built from the URL and message.
            checkSSLMessage(server, e.getMessage(), R.string.sdp_ssl_error_title);
            return null;
        } catch (SSLPeerUnverifiedException e) {
            // Peer, protocol and key failures all map to the SSL error title, regardless of
            // whether the request was a login.
            throw new ResponseFailureException(getString(R.string.sdp_ssl_error_title));
        } catch (SSLProtocolException e) {
            throw new ResponseFailureException(getString(R.string.sdp_ssl_error_title));
        } catch (SSLKeyException e) {
            throw new ResponseFailureException(getString(R.string.sdp_ssl_error_title));
        } catch (IOException e) {
            // Handled after the SSL types above because they are IOException subclasses; the
            // exception is printed and checkSSLMessage then throws the connection error or the
            // login-specific message.
            e.printStackTrace();
            checkSSLMessage(server, e.getMessage(), R.string.sdp_msp_server_connect_error_message);
            return null;
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException raised while building or opening the connection is
            // reported as an invalid host name.
            throw new ResponseFailureException(getString(R.string.sdp_msp_login_invalid_hostname));
        } finally {
            // Runs after every path, including the successful return, so the connection is
            // released even when an exception is thrown; failures while disconnecting are only
            // logged.
            try {
                if (urlConnection != null) {
                    if (urlConnection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) urlConnection).disconnect();
                    } else if (urlConnection instanceof HttpURLConnection) {
                        urlConnection.disconnect();
                    }

                }
            } catch (Exception ex) {
                Log.v("APIUTIL", "Exception while closing Connection: " + ex.getMessage());
            }
        }
    }

    /**
     * Puts back the factory and verifier saved by the constructor; getPostResponse calls this on
     * every request when trusting is off, undoing an earlier disableTrustCertificateValidation.
     */
    public void enableTrustCertificatesValidation(){
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostNameVerifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A URL containing "username" marks a login call; with a non-null message the first such
     * failure reports the server-formatted error and sets the flag to 1, and later ones report the
     * raw message; every other case reports the given resource key.
     */
    private void checkSSLMessage(String server, String message, int sslErrorMessageKey) throws ResponseFailureException {
        if (message != null && server.contains("username")) {
            // For login task only
            if (flag == 0) {
                // First failure reports the certificate error for the server
                flag = 1;
                throw new ResponseFailureException(String.format(getString(R.string.sdp_ssl_error),
                        appDelegate.server));
            } else {
                throw new ResponseFailureException(message);
            }
        } else {
            // For other tasks
            throw new ResponseFailureException(getString(sslErrorMessageKey));
        }
    }

    /**
     * Lets callers reset the flag, for example to 0 so the next login failure shows the formatted
     * server message again.
     */
    public void setSSLFlag(int flag) {
        this.flag = flag;
    }

    /*Used to ignore the SSL Certificate*/
    public void disableTrustCertificateValidation() {
        // Installs process-wide defaults in which the server chain check does nothing and the host
        // name check returns true, so later HttpsURLConnections accept any certificate and host
        // until enableTrustCertificatesValidation runs; setup failures are printed and leave the
        // previous defaults in place.
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {

            }
        }
        };
        try {
            // The context is initialized with no key managers, so no client certificate is
            // offered, and with a fresh SecureRandom.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a query of input arguments
     *
     * @param arrayList list of arguments
     * @return query string
     * @throws UnsupportedEncodingException exception during string encoding
     */
    private String getQuery(List<NameValuePair> arrayList)
            throws UnsupportedEncodingException {
        // Joins URL-encoded name=value pairs with "&"; for example [("a","x y"),("b","1&2")]
        // becomes "a=x+y&b=1%262", and an empty list yields "".
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (NameValuePair pair : arrayList) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Get the login url
     *
     * @param accountsServer accounts server, not used in the url
     * @param loginAddress   service name
     * @param userName       login name entered in the text field
     * @param password       password entered in the text field
     * @param domainName     domain name
     * @return the login url
     */
    public String getLoginUrl(String accountsServer, String loginAddress, String userName, String password, String domainName) {
        // The first format argument is an empty string, so accountsServer never appears in the
        // URL; the other four values are encoded by SDPUtil and passed as the varargs array,
        // filling the template's arguments in order.
        Object[] params = new Object[]{"",
                SDPUtil.enCodeString(loginAddress),
                SDPUtil.enCodeString(userName),
                SDPUtil.enCodeString(password),
                SDPUtil.enCodeString(domainName)};
        return String.format(getString(R.string.url_login),
                params);

    }

    /*
     * To get the logo for Service Desk Plus
     */
    public String getLogoUrl() {
        // String.format with no arguments only resolves escapes such as %% in the template.
        return String.format(getString(R.string.url_logo));
    }

    /*
     * Url format for getting list of requests
     */
    public String getRequestsUrl() {
        // The template's single argument is the key=value pair built from the token key resource
        // and the encoded token; most of the getters below pass their token in this form.
        return String.format(getString(R.string.url_request), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /**
     * The input data goes into the template as given, with no encoding here.
     */
    public String getAddTaskV3Url(String inputData){
        return String.format(getString(R.string.url_add_task_v3), inputData);
    }

    public String getTasksUrl() {
        return String.format(getString(R.string.url_task), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getTasksV3Url() {
        return String.format(getString(R.string.url_task_v3), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getRequestsTasksV3Url(String requestId, String accountId) {
        // Arguments are filled in this order: request id, token pair, account id.
        return String.format(getString(R.string.url_request_task_v3), requestId, getString(R.string.authtoken_input_key) + "=" + getAuthToken(), accountId);
    }

    public String getTasksFiltersV3Url(String inputData){
        // Two pairs are filled into the template: the input-data key with the caller's data, then
        // the token pair.
        return String.format(getString(R.string.url_list_view_filter),getString(R.string.input_data_api_key)+"="+inputData,getString(R.string.authtoken_input_key)+"="+getAuthToken());
    }

    public String getDeleteAttachmentUrl(String attachment_id){
        // Formats the v3 attachment template with the attachment id alone; no token is added to
        // the URL.
        return String.format(getString(R.string.url_download_attachment_v3), attachment_id);
    }

    public String getDeleteAttachmentUrlV3(String module,String moduleId,String attachmentId){
        // The attachment id is appended after a slash, so module "requests", module id "5" and
        // attachment "9" give the formatted template followed by "/9".
        return String.format(getString(R.string.url_delete_attachment_v3_latest), module, moduleId)+"/"+attachmentId;
    }

    public String getAllConversationUrl(String requestId) {
        // Only the request id is filled in; no token is added to the URL.
        return String.format(getString(R.string.url_get_all_conversations), requestId);
    }

    public String getSingleConversationUrl(String requestId, String conversationId) {
        // Request id then conversation id fill the template in that order.
        return String.format(getString(R.string.url_get_single_conversation), requestId, conversationId);
    }

    public String getSingleNotificationUrl(String requestId, String conversationId) {
        // Same argument order as getSingleConversationUrl, using the notification template.
        return String.format(getString(R.string.url_get_single_notification), requestId, conversationId);
    }

    /*
     * To get the custom views
     */
    public String getCustomViewsUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_customview), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the custom views with the newer url
     */
    public String getCustomViewsUrlLatest() {
        // Same token pair as getCustomViewsUrl, using the newer template.
        return String.format(getString(R.string.url_customview_new), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the task filters
     */
    public String getTasksFiltersUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_tasksfilter), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the displayfields of the workerorder
     */
    public String getRequestFieldsUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_request_fields), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getRequestFieldsUrlV3(String workerOrderId) {
        // The v3 form carries no token in the URL; getPostResponse sends the raw token as an
        // AUTHTOKEN header when one is set.
        return String.format(getString(R.string.url_request_fields_v3), workerOrderId);
    }

    public String getTaskFieldsUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_task_fields), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getContractDetailsUrl(String workOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_contract_details), workOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getaccountDetailsUrl(String workOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_account_fields), workOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String updateTechnicianLocationUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_update_technician_location), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getMapsIntegratedUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_maps), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getRequestWebviewUrl(String workOrderID) {
        // Returns an absolute URL with the server prefix; the encoded token is passed bare, not as
        // a key=value pair, so the template must supply the key.
        return appDelegate.getServerUrl() + String.format(getString(R.string.url_request_web_view), workOrderID, getAuthToken());
    }

    /*
     * To get the  Resolution details of the workerorder
     */
    public String getResolutionUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_resolution), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To add the  Resolution of the workerorder
     */
    public String getAddResolutionUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_add_resolution), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To edit the  Resolution of the workerorder
     */
    public String getEditResolutionUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_edit_resolution), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the history of the workerorder
     */
    public String getHistoryUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_history), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the request and task of the workerorder
     */
    public String getRequestTaskUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_req_task), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the conversation of the workerorder
     */
    public String getConversationUrl(String workerOrderId, String conversationId, String descriptionType) {
        // The template order differs from the parameter order: work order id, description type,
        // conversation id, then the token pair.
        return String.format(getString(R.string.url_conversation), workerOrderId, descriptionType, conversationId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the notes of the workerorder
     */
    public String getNotesUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_notes), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the approvals of the workerorder
     */
    public String getApprovalsUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_approvals), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the workLogs details of the workerorder
     */
    public String getWorkLogsUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_work_logs), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To getadditional costs of the workerorder
     */
    public String getAdditionalCost(String workerOrderId, String workLogId) {
        // Work order id, then work log id, then the token pair.
        return String.format(getString(R.string.url_get_additional_cost), workerOrderId, workLogId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the workLogs details of the workerorder
     */
    public String getWorkLogDetailsUrl(String workerOrderId, String workLogId) {
        // Same three-argument order as getAdditionalCost.
        return String.format(getString(R.string.url_get_work_log_details), workerOrderId, workLogId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the workLogs Permissions of the workerorder
     */
    public String getWorkLogPermissionsUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_get_work_log_permissions), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getWorkLogPermissionsNewUrl(String workerOrderId) {
        // No token in this URL, unlike getWorkLogPermissionsUrl.
        return String.format(getString(R.string.url_get_work_log_permissions_new), workerOrderId);
    }

    /*
     * To add thenote of the workerorder
     */
    public String getAddNoteUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_add_note), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To add the approvals of the workerorder
     */
    public String getAddApprovalsUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_add_approvals), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }


    /*
     * To edit the note of the workerorder
     */
    public String getEditNoteUrl(String workerOrderId, String noteId) {
        // Work order id, then note id, then the token pair.
        return String.format(getString(R.string.url_edit_note), workerOrderId, noteId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To delete the note of the workerorder
     */
    public String getDeleteNoteUrl(String workerOrderId, String noteId) {
        // Work order id, then note id, then the token pair.
        return String.format(getString(R.string.url_delete_note), workerOrderId, noteId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To delete the worker order
     */
    public String getDeleteRequestUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_delete_request), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To delete the task
     */
    public String getDeleteTaskUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_delete_task), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }
    /*
     * To pick up the request
     */

    public String getPickupRequestUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_pickup_request), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getDeleteWorklogUrl(String workerOrderId, String workLogId) {
        // Work order id, then work log id, then the token pair.
        return String.format(getString(R.string.url_delete_worklog), workerOrderId, workLogId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the sites for the worker order
     */
    public String getSitesUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_sites), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get Priority for the worker order
     */
    public String getPriorityUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_priority), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the Status for the worker order
     */
    public String getStatusUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_status), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To reply to the worker order
     */
    public String getReplyUrl(String workerOrderId,String operation) {
        // For a requester login the template depends on the server build: 13000 or higher uses the
        // msp13 form and, for example, 12000 uses the 10.6 form; the operation is used only on the
        // requester path, and the technician path formats the id alone.
        boolean isRequest = appDelegate.isRequesterLogin();
        if (isRequest) {
            if (SDPUtil.INSTANCE.getBuildNumber() >= 13000) {
                return String.format(getString(R.string.url_reply_request_for_requester_login_msp13), workerOrderId,operation);
            } else {
                return String.format(getString(R.string.url_reply_request_for_requester_login_msp10_6), workerOrderId,operation);
            }
        } else {
            return String.format(getString(R.string.url_reply_request), workerOrderId);
        }
    }

    public String getRequesterUrl() {
        // Returned unformatted, with no token or server prefix.
        return getString(R.string.url_get_requester);
    }

    public String getRequesterV3Url(String requester_id) {
        // Requester id first, then the token pair.
        return String.format(getString(R.string.url_get_requester_v3), requester_id, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To set the approval for the the worker order
     */
    public String setApprovalUrl(String request_id, String approval_id) {
        // Request id, then approval id, then the token pair.
        return String.format(getString(R.string.url_set_approvals), request_id, approval_id, getString(R.string.authtoken_input_key) + "=" + getAuthToken());

    }

    /*
     * To add the  request of the workerorder
     */
    public String getAddRequestUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_add_request), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To add the  task of the workerorder
     */
    public String getAddTaskUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_add_task), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To edit the  request of the workerorder
     */
    public String getEditRequestUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_edit_request), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To edit the  task of the workerorder
     */
    public String getEditTaskUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_edit_task), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getEditTaskv3Url(String workerOrderId) {
        // The v3 edit template still receives the token pair after the id.
        return String.format(getString(R.string.url_edit_task_v3), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To close the Request worker order
     */
    public String getCloseRequestUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_close_request), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To signOff the worker order
     */
    public String getSignOffUrl(String workerOrderId) {
        String url = null;
        // The delegate's build number is parsed here on each call, so a non-numeric value throws
        // NumberFormatException; "13010" selects the msp13 template and "12000" the older one.
        int buildVersionCode = Integer.parseInt(appDelegate.buildNumber);
        if (buildVersionCode >= 13000) {
            url = String.format(getString(R.string.url_signoff_msp13), workerOrderId);
        } else {
            url = String.format(getString(R.string.url_signoff), workerOrderId);
        }
        return url;
    }

    /*
     * To assign the request to the technician
     */
    public String getAssignRequestUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_assign_request), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To add the worklog for the  worder order
     */
    public String getAddWorkLogUrl(String workerOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_add_worklog), workerOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To edit the worklog for the  worder order
     */
    public String getEditWorkLogUrl(String workerOrderId, String worklogId) {
        // Work order id, then work log id, then the token pair.
        return String.format(getString(R.string.url_edit_worklog), workerOrderId, worklogId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get all the technicians of site
     */
    public String getAllTechniciansUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_get_all_technicians), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the worklog type
     */
    public String getWorklogTypeUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_worklog_type), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the worklog type for version 3
     */
    public String getWorklogTypeUrlV3(String module,int moduleID) {
        // The module name and integer id fill the template; no token is added to the URL.
        return String.format(getString(R.string.url_worklog_type_v3),module,moduleID );
    }

    /*
     * To get the Groups and its Roles
     */
    public String getGroupUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_group), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getGroupV3Url() {
        // Returned unformatted, as a path without a token.
        return getString(R.string.requests_group_v3_url);
    }

    public String getTechniciansV3Url() {
        // Returned unformatted, as a path without a token.
        return getString(R.string.technicians_v3_url);
    }

    /*
     * To download the File url
     */
    public String getFileDownloadUrl(String workOrderId, String attachmentId) {
        // Returns an absolute URL with the server prefix, with the work order id, attachment id
        // and token pair in that order.
        return appDelegate.getServerUrl() + String.format(getString(R.string.url_download), workOrderId, attachmentId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getUploadAttachmentUrl(String workerOrderId) {
        // An absolute URL without a token; getSignOffResponse and getResponse add the token as a
        // form field instead.
        return appDelegate.getServerUrl() + String.format(getString(R.string.url_upload_attachment), workerOrderId);
    }

    public String getChargeabletimeUrl(String workerOrderId) {
        // Only the work order id is filled in.
        return String.format(getString(R.string.url_get_chargeabletime), workerOrderId);
    }

    public String getMarkAsBillableOrNonBillableUrl(String workerOrderId) {
        // Only the work order id is filled in.
        return String.format(getString(R.string.url_update_billable_status), workerOrderId);
    }

    /*
     * To get all the technicians
     */
    public String getTechniciansUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_get_technicians), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get all the category
     */
    public String getCategoryUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_get_category), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }


    /*
     * To get all the Permissions
     */
    public String getPermissionUrl() {
        // Returned unformatted.
        return getString(R.string.url_user_perm);
    }

    /**
     * Creates URL for SAML authentication
     * @param domainName Service Desk Plus URL name
     * @param port       port
     * @param protocol   Protocol
     * @return SAML authentication URL
     */
    public String getSamlUrl(String protocol, String domainName, String port) {
        String assertionConsumerUrl = protocol + "://" +
                domainName + ":" + port;
        assertionConsumerUrl += getString(R.string.url_saml_authentication);
        return assertionConsumerUrl;
    }

    /**
     * To get Attachment url
     */
    public String getAttachmentUrl(String workOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_attachments), workOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /**
     * To get Attachment url for v3
     */
    public String getAttachmentUrlV3(String workOrderId) {
        // Work order id first, then the token pair.
        return String.format(getString(R.string.url_add_attachment_request_v3_latest), workOrderId, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    public String getAttachmentDetails(String s) {
        return null;
    }

    /*
     * To get all the messages from gcm server
     */
    public String getGCMGetMessagesUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_gcm_get_messages), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To register the device in the gcm server
     */
    public String getGCMRegisterUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_gcm_register), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /*
     * To get the gcm badge count
     */
    public String getGCMGetBadgeUrl() {
        // One argument: the token pair.
        return String.format(getString(R.string.url_gcm_badge), getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }


    /*
     * To reset the Notification Count
     */
    public String getNotificationCountResetUrl(String inputData) {
        // The input data fills the first slot and the token pair the second.
        return String.format(getString(R.string.url_gcm_notification_count_reset), inputData, getString(R.string.authtoken_input_key) + "=" + getAuthToken());
    }

    /* get the v3 request/conversation and task url */
    public String getNotificationsV3Url(String inputData){
            // Only the caller's input data is filled in; no token is added to the URL.
            return String.format(getString(R.string.url_get_v3_notifications),inputData);
    }

    /* To mark a v3 notification as read */
    public String getV3MarkAsReadUrl(String id, String inputData){
        // Notification id first, then the input data.
        return String.format(getString(R.string.url_v3_notifications_mark_read),id,inputData);
    }

    /* To get the v3 Notification Count */
    public String getNotificationCountV3Url(){
        // Template returned with only format escapes resolved.
        return String.format(getString(R.string.url_get_v3_notifications_count));
    }

    /* To get Web RDP URL */
    public String getWebRDP(String workstationName, String authToken) {
        // The token argument comes first and is used exactly as the caller passed it, not taken
        // from getAuthToken; the workstation name comes second.
        return String.format(getString(R.string.url_web_rdp), authToken,workstationName);
    }

    /* To reset the conversation/task v3 Notification Count */
    public String getNotificationCountResetV3Url(){
        // Template returned with only format escapes resolved.
        return String.format(getString(R.string.url_v3_notification_count_reset));
    }
}
