/*
 * Sends form-encoded text as a UTF-8 POST body to a URL and returns the whole response, decoded as
 * UTF-8, as one string.
 */
package com.alnerex.emapserver.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * HTTP请求工具
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * 以POST方式把post文本（表单编码的参数）发送到url，返回响应内容.
     */
    public static String sendPost(String url, String post) throws IOException {
        // openConnection does not connect yet, so the method, output flag and header below must be
        // set before getOutputStream opens the connection.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream output = connection.getOutputStream();
            try {
                output.write(post.getBytes("UTF-8"));
            } finally {
                output.close();
            }
            // Reading the input stream waits for the answer. A status of 400 or above makes
            // getInputStream throw an IOException, so an error body is never returned.
            InputStream input = connection.getInputStream();
            try {
                return IOUtils.toString(input, "UTF-8");
            } finally {
                IOUtils.closeQuietly(input);
            }
        } finally {
            connection.disconnect();
        }
    }
}
