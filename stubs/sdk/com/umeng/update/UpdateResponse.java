// Stand-in for the Umeng update SDK's update description: the newer version and its download path.
package com.umeng.update;

public class UpdateResponse {
    final String version;
    final String path;

    UpdateResponse(String version, String path) {
        this.version = version;
        this.path = path;
    }
}
