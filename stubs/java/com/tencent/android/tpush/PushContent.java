// Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls; no push service delivers messages.
package com.tencent.android.tpush;

/**
 * What the SDK's messages and notification results carry: title, content and the JSON custom
 * content. The three message classes differ only in name.
 */
abstract class PushContent {
    private final String title;
    private final String content;
    private final String customContent;

    PushContent(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
