/* Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushTextMessage): not the vendor's code; the stand-in sends no text messages. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
