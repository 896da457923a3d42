// Stand-in for Fast Android Networking's Priority (not served by any registry): only the constant this app uses.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
