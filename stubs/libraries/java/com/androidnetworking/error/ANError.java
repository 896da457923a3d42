// Stand-in for Fast Android Networking's ANError (not served by any registry): the app only prints it.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
