/* Stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback): not the vendor's code; answer of setAliasAndTags. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
