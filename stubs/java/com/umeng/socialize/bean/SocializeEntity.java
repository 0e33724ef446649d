// Stand-in for the Umeng social SDK's share entity, handed to share listeners. The app reads
// nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
