/*
 * Holds the common result envelope of a server reply: a numeric stat, error messages, a prompt
 * message and an error code. The no-argument constructor marks success with 1, the error
 * constructors mark failure with 0, and setAsWarningMode sets 2. hasError and hasWarning read back
 * those same values.
 */
package dev.jk.com.piano.http;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description:http响应基础抽象Bean
 */
public class BaseMobileResponse {
    /**
     * 服务运行的结果，成功为1，失败为0
     */
    private int stat;

    /**
     * 错误信息，成功时可为空
     */
    private Set<String> errorMessages;

    /**
     * 服务响应一条提示信息
     */
    private String message;

    /**
     * 服务接口返回的错误代码
     */
    private ResponseErrorType code;

    public BaseMobileResponse() {
        stat = 1;
    }

    /**
     * Wraps one message in a new HashSet, so callers read errors the same way as with the set
     * constructor.
     */
    public BaseMobileResponse(String errorMessage) {
        stat = 0;
        Set<String> errs = new HashSet<String>();
        errs.add(errorMessage);
        this.errorMessages = errs;
    }

    /**
     * Stores the caller's set reference as given, so later changes to that set show through
     * getErrorMessages.
     */
    public BaseMobileResponse(Set<String> errorMessages) {
        stat = 0;
        this.errorMessages = errorMessages;
    }

    public int getStat() {
        return stat;
    }

    protected void setStat(int stat) {
        this.stat = stat;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAsWarningMode() {
        this.stat = 2;
    }

    public Set<String> getErrorMessages() {
        return errorMessages;
    }

    protected void setErrorMessages(Set<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public boolean hasError() {

        return stat == 0;
    }

    public boolean hasWarning() {
        return stat == 2;
    }

    public ResponseErrorType getCode() {
        return code;
    }

    public void setCode(ResponseErrorType code) {
        this.code = code;
    }
}
