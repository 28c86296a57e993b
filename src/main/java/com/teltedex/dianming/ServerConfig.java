package com.teltedex.dianming;

public class ServerConfig {
    // The system property server.baseUrl points the app at another server, such as the stand-in in stubs/server.
    static String baseUrl = System.getProperty("server.baseUrl", "http://203.0.113.1/new2/new2/control/app/");

}
