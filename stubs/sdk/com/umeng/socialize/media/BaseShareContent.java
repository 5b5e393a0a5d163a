// Stand-in for the Umeng social SDK's common share content: holds the text, title and link the app
// sets (the image is accepted and not kept). The getters let a test read UMServiceFactory.lastOpenedShare.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String shareContent;
    private String title;
    private String targetUrl;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * The image is dropped, while Umeng's content sends it along with the post.
     */
    public void setShareImage(UMImage shareImage) {
    }

    public void setShareMedia(UMImage shareImage) {
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
