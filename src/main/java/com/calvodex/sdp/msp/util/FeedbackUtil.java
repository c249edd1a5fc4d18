/*
 * Sends a feedback message plus an encoded attachment string as one multipart/form-data request to
 * a URL taken from string resources. uploadFile opens the connection and writes the opening
 * delimiter. It then calls writeParam for each form field and writeFile last, because each part
 * ends with the delimiter for the next part and only writeFile writes the closing one. The static
 * context is set by uploadFile and read by writeFile, so writeFile depends on uploadFile having
 * run first. One byte of the response is read before the streams are closed.
 */
package com.calvodex.sdp.msp.util;

import android.content.Context;
import android.util.Log;

import com.calvodex.sdp.msp.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FeedbackUtil {
    private static final String TAG = "FeedbackUtil"; 
    private static final int BUFF_SIZE = 1024;
    /**
     * Shared by every writeFile call, which is why writeFile copies through it only while holding
     * its lock.
     */
    private static final byte[] BUFFER = new byte[BUFF_SIZE];
    
    /**
     * Holds the most recent caller's context; uploadFile sets it on each call.
     */
    private static Context context = null;
    
    /**
     * Returns true when from or message is null (nothing is sent), when the message is blank, and
     * after a completed upload; returns false only if an exception is thrown.
     */
    public static boolean uploadFile(String from, String message, String encodedStr, Context con) {
        boolean ret= false;
        DataOutputStream out = null;
        BufferedInputStream in = null;
        
        context = con;
        // check for null here
        try {
            if ((from != null) && (message != null)) {
                // A blank message skips the network entirely but still reports success.
                if (((message.trim()).length() == 0)) {
                    return true;
                }
                from = from.trim();
                // open a URL connection
                URL url = null;
                URLConnection conn = null;
                
                url = new URL(context.getString(R.string.feedback_url));
                conn = url.openConnection();
                
                conn.setDoOutput(true);  
                conn.setDoInput(true);  
                conn.setUseCaches(false);  
                // The boundary declared here must equal the boundary variable below, or the server
                // cannot split the body into parts.
                conn.setRequestProperty("Content-type",  
                                        "multipart/form-data; boundary=---------------------------7d226f700d0"); 
                
                conn.setRequestProperty("Cache-Control", "no-cache");
                
                out = new DataOutputStream(conn.getOutputStream());
                String boundary = "---------------------------7d226f700d0";
                // Opening delimiter: two hyphens followed by the boundary.
                out.writeBytes("-----------------------------7d226f700d0\r\n");  
                
                
                writeParam("fromAddress", from, out, boundary);
                
                writeParam("informcustomer", "no", out, boundary);
                
                
                writeParam("subject", context.getString(R.string.sdp_msp_feedback_subject),  out, boundary);

                
                writeParam("toAddress", context.getString(R.string.sdp_msp_feedback_toaddress), out, boundary);
                
                
                writeParam("todo", "upload", out, boundary);
               
                
                writeParam("userMessage", message, out, boundary);
                
                writeFile(encodedStr, out, boundary);
                
                out.flush();

                // Read the response
                InputStream inputStream = conn.getInputStream();
                in = new BufferedInputStream(inputStream);
                
                int length = in.read();
                if(length != -1)
                    Log.e(TAG, String.valueOf(length));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(out != null)
                try{
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
            if(in != null)   
                try{
                    in.close();
                } catch (Exception e) {
                    Log.e(TAG,e.getMessage());
                }
        }
        // Also reached when from or message is null, so that case returns true as well.
        ret = true;
        return ret;
    }
    
    /**
     * Writes one part's header and UTF-8 value, then the delimiter that opens the next part.
     */
    private static void writeParam(String name, String value, DataOutputStream out, String boundary) throws IOException
    {
        out.writeBytes("content-disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n--" + boundary + "\r\n");
    }
    
    /**
     * Writes the attachment part from the string's UTF-8 bytes and ends the body with the closing
     * delimiter, so it must be the last part written.
     */
    private static void writeFile(String encodedStr,DataOutputStream out, String boundary) throws IOException 
    {
        out.writeBytes("content-disposition: form-data; name=\"uploadfile\"; filename=\""+context.getString(R.string.sdp_msp_feedback_filename)+"\"\r\n");
        out.writeBytes("content-type: application/octet-stream\r\n\r\n");
        InputStream in = null;
        try{
            in = new ByteArrayInputStream(encodedStr.getBytes("UTF-8"));
            synchronized(BUFFER) {
                int bytesRead;
                // Copies in chunks of up to 1024 bytes; 2500 bytes go out as 1024, 1024 and 452.
                while((bytesRead = in.read(BUFFER)) != -1){
                    out.write(BUFFER, 0, bytesRead);
                }
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");  
        }finally{
            try{
                if(in != null)
                   in.close();
            }catch(Exception e){
                // A close failure is only logged, so the upload result is not affected.
                Log.e(TAG,"Exception while closing inputstream: "+e.getMessage());
            }
        }
    }
}
