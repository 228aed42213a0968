/*
 * A plain holder for two public strings, valiToken and expire.
 */
package dev.jk.com.piano.common;

public class VerifyCodeResEntity {
    public String valiToken;
    public String expire;
}
