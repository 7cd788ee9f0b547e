// Stand-in for the Tongdun FMAgent device-fingerprint SDK (not served by any registry): only the members this app calls.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
