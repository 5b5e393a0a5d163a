// Stand-in for the Umeng update SDK's update description; the app uses it only as a type.
package com.umeng.update;

public class UpdateResponse {
}
