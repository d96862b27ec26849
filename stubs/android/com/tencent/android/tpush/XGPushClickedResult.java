/* Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushClickedResult): not the vendor's code; the stand-in reports no clicks. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
