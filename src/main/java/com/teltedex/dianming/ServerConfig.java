package com.teltedex.dianming;

public class ServerConfig {
    static String baseUrl = "http://203.0.113.1/new2/new2/control/app/";

}
