/*
 * Checked exception that can carry another exception as its cause.
 */
package utils;

public class NetConnectionException extends Exception {

    public NetConnectionException() {
    }

    public NetConnectionException(Exception e) {
        super(e);
    }

}
