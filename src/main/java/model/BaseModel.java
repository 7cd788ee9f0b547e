package model;

/**
 * Envelope of the DES channel after decryption: {"code":int,"msg":"…","data":T,"type":int}.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;
    /** How msg is shown when the call fails: 0 popup, 1 toast. */
    private int type;

    /** 1000 is success on this channel. */
    public boolean isSuccess() {
        return code == 1000;
    }

    /** 1044: the login has expired, the user must sign in again. */
    public boolean isLoginPass() {
        return code == 1044;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
