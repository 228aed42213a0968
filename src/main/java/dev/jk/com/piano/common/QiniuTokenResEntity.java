/*
 * Upload-token reply: the image name and the token returned by the server.
 */
package dev.jk.com.piano.common;

/**
 * token服务器返回的内容
 */
public class QiniuTokenResEntity {
    public String imgName;
    public String token;
}
