package cn.zenvavan.pos.sdk;

/**
 * Asks the terminal to authorize a package and reports its answer.
 */
public interface AuthorizationManager {

	public interface AuthorizeCallback {
		public void getAuthorizeResult(int status);
	}

	public void requestAuthorize(String pkgName);

	public void setAuthorizeCallback(AuthorizeCallback callback);
}
