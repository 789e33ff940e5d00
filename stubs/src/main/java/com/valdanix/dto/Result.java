package com.valdanix.dto;

/**
 * Stand-in for the platform's web answer: success, a message and data.
 */
public class Result<T> {

    private boolean success;
    private String msg;
    private T data;

    public static <T> Result<T> newSuccess() {
        Result<T> result = new Result<>();
        result.success = true;
        return result;
    }

    public static <T> Result<T> newFaild(String msg) {
        Result<T> result = new Result<>();
        result.msg = msg;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
