// Stand-in for the Umeng update SDK's update answer. The stand-in service never has a new version,
// so the answer carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
