// Stand-in for Fast Android Networking's JacksonParserFactory (not served by any registry): the app only passes it to AndroidNetworking.setParserFactory.
package com.jacksonandroidnetworking;

public class JacksonParserFactory {
}
