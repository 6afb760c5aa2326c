// Stand-in for com.tencent.imsdk.TIMConversationType (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMConversationType. The app puts C2C (one-to-one chat) in intents
 * (enums are Serializable) and passes it to its chat helpers.
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
