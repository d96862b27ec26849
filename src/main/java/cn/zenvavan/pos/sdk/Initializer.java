package cn.zenvavan.pos.sdk;

/**
 * A capability that holds on to the device service until it is released.
 */
public interface Initializer {

	public void destory();
}
