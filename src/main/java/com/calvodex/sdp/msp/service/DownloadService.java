/*
 * Downloads one attachment per queued intent, either into the shared Downloads folder through
 * MediaStore with a progress notification, or into the app cache directory with local broadcasts
 * for an in-app screen. onHandleIntent copies the intent extras into fields, builds the request
 * URL and picks the path; both download methods open the request through getUrlConnection, copy
 * the body in 5 KB chunks and add to the shared readSize to compute a percentage. Success and
 * failure end in finishNotification or setErrorNotification, which update the notification or
 * broadcast the loading state and drop the file id from NotificationUtil.currentDownloads. The
 * helpers read the per-intent fields, so they only work after onHandleIntent has set them.
 */
package com.calvodex.sdp.msp.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.NotificationActivity;
import com.calvodex.sdp.msp.util.ApiUtil;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.NotificationUtil;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class DownloadService extends IntentService {

    public static final String UNIQUE_ID = "what";
    /**
     * Created per intent in onHandleIntent and used to post the first notification under the id
     * from NotificationUtil.getServiceId.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private ApiUtil apiUtil = ApiUtil.INSTANCE;
    /**
     * The per-intent fields below are overwritten at the start of every onHandleIntent call and
     * read by the helper methods instead of being passed as arguments.
     */
    private String fileName;
    private String fileId;
    private String changeId;
    private String fileExtn;
    private String dirPath;
    /**
     * A float, so readSize * 100 stays exact for large files. It is reset at the start of each
     * intent.
     */
    private float readSize = -1;
    /**
     * When true the file goes to the cache directory and progress is reported only through local
     * broadcasts; when false a notification tracks the download into Downloads.
     */
    private boolean isCacheDownload;
    /**
     * Relative content path from the intent, appended to the server URL on V3 login builds.
     */
    private String downloadUrlV3;


    /**
     * IntentService needs a no-argument constructor so the system can create the service; the name
     * labels its worker thread.
     */
    public DownloadService() {
        super("DownloadService");
    }

    public DownloadService(String name) {
        super(name);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so the shared fields are
     * never touched by two downloads at once.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mNotifyManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int id = NotificationUtil.getServiceId();

        fileName = intent.getStringExtra("file_name");
        fileId = intent.getStringExtra("file_id");
        changeId = intent.getStringExtra("workerOrderId");
        isCacheDownload = intent.getBooleanExtra("is_cache_download", false);
        downloadUrlV3 = intent.getStringExtra("attachment_content_url");
        readSize = 0;

        // Takes the text after the last dot, so "report.pdf" gives "pdf"; a name with no dot gives
        // lastIndexOf -1 and the whole name.
        fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        sdpUtil.getExtnDirectoryName(fileExtn);
        dirPath = getCacheDir().getAbsolutePath();
        if (dirPath == null) {
            removeDownloadEntry(fileId);
            return;
        }
        String title = getString(R.string.sdp_msp_attachment_download);
        String msg = String.format(getString(R.string.sdp_msp_download_notification), fileName);
        mBuilder = NotificationUtil.initNotification(this, id, title, msg, R.drawable.ic_download_dark);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        // The notification is posted first so that changeNotification below has an existing
        // notification id to update.
        if (!isCacheDownload) {
            mNotifyManager.notify(id, mBuilder.build());
        }
        if (!isCacheDownload) {
            NotificationUtil.changeNotification(this, id, title, msg, null, R.drawable.ic_download_dark, true, true, 0, 0, true, false);
        } else {
            // Cache downloads have no notification; the listening screen gets is_loading true
            // instead.
            updateLoadingProgress(true);
        }
        String attachUrl;
        // V3 builds join the server URL with the content path from the intent, while other builds
        // derive the URL from the change id and file id.
        if(AppDelegate.delegate.isLoginV3Build()){
            attachUrl = AppDelegate.delegate.getServerUrl() + downloadUrlV3;
        } else {
            attachUrl= apiUtil.getFileDownloadUrl(changeId, fileId);
        }
        if (!isCacheDownload) {
            // A null Uri means the download failed; downloadFileForQ has already shown the error,
            // and setErrorNotification runs again here with the same id and message.
            Uri fileUri = downloadFileForQ(attachUrl, id, msg);
            if (fileUri != null) {
                msg = String.format(getString(R.string.sdp_msp_download_success), fileName);
                finishNotification(id, msg, true, fileUri);
                removeDownloadEntry(fileId);
            } else {
                setErrorNotification(id);
            }
        } else {
            // On success the cached File is sent to the screen first, and only then is loading
            // turned off.
            File cacheFile = getFile(attachUrl, dirPath, fileName, id, msg);
            if (cacheFile == null) {
                setErrorNotification(id);
                return;
            } else {
                openFile(cacheFile);
            }
            updateLoadingProgress(false);
            msg = String.format(getString(R.string.sdp_msp_download_success), fileName);
            finishNotification(id, msg, true, null);
            removeDownloadEntry(fileId);
        }


    }

    /**
     * Only affects notification downloads. When status is true, fileUri must be non-null because
     * its string is put into the intent that opens NotificationActivity; on failure the
     * notification is updated without a tap action.
     */
    private void finishNotification(int id, String msg, boolean status, Uri fileUri) {
        if (!isCacheDownload) {
            PendingIntent pIntent = null;
            if (status) {
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("file_name", fileName);
                intent.putExtra("file_uri",fileUri.toString());
                pIntent = NotificationUtil.getPendingIntent(this, intent);
            }
            NotificationUtil.changeNotification(this, id, fileName, msg, pIntent, R.drawable.ic_download_dark, status);
        }
    }

    /**
     * Clears the file id from the shared set of running downloads so the same attachment can be
     * requested again.
     */
    private void removeDownloadEntry(String docId) {
        NotificationUtil.currentDownloads.remove(docId);
    }

    /**
     * Streams the response body into dirPath/fileName and returns that File, or null after
     * reporting the error through setErrorNotification.
     */
    private File getFile(String requestURL, String dirPath, String fileName, int id, String msg) {

        if (dirPath == null) {
            return null;
        }
        FileOutputStream fos = null;
        URLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            conn = getUrlConnection(requestURL);

            // Stays 0 for a connection that is neither HTTP nor HTTPS, which counts as a failed
            // response below.
            int responseCode = 0;
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                responseCode = httpsConn.getResponseCode();

            } else if (conn instanceof HttpURLConnection) {
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                responseCode = httpConn.getResponseCode();

            }

            is = null;
            // For any non-200 response the stream stays null, so the first bis.read throws and the
            // catch block reports the error.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
            }
            // Content length as a float so the percentage is a float division: 2,560,000 of
            // 10,240,000 bytes read gives 25.
            float fileSize = conn.getContentLength();
            bis = new BufferedInputStream(is, 5 * 1024);
            File file = new File(dirPath, fileName);
            // Reject file names that resolve outside the target directory
            if (file.getCanonicalPath().startsWith(new File(dirPath).getCanonicalPath())) {
                fos = new FileOutputStream(file);
            } else {
                throw new IllegalArgumentException();
            }
            bos = new BufferedOutputStream(fos, 5 * 1024);
            int bytesRead = -1;
            byte[] buffer = new byte[5 * 1024];
            int progress = 0;
            long lastNotificationTime = 0;
            long currentNotificationTime = 0;
            // The first chunk always triggers an update because lastNotificationTime is still 0;
            // later chunks record the elapsed time, and the chunk after the one that saw more than
            // 1000 ms triggers the next update and resets the timer.
            while ((bytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
                readSize += bytesRead;
                progress = (int) (readSize * 100 / fileSize);
                // Update the progress notification at most about once a second
                if (lastNotificationTime == 0 || currentNotificationTime > 1000) {
                    if (!isCacheDownload) {
                        NotificationUtil.changeNotification(this, id, fileName, msg, null, R.drawable.ic_download_dark, true, false, 100, progress, false, false);
                    }
                    lastNotificationTime = System.currentTimeMillis();
                    currentNotificationTime = 0;
                } else {
                    currentNotificationTime = System.currentTimeMillis() - lastNotificationTime;
                }

            }
            // Flushes the buffered tail before the file is returned; the same canonical path check
            // then runs again on the returned File.
            bos.flush();
            File file2 = new File(dirPath, fileName);
            if (file2.getCanonicalPath().startsWith(new File(dirPath).getCanonicalPath())) {
                return file2;
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            sdpUtil.handleException(e);
            setErrorNotification(id);
            return null;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (conn != null) {
                    if (conn instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) conn).disconnect();
                    } else if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
            } catch (Exception e) {
                sdpUtil.handleException(e);
            }
        }
    }

    /**
     * Saves the response through MediaStore into Downloads under a folder named after the app,
     * returning the new content Uri or null on failure.
     */
    private Uri downloadFileForQ(String requestURL, int id, String msg) {
        OutputStream fos = null;
        URLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        Uri uri = null;
        try {
            // dirPath is not used for the write here; a null value only makes the method return
            // before connecting.
            if (dirPath == null) {
                return null;
            }
            conn = getUrlConnection(requestURL);
            int responseCode = 0;
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                responseCode = httpsConn.getResponseCode();

            } else if (conn instanceof HttpURLConnection) {
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                responseCode = httpConn.getResponseCode();
            }
            is = null;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
            }
            float fileSize = conn.getContentLength();
            bis = new BufferedInputStream(is, 5 * 1024);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            // The MIME type is set only when the extension is known; otherwise MediaStore receives
            // just the name and relative path.
            String mimeType = getMimeFromFileName(fileName);
            if(mimeType != null){
                values.put(MediaStore.MediaColumns.MIME_TYPE,mimeType);
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,Environment.DIRECTORY_DOWNLOADS +  "/" + getString(R.string.app_name));
            // The MediaStore row is created before any byte is read, so a failure after this point
            // leaves an entry that the catch block must delete.
            uri = getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            fos = getContentResolver().openOutputStream(uri);
            int bytesRead = -1;
            byte[] buffer = new byte[5 * 1024];
            int progress = 0;
            long lastNotificationTime = 0;
            long currentNotificationTime = 0;
            while ((bytesRead = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
                readSize += bytesRead;
                progress = (int) (readSize * 100 / fileSize);
                // Update the progress notification at most about once a second
                if (lastNotificationTime == 0 || currentNotificationTime > 1000) {
                    if (!isCacheDownload) {
                        NotificationUtil.changeNotification(this, id, fileName, msg, null, R.drawable.ic_download_dark, true, false, 100, progress, false, false);
                    }
                    lastNotificationTime = System.currentTimeMillis();
                    currentNotificationTime = 0;
                } else {
                    currentNotificationTime = System.currentTimeMillis() - lastNotificationTime;
                }

            }
            fos.close();
            return uri;
        } catch (Exception e) {
            sdpUtil.handleException(e);
            // Deletes the partly written row so a failed download leaves no incomplete file in
            // Downloads.
            if (uri != null) {
                getContentResolver().delete(uri, null, null);
            }
            setErrorNotification(id);
            return null;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (conn != null) {
                    if (conn instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) conn).disconnect();
                    } else if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
            } catch (Exception e) {
                sdpUtil.handleException(e);
            }
        }
    }

    /**
     * For notification downloads this clears the running entry and shows the error text; for cache
     * downloads it only tells the screen that loading stopped.
     */
    private void setErrorNotification(int id) {
        if (!isCacheDownload) {
            String msg = String.format(getString(R.string.sdp_msp_download_error), fileName);
            removeDownloadEntry(fileId);
            finishNotification(id, msg, false, null);
        } else {
            updateLoadingProgress(false);
        }
    }

    private String getMimeFromFileName(String fileName) {

        try {
            // getFileExtensionFromUrl is used on a plain name; an unknown extension makes
            // getMimeTypeFromExtension return null.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Change attachments and other attachments listen on different broadcast actions, chosen by
     * whether the intent carried a change id.
     */
    private void updateLoadingProgress(boolean isLoading) {
        Intent progressIntent;
        if (changeId != null) {
            progressIntent = new Intent("changeAttachmentsDownloadServiceReceiver");
        } else {
            progressIntent = new Intent("attachmentsDownloadServiceReceiver");
        }
        progressIntent.putExtra("is_loading", isLoading);
        LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent);
    }

    /**
     * Sends the downloaded File as a Serializable extra on the same action as the loading
     * broadcasts, so one receiver handles both.
     */
    private void openFile(File file) {
        Intent progressIntent;
        if (changeId != null) {
            progressIntent = new Intent("changeAttachmentsDownloadServiceReceiver");
        } else {
            progressIntent = new Intent("attachmentsDownloadServiceReceiver");
        }
        progressIntent.putExtra("cache_file", file);
        LocalBroadcastManager.getInstance(this).sendBroadcast(progressIntent);
    }

    private URLConnection getUrlConnection(String requestURL) throws IOException {
        URL url = new URL(requestURL);
        URLConnection conn;
        if (requestURL.contains("http://")) {
            conn = url.openConnection();
            ((HttpURLConnection) conn).setRequestMethod("GET");
        } else {
            conn = url.openConnection();
            ((HttpsURLConnection) conn).setRequestMethod("GET");
        }

        conn.setDoInput(true);
        conn.setRequestProperty(getString(R.string.sdp_msp_header_user_agent_key), AppDelegate.delegate.headerInfo);
        conn.setRequestProperty(getString(R.string.header_requestFrom_key), getString(R.string.header_requestFrom_value));
        // Servers with build number 14000 or above get the V3 Accept header.
        if (sdpUtil.getBuildNumber() >= 14000) {
            conn.setRequestProperty("Accept", "application/vnd.calvodex.sdp.v3+json");
        }
        conn.setRequestProperty(getString(R.string.header_rolecode_key), AppDelegate.delegate.roleCode);
        // The auth token header is sent only when a token is present, so a request made without
        // one goes out without that header.
        if (AppDelegate.delegate.authToken != null) {
            conn.setRequestProperty("AUTHTOKEN", AppDelegate.delegate.authToken);
        }
        conn.connect();
        return conn;
    }

}
