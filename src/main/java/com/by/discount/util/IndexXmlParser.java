/*
 * Pull-parses an XML resource into a two-level map. The first attribute of each index element keys
 * a map, and that map links the first attribute of each nested node element to that node's text.
 */
package com.by.discount.util;

import android.content.res.XmlResourceParser;
import android.support.v4.util.ArrayMap;

import org.xmlpull.v1.XmlPullParser;

public class IndexXmlParser {

    private static final String TAG_INDEX_NODE = "index";
    private static final String TAG_NODE = "node";

    /**
     * 静态方法，解析特定XML表示的Node的hash散列索引
     */
    public static ArrayMap<String, ArrayMap<String, String>> parseIndexedNodes(XmlResourceParser parser) throws Exception {
        if (null == parser) {
            return null;
        }
        ArrayMap<String, ArrayMap<String, String>> indexedNodes = null;
        ArrayMap<String, String> nodes = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // The outer map is created only on START_DOCUMENT, so a parser already past
                    // that event yields null.
                    indexedNodes = new ArrayMap<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (TAG_INDEX_NODE.equals(parser.getName())) {
                        // getAttributeValue(0) takes the first attribute whatever its name. A
                        // repeated index value replaces the earlier map.
                        String indexText = parser.getAttributeValue(0);
                        nodes = new ArrayMap<>();
                        if (indexedNodes != null) {
                            indexedNodes.put(indexText, nodes);
                        }
                    } else if (TAG_NODE.equals(parser.getName())) {
                        String type = parser.getAttributeValue(0);
                        // nextText leaves the parser on the node's END_TAG, which the loop's
                        // next() then steps past. A node outside any index is dropped, because
                        // nodes is null there.
                        String text = parser.nextText();
                        if (nodes != null){
                            nodes.put(type, text);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (TAG_INDEX_NODE.equals(parser.getName())) {
                        nodes = null;
                    }
                    break;
            }
            event = parser.next();
        }
        return indexedNodes;
    }
}
