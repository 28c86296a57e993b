/*
 * Classifies a string by prefix. Outer braces are stripped, and a "dianMing:" prefix is removed
 * and sets type dianming. Later checks on the remaining content override the type with url or
 * mail, and anything else stays unknown. For example, "{dianMing:abc}" yields content "abc" and
 * type dianming.
 */
package com.teltedex.dianming;

public class UriParser {
    private String content;
    private String type = "unknown";

    /**
     * s must be non-null. Braces are stripped only when both ends are present, so "{x" is kept as
     * it is and "{}" becomes empty content.
     */
    public UriParser(String s) {
        if (s.startsWith("{") && s.endsWith("}"))
            content = s.substring(1, s.length() - 1);
        else content = s;
        parse();
    }

    private void parse() {
        if (content.startsWith("dianMing:")) {
            type = "dianming";
            content = content.substring("dianMing:".length());
        }
        if (content.startsWith("http://") || content.startsWith("https://") || content.startsWith("url"))
            type = "url";
        if (content.startsWith("mail") || content.startsWith("mailto"))
            type = "mail";
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }


}
